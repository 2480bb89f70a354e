package demo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.activity.PayActivity;
import com.evretro.official.activity.PayActivityTest;
import com.evretro.official.common.SdkState;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.open.Api;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.vo.UploadDataBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage();

    /** Real-name on centre page 16, opened by openCertification; ends verified. */
    public static void realName(MainActivity main, String card) {
        // openCertification only queues an intent on the main activity; Robolectric does not
        // launch it, so the CenterActivity is built from that intent.
        MainActivity.sdkManager.openCertification();
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Fails early if the page that the ids below belong to is not the one shown.
        assertEquals(View.VISIBLE, DemoHost.find(center, "xw_center_realname_node_close").getVisibility());
        ((EditText) DemoHost.find(center, "xw_center_realname_name_close_input")).setText("张三");
        ((EditText) DemoHost.find(center, "xw_center_realname_card_close_input")).setText(card);
        DemoHost.find(center, "xw_center_realname_confirm_close_btn").performClick();
        // The check reads SdkState.user, so a user must be logged in before this is called. The
        // verification reply arrives on a worker thread.
        DemoHost.waitFor(() -> SdkState.user.getIsRealName());
    }

    /** Pay (empty extension) opens page 14, Alipay loads the ordered URL (fen), unpaid → PayFailed, paid → report, close, PaySucc. */
    @Test
    public void payFromGame() {
        // Play-time rules are off and ttOpen is 1 for this test.
        host.server.openAntiAddiction = false;
        host.server.ttOpen = 1;
        host.registerAndLogin("player01", "secret1");
        // Comma-separated order fields. The trailing comma leaves the last field, the extension,
        // empty, which is asserted below as "". The 6 in fifth place is the price: 6.0 yuan on
        // screen and 600 in the order.
        MainActivity.sdkManager.pay("r1,5,Hero,3,6,g1,Gems,");
        PayActivity pay = PayActivityTest.openPay(host.controller.get());
        assertEquals("evretro demo", PayActivityTest.text(pay, "xw_pay_gamename_text"));
        assertEquals("支付金额（元）：6.0", PayActivityTest.text(pay, "xw_pay_cost_text"));
        assertEquals("用户ID：" + SdkState.user.getUserId(), PayActivityTest.text(pay, "xw_pay_uid_text"));
        DemoHost.find(pay, "xw_pay_alipay_btn").performClick();
        DemoHost.waitFor(() -> SdkState.payUrl != null);
        // The amount goes in fen: 6.0 yuan × 100 = "600".
        assertEquals("600", host.server.received("/v1/pays/xing-wan").get(0).get("amount").getAsString());
        assertEquals("", host.server.received("/v1/pays/xing-wan").get(0).get("extension").getAsString());
        ShadowWebView web = PayActivityTest.web(pay);
        assertTrue(web.getLastLoadedUrl().startsWith("https://sdk.example/pay-page?order="));
        assertEquals("https://sdk.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        // Status 0 (unpaid) tells the game PayFailed and leaves the pay page open.
        PayActivityTest.payStatus(pay, 0);
        assertEquals("PayFailed()", DemoHost.lastLog("JSBridge"));
        assertFalse(pay.isFinishing());
        PayActivityTest.payStatus(pay, 1);
        // Advances the looper's clock by one second, so work posted with a delay after a paid
        // status runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("PaySucc()", DemoHost.lastLog("JSBridge"));
        assertTrue(pay.isFinishing());
        // The report of type "2" is sent from a worker thread, so it is waited for rather than
        // read at once.
        DemoHost.waitFor(() -> host.server.received("/report-log").stream()
                .anyMatch(r -> "2".equals(r.get("type").getAsString())));
    }

    /** An unverified account opens page 16; once verified it gets the toast instead. */
    @Test
    public void openCertification() {
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        realName(main, "110101199001011234");
        MainActivity.sdkManager.openCertification();
        // A second call on a verified account only shows the toast and starts no activity.
        assertEquals("账号已通过实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Logout marks the stored account, drops the float button, and the game hears logoutBack. */
    @Test
    public void logoutFromGame() {
        host.registerAndLogin("player01", "secret1");
        // Lets the posted work that shows the float button run before it is checked.
        DemoHost.idle();
        assertTrue(FloatViewManager.getInstance().isWindowShowing());
        MainActivity.sdkManager.logout();
        assertEquals("logoutBack()", DemoHost.lastLog("JSBridge"));
        assertNull(SdkState.user);
        assertFalse(FloatViewManager.getInstance().isWindowShowing());
        // The account registered in this test is the only stored one. Logout keeps it stored and
        // sets its logout flag.
        assertTrue(AccountLogic.getInstance(host.controller.get()).getStorage().loadAll().get(0).getIsLogout());
    }

    /** The role data goes to /v1/game-role/receive with the signed-in user and this device's IP. */
    @Test
    public void uploadRoleData() {
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        UploadDataBean role = new UploadDataBean();
        role.setGameRoleId("r1");
        role.setRoleName("Hero");
        Api.getInstance(main).xwUploadData(main, role);
        DemoHost.waitFor(() -> !host.server.received("/v1/game-role/receive").isEmpty());
        JsonObject body = host.server.received("/v1/game-role/receive").get(0);
        assertEquals(SdkState.user.getUserId(), body.get("userId").getAsString());
        assertEquals("Hero", body.get("roleName").getAsString());
        // The ip field must match what AndroidUtil.getNetIp reports for this device.
        assertEquals(AndroidUtil.getNetIp(), body.get("ip").getAsString());
    }

    /** Nobody signed in: the toast, shown from the worker thread, reaches the screen and nothing is posted. */
    @Test
    public void uploadWithoutUserShowsToast() {
        MainActivity main = host.startApp();
        Api.getInstance(main).xwUploadData(main, new UploadDataBean());
        // The toast is shown from a worker thread; waitFor keeps running the main looper until it
        // appears.
        DemoHost.waitFor(() -> "当前没有登录的账号，请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.server.received("/v1/game-role/receive").isEmpty());
    }

    /** Resume/pause show and hide the float button and reach the channel; destroy stops the play-time timer. */
    @Test
    public void lifecycle() {
        // These tt values are set before login so that pause and resume are logged under
        // xw_Report.
        host.server.ttOpen = 1;
        host.server.ttType = 1;
        host.server.ttAppId = "123";
        host.registerAndLogin("player01", "secret1");   // unverified under anti-addiction: the timer runs
        DemoHost.idle();
        // floatView is read by reflection; whether it is attached to the window shows whether the
        // button is on screen.
        View button = ReflectionHelpers.getField(FloatViewManager.getInstance(), "floatView");
        assertTrue(button.isAttachedToWindow());
        host.controller.pause();
        DemoHost.idle();
        assertFalse(button.isAttachedToWindow());
        assertEquals("reportPause", DemoHost.lastLog("xw_Report"));
        host.controller.resume();
        DemoHost.idle();
        assertTrue(button.isAttachedToWindow());
        assertEquals("reportResume", DemoHost.lastLog("xw_Report"));
        // Two seconds of looper time let the play-time timer run at least once, logging a "run:"
        // line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(DemoHost.lastLog("CertificationUtil").startsWith("run:"));
        // After destroy, three more seconds still leave "stopTask: stop" as the last
        // CertificationUtil log, so the timer did not run again.
        host.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("stopTask: stop", DemoHost.lastLog("CertificationUtil"));
    }

    /** Grants the activity's latest permission request as the system would; returns its code. */
    private static int grant(Activity activity) {
        // Answers only the latest request, unlike DemoHost.allowPermissions. The single-entry
        // results array fits a request for one permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Drops the dialog's intent and clears the pending flag, as the system does on closing its
        // dialog. A later getNextStartedActivity then returns the login intent, and the activity
        // can ask again.
        shadowOf(activity).getNextStartedActivity();
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return request.requestCode;
    }

    /** Permission results resume init (999003, then 999001) and the one-key screenshot that lacked storage (999002). */
    @Test
    public void permissionResults() {
        // Built directly rather than through host.startApp, so permission requests stay unanswered
        // until grant answers them one by one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHost.idle();
        assertEquals(999003, grant(main));
        // After 999003 alone, init has not posted yet; it waits for the 999001 grant.
        assertTrue(host.server.received("/v1/inits").isEmpty());
        assertEquals(999001, grant(main));
        DemoHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("InitBack(true)", DemoHost.gameCalls().get(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Storage is denied so that the one-key screenshot has to ask for it, with code 999002.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DemoHost.find(login, "w_login_home_onekey_text").performClick();
        // Waits until the screenshot's request replaces the earlier ones as the latest.
        DemoHost.waitFor(() -> shadowOf(main).getLastRequestedPermission().requestCode == 999002);
        assertEquals(999002, grant(main));
        // Once storage is granted, the screenshot is saved and the toast names where it went.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号密码截图已保存至"));
    }
}
