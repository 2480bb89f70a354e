// Stand-in for the Baidu attribution SDK (outside code, not rebuilt): each call is only logged
// with tag "BaiduAction", so a test can see it through ShadowLog.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    public static void init(Context context, long appId, String appSecret) {
        Log.i(TAG, "init appId=" + appId + " appSecret=" + appSecret);
    }

    public static void logAction(String type) {
        Log.i(TAG, "logAction " + type);
    }

    public static void logAction(String type, JSONObject params) {
        Log.i(TAG, "logAction " + type + " " + params);
    }
}
