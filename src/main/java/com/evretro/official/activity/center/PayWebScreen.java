/*
 * Hosts the payment web page for the pay activity and turns what that page does into SDK
 * callbacks. loadPayUrl builds the URL from SdkState.payUrl and SdkState.payInfo and hands it to
 * loadUrl, which shows the loading tip once per pay attempt and sends the referer. PayWebClient
 * opens wallet, mail and phone links outside the WebView and routes every other navigation back
 * through loadUrl. The page reports its outcome through the xw_pay script object, whose calls are
 * moved to the main thread before reaching the presenter and CallbackHandler.
 */
package com.evretro.official.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evretro.official.contract.PayContract;
import com.evretro.official.activity.BaseActivity;
import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.PayActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.common.HostRegistry;
import com.evretro.official.common.SdkState;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.util.EmptyUtil;
import com.evretro.official.util.ReportHelper;
import com.evretro.official.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PayWebScreen extends BasePage {

    private WebView webView;
    private Button closeButton;
    private TextView tipText;

    /**
     * True once a load has started in the current pay attempt; markLoading uses it so the loading
     * tip appears only on the first load, and resetPayState clears it for a new attempt.
     */
    private Boolean payStarted = false;

    /**
     * Set when opening an Alipay link fails and cleared by the next load; public so code outside
     * this page can read it.
     */
    public boolean payPending = false;
    /**
     * Captured in loadPayUrl and sent with every later load, including navigations caught by
     * PayWebClient.
     */
    private String referer;
    /**
     * Filled by PayWebClient from the scheme of the last wallet link seen and sent in the payment
     * report; stays empty if no wallet link was intercepted.
     */
    private String payChannel = "";

    private PayWebListener listener = new PayWebListener();


    private PayContract.PayPresenter payService;


    public PayWebScreen(PayActivity xPayActivity) {

        this.activity = xPayActivity;
        this.payService = xPayActivity.presenter;

        initViews();
        bindListeners();
    }

    protected void initViews() {
        this.view = activity.findViewById(getIdRes("xw_pay_web_node"));

        webView = (WebView) activity.findViewById(getIdRes("xw_pay_web_view_content"));
        closeButton = (Button) activity.findViewById(getIdRes("xw_pay_web_view_close"));
        tipText = (TextView) activity.findViewById(getIdRes("xw_pay_web_view_tip"));

        tipText.setVisibility(View.GONE);

        setupWebView();
    }

    protected void bindListeners() {

        closeButton.setOnClickListener(listener);
    }

    private void setupWebView() {
        webView.setWebChromeClient(new PayChromeClient());
        webView.setWebViewClient(new PayWebClient());

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);// 关闭类似手机浏览器的缩放功能

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(true);
        }

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);// 开启javascript功能

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Exposes a JsBridge to page scripts under the name xw_pay; only its annotated method
        // updatePayStatus is callable from script.
        webView.addJavascriptInterface(new JsBridge(activity, webView), "xw_pay");
    }

    public void resetPayState() {
        payStarted = false;
    }

    public void loadPayUrl() {

        // Both the URL data and the order must be present; otherwise a toast is shown and nothing
        // is loaded.
        if (EmptyUtil.isEmpty(SdkState.payUrl) || EmptyUtil.isEmpty(SdkState.payInfo)) {
            UiUtil.xwToast(activity, UiUtil.getString(activity, "xwsdk_code_api_xwPay_payurlbean_err"));
            return;
        }

        referer = SdkState.payUrl.getRefererUrl();

        // Pay type "1" loads the pay URL as given, while "2" treats it as a path and prefixes the
        // base URL from HostRegistry; any other type loads nothing.
        if (SdkState.payInfo.getPayType() == "1") {
            loadUrl(webView, SdkState.payUrl.getPayUrl());
        } else if (SdkState.payInfo.getPayType() == "2") {
            loadUrl(webView, HostRegistry.getBaseUrl() + SdkState.payUrl.getPayUrl());
        }

    }

    /**
     * Runs before every load: clears payPending and shows the loading tip only when no load has
     * happened since the last resetPayState; PayChromeClient hides the tip again at full progress.
     */
    private void markLoading() {
        payPending = false;

        if (payStarted == false) {
            tipText.setVisibility(View.VISIBLE);
        }

        payStarted = true;
    }

    public void loadUrl(String url) {
        markLoading();

        // On Android releases 4.4.3 and 4.4.4 the URL is opened by a script redirect from a page
        // whose base URL is the referer, instead of passing a Referer header; every other release
        // sends the header map.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            webView.loadDataWithBaseURL(referer, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
        } else {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("Referer", referer);
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Same as loadUrl(String) but on the given WebView, which lets PayWebClient reload the view it
     * was called for.
     */
    public void loadUrl(WebView webView, String url) {
        markLoading();

        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            webView.loadDataWithBaseURL(referer, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
        } else {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("Referer", referer);
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    protected void onShown() {


    }



    private class PayWebListener implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == closeButton.getId()) {
                payService.checkPayResult();
                CallbackHandler.onPayCancle();

            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    private class PayChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress 100 means the current page finished loading, so the loading tip is hidden.
            if (newProgress == 100) {
                tipText.setVisibility(View.GONE);
            }
        }
    }

    private class PayWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url == null) return false;

            try {
                Log.d("test_log", "payurl: " + url);
                if (url.startsWith("weixin://")) {
                    payChannel = "weixin";

                } else if (url.startsWith("alipays://")) {
                    payChannel = "zhifubao";

                }

                //如果是支付宝或微信支付，那么跳转到支付
                if (url.startsWith("weixin://") ||
                        url.startsWith("alipays://") ||
                        url.startsWith("mailto://") ||
                        url.startsWith("tel://")) {

                    // These schemes go to whichever app handles them through an ACTION_VIEW
                    // intent, and returning true keeps the WebView from loading them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    return true;

                } else if (url.startsWith("qqnews://")) {
                    payService.checkPayResult();
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_payweb_tip1"));
                }

            } catch (Exception e) {

                if (url.startsWith("weixin://")) {
                    UiUtil.xwToast(activity, getStringRes("xwsdk_code_payweb_tip2"));
                    payService.checkPayResult();
                }

                if (url.startsWith("alipays://")) {
                    payPending = true;
                }

                return false;
            }

            // Any URL not handled above is reloaded through loadUrl so the loading state and
            // referer apply to it too.
            loadUrl(view, url);
            return true;
        }

    }

    /**
     * Holds the activity through a weak reference so getActivity returns null once the activity
     * has been collected, letting the delayed check skip its work.
     */
    private static class MainHandler extends Handler {

        WeakReference<BaseActivity> activityRef;

        public MainHandler(Looper looper, BaseActivity instance) {
            super(looper);
            activityRef = new WeakReference<>(instance);
        }

        public BaseActivity getActivity() {
            return activityRef.get();
        }
    }

    private class JsBridge {

        private MainHandler mainHandler;

        private WebView webView;
        private Activity activity;

        public JsBridge(Activity c, WebView w) {
            webView = w;
            activity = c;
            mainHandler = new MainHandler(Looper.getMainLooper(), PayWebScreen.this.activity);
        }

        /**
         * Page script calls this off the main thread, so each status is handled in a task posted
         * to the main looper. Status 1 reports the payment, fires the success callback and checks
         * the result 800 ms later if the activity is still reachable; 0 fires a failure with code
         * 0; any other value checks the result right away.
         */
        @JavascriptInterface
        public void updatePayStatus(final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (status) {
                        case 1:
                            reportPayment();
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mainHandler.getActivity() != null) {
                                        payService.checkPayResult();
                                    }
                                }
                            }, 800L);
                            CallbackHandler.onPaySuccess();
                            break;

                        case 0:
                            CallbackHandler.onPayFailure(0, getStringRes("xwsdk_code_payweb_tip3"));
                            break;

                        default:
                            if (PayWebScreen.this.activity != null) {
                                payService.checkPayResult();
                            }
                            break;
                    }
                }
            });


        }

        /**
         * Sends the payment report with the goods name in both name slots, a quantity of 1, the
         * channel from the last wallet link, currency CNY and the amount divided by 100;
         * SdkState.payInfo must be set when this runs.
         */
        public void reportPayment() {
            ReportHelper.reportPay(SdkState.appContext,
                    Constant.UPLOAD_OPEN,
                    Constant.UPLOAD_TYPE,
                    SdkState.payInfo.getGoodsName(),
                    SdkState.payInfo.getGoodsName(),
                    SdkState.payInfo.getGoodsId(), 1, payChannel, "CNY",
                    true, SdkState.payInfo.getAmount() /100, SdkState.payInfo.getOrderId());
        }
    }

}
