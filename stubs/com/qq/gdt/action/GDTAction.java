// Stand-in for the GDT attribution SDK (outside code, not rebuilt): each call is only logged
// with tag "GDTAction", so a test can see it through ShadowLog.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey
                + " channel=" + channel);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction " + actionType);
    }
}
