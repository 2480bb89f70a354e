/*
 * Drives the pay screen end to end against the local test server: each test starts a pay from the
 * game's activity, builds the started PayActivity, clicks its buttons or calls the page's `xw_pay`
 * interface, and then checks what the game heard and what `SdkState.payUrl` holds. The static
 * helpers are public so other tests can open and steer the same screen. Every helper leans on
 * `DemoHost` for view lookup, waiting and the record of game calls.
 */
package com.evretro.official.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.evretro.official.common.SdkState;
import com.evretro.official.dialog.TimeWarnDialog;
import com.evretro.official.dialog.WarnToRealNameDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import demo.DemoHost;
import demo.MainActivity;
import demo.SdkManagerTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Comma-separated order that every test here passes to `SdkManager.pay`, unchanged.
     */
    private static final String ORDER = "r1,5,Hero,3,6,g1,Gems,ext";
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage();

    /** The pay screen that SdkManager.pay started from the game's activity. */
    public static PayActivity openPay(MainActivity main) {
        // `getNextStartedActivity` consumes the intent that pay started, so each pay call supports
        // one `openPay`; `setup` runs the activity through create, start and resume before it is
        // returned.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public static String text(PayActivity pay, String id) {
        return ((TextView) DemoHost.find(pay, id)).getText().toString();
    }

    public static ShadowWebView web(PayActivity pay) {
        // The shadow exposes what the WebView loaded, the extra headers it sent and the JavaScript
        // interfaces registered on it.
        return shadowOf((WebView) DemoHost.find(pay, "xw_pay_web_view_content"));
    }

    /** What the pay page tells its xw_pay interface. */
    public static void payStatus(PayActivity pay, int status) {
        // The interface object's class is not referenced here, so reflection calls
        // `updatePayStatus(int)` as the page script would; `idle` then runs the main-thread work
        // it posted, so finishing and game calls are done before the caller asserts.
        ReflectionHelpers.callInstanceMethod(web(pay).getJavascriptInterface("xw_pay"), "updatePayStatus",
                ReflectionHelpers.ClassParameter.from(int.class, status));
        DemoHost.idle();
    }

    private PayActivity orderPay(MainActivity main, String button) {
        MainActivity.sdkManager.pay(ORDER);
        PayActivity pay = openPay(main);
        DemoHost.find(pay, button).performClick();
        // The URL is set only after the pay request is answered; without this wait the WebView
        // checks would run too early.
        DemoHost.waitFor(() -> SdkState.payUrl != null);
        return pay;
    }

    /** Close on page 14 or 15 cancels (PayCancel); WeChat loads the full pay URL; another status only closes. */
    @Test
    public void closeCancelsWechatUrlOtherStatusCloses() {
        // With anti-addiction off on the server, the pay request returns a URL.
        host.server.openAntiAddiction = false;
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        MainActivity.sdkManager.pay(ORDER);
        PayActivity pay = openPay(main);
        // First case: closing before any payment button is pressed.
        DemoHost.find(pay, "xw_pay_close_btn").performClick();
        assertTrue(pay.isFinishing());
        assertEquals("PayCancel()", DemoHost.lastLog("JSBridge"));

        pay = orderPay(main, "xw_pay_wxpay_btn");
        // The WeChat path loads the local server's `pay-page` with an order query and sends the
        // expected Referer header.
        assertTrue(web(pay).getLastLoadedUrl().startsWith("http://127.0.0.1:" + host.server.getPort() + "/pay-page?order="));
        assertEquals("https://sdk.example", web(pay).getLastAdditionalHttpHeaders().get("Referer"));
        // Saving the count lets the next assertion read exactly the call this close adds, at index
        // `calls`.
        int calls = DemoHost.gameCalls().size();
        DemoHost.find(pay, "xw_pay_web_view_close").performClick();
        assertTrue(pay.isFinishing());
        assertNull(SdkState.payUrl);
        assertEquals("PayCancel()", DemoHost.gameCalls().get(calls));

        pay = orderPay(main, "xw_pay_alipay_btn");
        calls = DemoHost.gameCalls().size();
        // Status 2 finishes the screen, but the unchanged call count shows the game hears nothing.
        payStatus(pay, 2);
        assertTrue(pay.isFinishing());
        assertEquals(calls, DemoHost.gameCalls().size());
    }

    /** No pay URL under anti-addiction: unverified → real-name tip; verified minor → the server's limit tip. */
    @Test
    public void rechargeLimitTips() {
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        MainActivity.sdkManager.pay(ORDER);
        PayActivity pay = openPay(main);
        DemoHost.find(pay, "xw_pay_alipay_btn").performClick();
        DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WarnToRealNameDialog);
        // Verifies with an ID number that the test treats as a minor's, so the second click
        // reaches the server's limit tip instead of the real-name tip.
        SdkManagerTest.realName(main, "110101201501011234");
        DemoHost.find(pay, "xw_pay_alipay_btn").performClick();
        DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeWarnDialog);
        assertEquals("根据国家防沉迷规定，本游戏不向未成年人提供充值服务。", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(pay.resourcesUtil.getId("tv_content"))).getText().toString());
        // Neither tip path sets a URL, and the pay screen stays open behind the dialog.
        assertNull(SdkState.payUrl);
        assertFalse(pay.isFinishing());
    }

    /** No pay URL without anti-addiction for the user, or a failed pay request: the game hears PayFailed. */
    @Test
    public void payFailuresReachGame() {
        host.server.openAntiAddiction = false;
        host.registerAndLogin("player01", "secret1");
        MainActivity.sdkManager.pay(ORDER);
        PayActivity pay = openPay(host.controller.get());
        // Switched on only after login, so it is the pay request, not the login, that meets it.
        host.server.openAntiAddiction = true;
        DemoHost.find(pay, "xw_pay_alipay_btn").performClick();
        DemoHost.waitFor(() -> "PayFailed()".equals(DemoHost.lastLog("JSBridge")));
        // With the server stopped, the next pay request fails.
        host.server.stop();
        int calls = DemoHost.gameCalls().size();
        DemoHost.find(pay, "xw_pay_alipay_btn").performClick();
        // Waiting for a new game call, rather than the log, proves the failure reached the game
        // before the log is read.
        DemoHost.waitFor(() -> DemoHost.gameCalls().size() > calls);
        assertEquals("PayFailed()", DemoHost.lastLog("JSBridge"));
    }

    /** Paying before login shows its toast and opens no pay screen. */
    @Test
    public void payBeforeLoginShowsToast() {
        MainActivity main = host.startApp();
        DemoHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Consumes the screen that startup opened, so the final check sees only what pay would
        // start.
        shadowOf(main).getNextStartedActivity();
        MainActivity.sdkManager.pay(ORDER);
        assertEquals("SDK尚未初始化，暂时无法支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
