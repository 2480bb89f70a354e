/*
 * Robolectric tests that drive CenterActivity and the real-name dialog through the DemoHost rule.
 * They check what the screens show, what the host's server received, the SdkState user, the stored
 * account and the calls the game heard. Each test first runs login(), which registers and signs in
 * player01, sets main, and wraps the game's user listener so that onCertification arguments land
 * in certifications. center and started turn the next recorded activity start into a built
 * CenterActivity, and submit fills fields, taps a button and waits for the toast that follows.
 * Tests that need the real-name page or the play-time dialog turn on host.server flags before
 * login().
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.official.common.SdkState;
import com.evretro.official.dialog.RealNameDialog;
import com.evretro.official.dialog.RealNameRuleDialog;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.vo.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.DemoHost;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {
    /**
     * Characters 7 to 14 are 19900307, which the tests expect back as the birthday in the
     * certification, with ageType 0; the card ends in uppercase X.
     */
    private static final String ADULT = "11010119900307123X";
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();
    /**
     * Set by login(); center() and stored() read it, so they must run after login().
     */
    private MainActivity main;
    /** What the game's onCertification heard, as "[birthday, age, ageType]". */
    private final List<String> certifications = new ArrayList<>();

    /** Registers and logs in, then records onCertification on the way to the game's listener. */
    private void login() {
        host.registerAndLogin("player01", "secret1");
        main = host.controller.get();
        // Taken before the listener is replaced, so the proxy can pass every call on to the game's
        // own listener.
        CallbackHandler.OnUserListener game = CallbackHandler.getOnUserListener();
        CallbackHandler.setOnUserListener((CallbackHandler.OnUserListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CallbackHandler.OnUserListener.class}, (p, m, args) -> {
                    // Only onCertification is recorded; m.invoke passes every method on to the
                    // game's listener unchanged and returns its result.
                    if (m.getName().equals("onCertification")) certifications.add(Arrays.toString(args));
                    return m.invoke(game, args);
                }));
    }

    private static CenterActivity started(Activity from) {
        // getNextStartedActivity takes the oldest recorded start intent off the queue, and setup()
        // runs CenterActivity through create, start, resume and visible with that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CenterActivity.class, intent).setup().get();
    }

    /** The user centre (page 7) as UserLogic opens it for a returning user. */
    private CenterActivity center() {
        // Drops start intents queued earlier, so started() reads the one this start records.
        shadowOf(main).clearNextStartedActivities();
        CenterActivity.start(main);
        return started(main);
    }

    private static boolean shown(CenterActivity a, String node) {
        // Checks only the node's own visibility, not whether a parent hides it.
        return DemoHost.find(a, node).getVisibility() == View.VISIBLE;
    }

    private static String text(CenterActivity a, String id) {
        return ((TextView) DemoHost.find(a, id)).getText().toString();
    }

    private static View in(View root, String id) {
        Context c = RuntimeEnvironment.getApplication();
        // Looks the id up by name at run time, so it also works on dialog and popup roots; an
        // unknown name resolves to id 0.
        return root.findViewById(c.getResources().getIdentifier(id, "id", c.getPackageName()));
    }

    /** Fills the inputs, taps the button and returns the toast it leads to. */
    private static String submit(View root, String button, String... idsAndValues) {
        // Arguments come in id and value pairs: ("a", "x", "b", "y") sets a to x and b to y, and
        // an odd count fails on the last index.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((EditText) in(root, idsAndValues[i])).setText(idsAndValues[i + 1]);
        }
        // Clearing first means the wait below succeeds only on a toast from this click, not on an
        // earlier one.
        ShadowToast.reset();
        in(root, button).performClick();
        // The click may go through an asynchronous server call before the toast appears.
        DemoHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String ruleDialogText(View root, String link) {
        in(root, link).performClick();
        // Waits until the rule dialog is the newest dialog, then reads its text and taps
        // tv_exit_game inside it.
        DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameRuleDialog);
        Dialog rule = ShadowDialog.getLatestDialog();
        String text = ((TextView) in(rule.getWindow().getDecorView(), "tv_realname_rule")).getText().toString();
        in(rule.getWindow().getDecorView(), "tv_exit_game").performClick();
        return text;
    }

    private UserBean stored() {
        // These tests register only player01, so the first stored account is the one signed in.
        return AccountLogic.getInstance(main).getStorage().loadAll().get(0);
    }

    /** Page 7 shows the signed-in account and its states; close; log out. */
    @Test
    public void userCentreShowsAccountClosesAndLogsOut() {
        login();
        CenterActivity a = center();
        assertEquals("player01", text(a, "xw_center_user_account_text"));
        assertEquals("未实名", text(a, "xw_center_user_realname_text"));
        assertEquals("未绑定", text(a, "xw_center_user_bind_text"));
        DemoHost.find(a, "xw_center_user_close_btn").performClick();
        assertTrue(a.isFinishing());

        a = center();
        DemoHost.find(a, "xw_center_user_logout_btn").performClick();
        DemoHost.idle();
        assertTrue(a.isFinishing());
        // Logging out clears the signed-in user, marks the stored account as logged out, and
        // removes the float view and its window.
        assertNull(SdkState.user);
        assertTrue(stored().getIsLogout());
        assertNull(FloatViewTest.floatView(main));
        assertFalse(FloatViewManager.getInstance().isWindowShowing());
        List<String> calls = DemoHost.gameCalls();
        // The game's last call matches the script that JSBridge.logoutBack builds.
        assertEquals("logoutBack()", calls.get(calls.size() - 1));
    }

    /** A right old password changes it on the stand-in and in storage, back on page 7. */
    @Test
    public void changePasswordChangesItAndReturns() {
        login();
        CenterActivity a = center();
        DemoHost.find(a, "xw_center_user_changepassword_btn").performClick();
        assertTrue(shown(a, "xw_center_change_password_node"));
        assertEquals("密码修改成功", submit(a.getWindow().getDecorView(), "xw_center_change_confirm_btn",
                "xw_center_change_currentpassword_text", "secret1", "xw_center_change_newpassword_text", "newpass1"));
        // The server gets the new password Base64-encoded without line breaks, so "newpass1" is
        // sent as "bmV3cGFzczE=".
        assertEquals(Base64.encodeToString("newpass1".getBytes(), Base64.NO_WRAP),
                host.server.received("/v1/users/change-password").get(0).get("aNewPassword").getAsString());
        // Both the live user and the stored account now return the new password as typed.
        assertEquals("newpass1", SdkState.user.getPassword());
        assertEquals("newpass1", stored().getPassword());
        // A successful change switches the activity back to the user node.
        assertTrue(shown(a, "xw_center_user_node"));
    }

    /** Change-password checks: empty fields, each field breaking \S{6,18}, and a wrong old password. */
    @Test
    public void changePasswordChecksFieldsAndShowsServerError() {
        login();
        CenterActivity a = center();
        DemoHost.find(a, "xw_center_user_changepassword_btn").performClick();
        View page = a.getWindow().getDecorView();
        String cur = "xw_center_change_currentpassword_text", neu = "xw_center_change_newpassword_text";
        String ok = "xw_center_change_confirm_btn";
        // An empty new password is refused before the length rule is checked.
        assertEquals("原密码和新密码不能为空", submit(page, ok, cur, "secret1", neu, ""));
        // The old password "abc12" has 5 characters, one under the minimum.
        assertEquals("原密码须为6-18位，且不能包含空格", submit(page, ok, cur, "abc12", neu, "newpass1"));
        assertEquals("新密码须为6-18位，且不能包含空格", submit(page, ok, cur, "secret1", neu, "abc 123"));
        // 19 characters, one over the maximum of 18.
        assertEquals("新密码须为6-18位，且不能包含空格", submit(page, ok, cur, "secret1", neu, "a234567890123456789"));
        // None of these local failures sent a request.
        assertTrue(host.server.received("/v1/users/change-password").isEmpty());
        // This input passes the local checks, so the toast shows the server's refusal and the
        // user's password stays secret1.
        assertEquals("原密码错误", submit(page, ok, cur, "wrong11", neu, "newpass1"));
        assertEquals("secret1", SdkState.user.getPassword());
    }

    /** Page 11: back returns to 7, tv_rule opens the rules, a comma in the phone is refused, a valid card and 199… phone verify and close. */
    @Test
    public void realNamePageVerifies() {
        login();
        CenterActivity a = center();
        DemoHost.find(a, "xw_center_user_realname_btn").performClick();
        assertTrue(shown(a, "xw_center_realname_node"));
        // The back button returns from the real-name node to the user node.
        DemoHost.find(a, "xw_center_realname_back_btn").performClick();
        assertTrue(shown(a, "xw_center_user_node"));
        DemoHost.find(a, "xw_center_user_realname_btn").performClick();
        View page = a.getWindow().getDecorView();
        // The rules dialog shows the text that the host's server provides.
        assertEquals(host.server.ruleText, ruleDialogText(page, "tv_rule"));
        String ok = "xw_center_realname_confirm_btn", name = "xw_center_realname_name_input",
                card = "xw_center_realname_card_input", phone = "xw_center_realname_phone_input";
        // The comma makes the phone number invalid even though it has eleven characters.
        assertEquals("请输入正确的手机号", submit(page, ok, name, "张三", card, ADULT, phone, "1,123456789"));
        assertEquals("实名认证成功", submit(page, ok, name, "张三", card, ADULT, phone, "19912345678"));
        assertTrue(a.isFinishing());
        assertTrue(SdkState.user.getIsRealName());
        // An adult reports ageType 0; the age is read back from SdkState.user, so the test does
        // not depend on today's date.
        assertEquals("[1990-03-07, " + SdkState.user.getAge() + ", 0]", certifications.get(0));
    }

    /** Page 16 as login opens it: ll_rule opens the rules; a comma in the phone is refused; close reports the certification. */
    @Test
    public void realNameClosePageReportsCertification() {
        // With the server's real-name flag on, login itself opens CenterActivity from the login
        // activity, and started() reads that start.
        host.server.openRealName = true;
        login();
        CenterActivity a = started(host.login.get());
        assertTrue(shown(a, "xw_center_realname_node_close"));
        assertEquals(host.server.ruleText, ruleDialogText(a.getWindow().getDecorView(), "ll_rule"));
        // Page 16 uses the same close-form ids as the dialog; they are static fields declared
        // further down, which a method body may use before their textual position.
        assertEquals("请输入正确的手机号", submit(a.getWindow().getDecorView(), OK, NAME, "张三", CARD, ADULT, PHONE, "1,123456789"));
        DemoHost.find(a, "xw_center_realname_close_btn").performClick();
        // Closing without verifying reports an empty birthday, age 0 and ageType 1.
        assertEquals("[, 0, 1]", certifications.get(0));
        assertTrue(a.isFinishing());
    }

    /** The real-name dialog as the play-time rule offers it (outside the allowed hours). */
    private Dialog realNameDialog() {
        host.server.openAntiAddiction = true;
        host.server.validBeginHour = 0;
        host.server.validEndHour = 0;
        login();
        // Advancing the main looper by one second lets the posted play-time check run and show its
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping tv_to_realname in that prompt must leave a RealNameDialog as the newest dialog.
        in(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_to_realname").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Ids of the close-form fields, shared by page 16 and the dialog; they are looked up by name,
     * so each must match the layout's id exactly.
     */
    private static final String NAME = "xw_center_realname_name_close_input", CARD = "xw_center_realname_card_close_input",
            PHONE = "xw_center_realname_phone_clsoe_input", OK = "xw_center_realname_confirm_close_btn";

    /** The real-name dialog: its checks each toast; a minor's card verifies, then logs out. */
    @Test
    public void realNameDialogChecksAndLogsOutMinor() {
        View d = realNameDialog().getWindow().getDecorView();
        // An empty name is refused even with a valid card.
        assertEquals("姓名和身份证号不能为空", submit(d, OK, NAME, "", CARD, ADULT, PHONE, ""));
        assertEquals("请输入正确的18位身份证号", submit(d, OK, NAME, "张三", CARD, "11010119900307123", PHONE, ""));
        // A lowercase x at the end is refused, while ADULT with its uppercase X passes.
        assertEquals("请输入正确的18位身份证号", submit(d, OK, NAME, "张三", CARD, "11010119900307123x", PHONE, ""));
        // In the dialog the phone may be left empty, but a filled-in invalid number is refused.
        assertEquals("请输入正确的手机号", submit(d, OK, NAME, "张三", CARD, ADULT, PHONE, "12345678901"));
        // None of the refused inputs reached the server.
        assertTrue(host.server.received("/v1/users/real-name").isEmpty());

        // BASIC_ISO_DATE gives yyyyMMdd, so 6 + 8 + 4 digits make an 18-character card for someone
        // born exactly ten years before today.
        String minor = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
        assertEquals("实名认证成功", submit(d, OK, NAME, "李四", CARD, minor, PHONE, ""));
        // A minor reports age 10 and ageType 1 and is then logged out: there is no user, the
        // stored account is logged out, and logoutBack() is the game's last call.
        assertEquals("[" + LocalDate.now().minusYears(10) + ", 10, 1]", certifications.get(0));
        assertNull(SdkState.user);
        assertTrue(stored().getIsLogout());
        List<String> calls = DemoHost.gameCalls();
        assertEquals("logoutBack()", calls.get(calls.size() - 1));
    }

    /** The real-name dialog: ll_rule opens the rules; an adult card verifies, reports and stops the timer. */
    @Test
    public void realNameDialogVerifiesAdult() {
        Dialog dialog = realNameDialog();
        View d = dialog.getWindow().getDecorView();
        // ll_rule opens the same rule text inside the dialog.
        assertEquals(host.server.ruleText, ruleDialogText(d, "ll_rule"));
        assertEquals("实名认证成功", submit(d, OK, NAME, "张三", CARD, ADULT, PHONE, "13800000000"));
        assertTrue(SdkState.user.getIsRealName());
        assertTrue(stored().getIsRealName());
        assertEquals("[1990-03-07, " + SdkState.user.getAge() + ", 0]", certifications.get(0));
        // The newest CertificationUtil log line shows that the play-time timer was stopped.
        assertEquals("stopTask: stop", DemoHost.lastLog("CertificationUtil"));
        assertFalse(dialog.isShowing());
    }

    /** The real-name dialog: an account verified before (elsewhere) is marked verified. */
    @Test
    public void realNameDialogMarksVerifiedBefore() {
        View d = realNameDialog().getWindow().getDecorView();
        // Verifying the same card directly first, with an empty phone and no callback, makes the
        // server hold the card as already verified.
        UserLogic.getInstance().verifyRealName(main, "张三", ADULT, "", null);
        // Waits for that request, so the dialog's submit reaches the server second.
        DemoHost.waitFor(() -> host.server.received("/v1/users/real-name").size() == 1);
        // Only name and card are filled; the server's already-verified answer still marks both the
        // user and the stored account as verified.
        assertEquals("该账号已完成实名认证", submit(d, OK, NAME, "张三", CARD, ADULT));
        assertTrue(SdkState.user.getIsRealName());
        assertTrue(stored().getIsRealName());
    }
}
