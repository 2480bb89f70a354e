/*
 * Hosts the game page in a JavaScript-enabled WebView and publishes that WebView and a new
 * SdkManager in static fields that JSBridge reads. It then starts and initialises the SDK, and
 * forwards lifecycle and permission callbacks to the SDK's Api.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.evretro.official.open.Api;

import demo.sdk.SdkManager;

/**
 * 演示宿主：内容是游戏的 WebView，启动时初始化 SDK，初始化成功后登录。
 */
public class MainActivity extends Activity {
    public static SdkManager sdkManager;
    public static WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is assigned before the SDK starts, so a callback that comes during init
        // already finds it.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        sdkManager = new SdkManager();
        sdkManager.start(this);
        sdkManager.init();
    }

    public void initSuccCallback() {
        sdkManager.login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forwarded call passes this activity both to Api.getInstance and to the Api method
        // itself.
        Api.getInstance(this).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Api.getInstance(this).onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Api.getInstance(this).onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Api.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
