/*
 * Base for the full-screen activities that show one BasePage at a time. showPage hides currentPage
 * before it shows and records the new page, and onPageChanged is the hook subclasses override to
 * map a type number to a page. Resource lookups go through the shared ResourcesUtil, whose locale
 * is applied in onCreate and again on every configuration change.
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evretro.official.util.ResourcesUtil;

public class BaseActivity extends Activity {
    public ResourcesUtil resourcesUtil;
    /**
     * 当前显示的页面
     */
    protected BasePage currentPage;

    /**
     * 隐藏当前显示的页面
     */
    public void hideCurrentPage() {
        if (currentPage != null) {
            currentPage.setVisible(false);
        }
    }

    /**
     * Passing null still hides the current page, but currentPage keeps pointing at that hidden
     * page.
     */
    protected void showPage(BasePage page) {
        hideCurrentPage();
        if (page != null) {
            page.setVisible(true);
            this.currentPage = page;
        }
    }

    public void onPageChanged(int type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // resourcesUtil is null until this runs, so getIdRes, getLayoutRes and the BasePage
        // lookups work only after super.onCreate.
        resourcesUtil = ResourcesUtil.getInstance(this);
        resourcesUtil.setupLocale();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ResourcesUtil.getInstance(this).setupLocale();
    }

    @Override
    public Resources getResources() {
        // Every resource read on this activity, getString included, goes to ResourcesUtil's
        // Resources instead of the platform's.
        return ResourcesUtil.getInstance(this).getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Uses super.getResources so that assets come from the activity's own Resources and bypass
        // the override above.
        return super.getResources().getAssets();
    }

    protected int getIdRes(String key) {
        return resourcesUtil.getId(key);
    }

    protected int getLayoutRes(String key) {
        return resourcesUtil.getLayout(key);
    }

    public void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }
}
