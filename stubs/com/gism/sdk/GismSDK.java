// Stand-in for the Gism attribution SDK (outside code, not rebuilt): each call is only logged
// with tag "GismSDK", so a test can see it through ShadowLog.
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

public class GismSDK {

    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init appID=" + config.getAppID() + " appName=" + config.getAppName()
                + " appChannel=" + config.getAppChannel());
    }

    public static void onEvent(IGismEvent event) {
        Log.i(TAG, "onEvent " + event);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }

    /**
     * 本机没有 OAID：回调空字符串
     */
    public static void getOaid(onOaidGetCallback callback) {
        Log.i(TAG, "getOaid");
        callback.onOaidGet("");
    }
}
