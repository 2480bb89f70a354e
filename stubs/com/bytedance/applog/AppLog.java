// Stand-in for the ByteDance attribution SDK (outside code, not rebuilt): init is only logged
// with tag "AppLog", so a test can see it through ShadowLog.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init aid=" + config.getAid() + " channel=" + config.getChannel()
                + " uriConfig=" + config.getUriConfig() + " enablePlay=" + config.isEnablePlay());
    }
}
