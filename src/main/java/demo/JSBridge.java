/*
 * Turns each SDK callback into a JavaScript call string built from the public fields of
 * MainActivity.sdkManager. It runs that string in MainActivity's shared WebView, so
 * MainActivity.onCreate must have set both static fields first.
 */
package demo;

import android.util.Log;

import org.json.JSONObject;

/**
 * 把 SdkManager 收到的 SDK 回调交给游戏页面（MainActivity 的 WebView）里的 JavaScript。
 */
public class JSBridge {
    private static final String TAG = "JSBridge";

    public static void InitBack() {
        callGame("InitBack(" + MainActivity.sdkManager.isInit + ")");
    }

    public static void LoginBack() {
        // JSONObject.quote wraps and escapes each value, so a sid of a"b becomes the JS literal
        // "a\"b".
        callGame("LoginBack(" + JSONObject.quote(MainActivity.sdkManager.sid) + ","
                + JSONObject.quote(MainActivity.sdkManager.token) + ")");
    }

    public static void logoutBack() {
        callGame("logoutBack()");
    }

    public static void ExitBack() {
        callGame("ExitBack(" + MainActivity.sdkManager.isExit + ")");
    }

    public static void PaySucc() {
        callGame("PaySucc()");
    }

    public static void PayCancel() {
        callGame("PayCancel()");
    }

    public static void PayFailed() {
        callGame("PayFailed()");
    }

    private static void callGame(final String script) {
        Log.i(TAG, script);
        // post runs the script on the WebView's UI thread, whatever thread the callback arrives
        // on.
        MainActivity.webView.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.webView.evaluateJavascript(script, null);
            }
        });
    }
}
