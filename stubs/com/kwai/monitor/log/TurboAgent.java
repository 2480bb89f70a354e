// Stand-in for the Kwai attribution SDK (outside code, not rebuilt): each call is only logged
// with tag "TurboAgent", so a test can see it through ShadowLog.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        String oaid = config.getOAIDProxy().getOAID();
        Log.i(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName()
                + " appChannel=" + config.getAppChannel() + " oaid=" + oaid);
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(int money) {
        Log.i(TAG, "onPay " + money);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getClass().getSimpleName());
    }
}
