/*
 * Shows short, centered toasts through one reused Toast and looks up strings by resource name. The
 * Toast is built on the first call with that call's context; later calls only swap its text before
 * showing it again.
 */
package com.evretro.official.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UiUtil {

    private static Toast mToast;

    public static void xwToast(Context context, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /**
     * 按资源名取字符串
     *
     * @param context
     * @param name 字符串资源名
     * @return 对应的字符串
     */
    public static String getString(Context context, String name) {
        // The ID comes from ResourcesUtil's lookup, but the text is read through the given
        // context's own resources and locale.
        return context.getString(ResourcesUtil.getInstance(context).getString(name));
    }
}
