// Stand-in for the GDT attribution SDK (outside code, not rebuilt): events are only logged with
// tag "ActionUtils", so a test can see them through ShadowLog.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    private static final String TAG = "ActionUtils";

    public static void onRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onRegister method=" + method + " isSuccess=" + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        Log.i(TAG, "onPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNumber=" + contentNumber + " paymentChannel=" + paymentChannel
                + " currency=" + currency + " value=" + value + " isSuccess=" + isSuccess);
    }
}
