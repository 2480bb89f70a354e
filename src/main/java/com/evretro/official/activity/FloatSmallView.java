/*
 * A LinearLayout for the small floating window. It keeps the WindowManager.LayoutParams given to
 * setParams and can read the system status bar height.
 */
package com.evretro.official.activity;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 小悬浮窗View的实现
 *
 */
public class FloatSmallView extends LinearLayout {

    /**
     * 悬浮窗Params
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 设置小悬浮窗Param
     *
     * @param params 小悬浮窗LayoutParams
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    protected FloatSmallView(Context context) {
        super(context);
    }


    private static int statusBarHeight;

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        // Zero means the height has not been read yet. The ID is read by reflection from the
        // platform's internal dimen class. If that fails, the value stays 0 and the lookup is
        // retried on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                int x = (Integer) c.getField("status_bar_height").get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
