/*
 * A page is one View inside a BaseActivity, shown or hidden by visibility. Subclasses assign view
 * and activity, and the get*Res helpers map names to IDs through that activity's resourcesUtil.
 */
package com.evretro.official.activity;

import android.view.View;

public class BasePage {
    protected View view;

    protected BaseActivity activity;

    /**
     * 设置View可见性
     *
     * @param isVisible 是否可见
     */
    public void setVisible(Boolean isVisible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden pages take no layout space. onShown runs only
            // when the page becomes visible, and nothing happens while view is null.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                onShown();
            }
        }
    }

    protected int getIdRes(String key) {
        return activity.resourcesUtil.getId(key);
    }

    protected String getStringRes(String key) {
        return activity.getString(activity.resourcesUtil.getString(key));
    }

    protected int getLayoutRes(String key) {
        return activity.resourcesUtil.getLayout(key);
    }

    protected int getDrawableRes(String key) {
        return activity.resourcesUtil.getDrawable(key);
    }

    protected void onShown() {
    }
}
