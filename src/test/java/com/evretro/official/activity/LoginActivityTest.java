/*
 * Robolectric tests of the SDK's login screen, which shows one page at a time: account login,
 * register, security question, new password, welcome-back tip and one-key screenshot. Most tests
 * register and log in a player, then log out and call the game's login to get the screen's intent,
 * build LoginActivity from it and work its fields by resource name. Server answers arrive on a
 * worker thread, so results are awaited with waitFor on toasts, finishing or SdkState.user. What
 * the game hears is checked through the demo host's record of game calls and, after listen(), a
 * proxy around the user listener.
 */
package com.evretro.official.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.SdkState;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.open.Api;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.vo.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.DemoHost;
import demo.MainActivity;

import static demo.DemoHost.find;
import static demo.DemoHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens that LoginActivity shows, driven from the demo app's login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();
    /** What the SDK told the game's user listener (SdkManager's), as "method[args]". */
    private final List<String> heard = new ArrayList<>();

    private static void type(LoginActivity a, String id, String text) {
        ((EditText) find(a, id)).setText(text);
    }

    private static String text(LoginActivity a, String id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    private static void tap(LoginActivity a, String id) {
        find(a, id).performClick();
    }

    private static boolean shown(LoginActivity a, String node) {
        return find(a, node).getVisibility() == View.VISIBLE;
    }

    /** Taps the button and waits for a new toast (the server's answer arrives on a worker thread). */
    private static String tapForToast(LoginActivity a, String id) {
        // The count is taken before the tap because the answer may repeat an earlier toast's text,
        // which a text check would take as already arrived.
        int before = ShadowToast.shownToastCount();
        tap(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Records what reaches the game's user listener, then hands it on. */
    private void listen() {
        // The listener must already be set: forwarding to a null game listener makes Method.invoke
        // throw.
        CallbackHandler.OnUserListener game = CallbackHandler.getOnUserListener();
        CallbackHandler.setOnUserListener((CallbackHandler.OnUserListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CallbackHandler.OnUserListener.class}, (p, m, args) -> {
                    // Each call is logged as its name plus its arguments, e.g. onLoginFailure[400,
                    // message], before it is forwarded so the game still hears it.
                    heard.add(m.getName() + Arrays.toString(args));
                    return m.invoke(game, args);
                }));
    }

    /** Logs the signed-in user out from the game, then logs in again: the login screen opens. */
    private LoginActivity logoutAndLogin() {
        MainActivity main = host.controller.get();
        Api.getInstance(main).xwLogout(main);
        // The next started activity must be LoginActivity, and the screen is built from that same
        // intent.
        MainActivity.sdkManager.login();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity a, String name, String password) {
        type(a, "w_login_home_account_input", name);
        type(a, "w_login_home_password_input", password);
        tap(a, "xw_login_home_login_btn");
    }

    private void register(LoginActivity a, String name, String password) {
        // The register fields live on page 2, so the register link is tapped first to switch to
        // it.
        tap(a, "w_login_home_register_text");
        type(a, "xw_login_register_account_input", name);
        type(a, "xw_login_register_password_input", password);
        tap(a, "xw_login_register_confirm_btn");
    }

    private static String lastGameCall() {
        List<String> calls = DemoHost.gameCalls();
        // Throws if the game has not been called at all.
        return calls.get(calls.size() - 1);
    }

    /** A stored account logs in from page 1; the screen closes and the float button shows. */
    @Test
    public void accountLogin() {
        host.registerAndLogin("player01", "secret1");
        LoginActivity a = logoutAndLogin();
        // After a logout the float button stays hidden until the next login succeeds.
        assertFalse(FloatViewManager.getInstance().isWindowShowing());
        login(a, "player01", "secret1");
        waitFor(a::isFinishing);
        // Finishing is not enough: the float show is posted and needs an idle.
        DemoHost.idle();
        assertTrue(FloatViewManager.getInstance().isWindowShowing());
        assertEquals("LoginBack(\"" + SdkState.user.getUserId() + "\",\"" + SdkState.user.getLoginToken() + "\")",
                lastGameCall());
    }

    /** Login rules: each check has its own toast and sends nothing; a wrong password shows the server's message. */
    @Test
    public void accountLoginChecksAndWrongPassword() {
        host.registerAndLogin("player01", "secret1");
        LoginActivity a = logoutAndLogin();
        listen();
        // Snapshot of login requests so far; the six local checks below must not add to it.
        int sent = host.server.received("/v1/users/login").size();
        // Rows are account, password and expected toast: an empty field, a name starting with a
        // digit or only 4 long, and a password with a space or only 5 long.
        String[][] cases = {{"", "secret1", "账号和密码不能为空"}, {"player01", "", "账号和密码不能为空"},
                {"1player", "secret1", "账号须以字母开头，由5-18位字母或数字组成"},
                {"play", "secret1", "账号须以字母开头，由5-18位字母或数字组成"},
                {"player01", "sec 123", "密码须为6-18位，且不能包含空格"},
                {"player01", "12345", "密码须为6-18位，且不能包含空格"}};
        for (String[] c : cases) {
            login(a, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, host.server.received("/v1/users/login").size());

        // The last case left player01 in the account field, so only the password changes for the
        // wrong-password try.
        type(a, "w_login_home_password_input", "secret2");
        assertEquals("密码错误", tapForToast(a, "xw_login_home_login_btn"));
        // Only one call was heard: the local checks never reached the listener, which was wrapped
        // before them.
        assertEquals("[onLoginFailure[400, 密码错误]]", heard.toString());
        // A failed login still calls the game's LoginBack, with two empty strings, and the screen
        // stays open.
        assertEquals("LoginBack(\"\",\"\")", lastGameCall());
        assertFalse(a.isFinishing());
    }

    private static PopupWindow latestPopup() {
        // Both the account dropdown and the question dropdown show as popups, so the latest one is
        // the one just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView dropList(LoginActivity a) {
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(
                a.getResources().getIdentifier("xw_droplist", "id", a.getPackageName()));
    }

    /** Taps the delete button of a row of the account dropdown. */
    private static void deleteRow(LoginActivity a, int row) {
        ListView list = dropList(a);
        // getView builds a fresh row for the position instead of using the one on screen; its
        // delete button removes that row's account.
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(a.getResources().getIdentifier("xw_listitem_deltext_delbtn", "id", a.getPackageName())).performClick();
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Reads the saved accounts straight from storage, in the order loadAll gives them.
        for (UserBean u : AccountLogic.getInstance(null).getStorage().loadAll()) {
            names.add(u.getUserName());
        }
        return names;
    }

    /** The dropdown lists the stored accounts; a pick fills the fields; delete removes one. */
    @Test
    public void savedAccounts() {
        host.registerAndLogin("player01", "secret1");
        register(logoutAndLogin(), "player02", "secret2");
        // Registering player02 signs it in; the wait lets that finish before logging out again.
        waitFor(() -> SdkState.user != null);
        LoginActivity a = logoutAndLogin();
        // The field is filled with the most recently used account.
        assertEquals("player02", text(a, "w_login_home_account_input"));

        tap(a, "w_login_home_more_account_btn");
        ListView list = dropList(a);
        // Newest first: player02, then player01.
        assertEquals(Arrays.asList("player02", "player01"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // Picking row 1 fills both account and password and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("player01", text(a, "w_login_home_account_input"));
        assertEquals("secret1", text(a, "w_login_home_password_input"));
        assertFalse(latestPopup().isShowing());

        // Deleting another account keeps the fields; deleting the one shown clears them.
        tap(a, "w_login_home_more_account_btn");
        // Row 0 is player02, not the account in the fields, so the fields stay.
        deleteRow(a, 0);
        assertEquals(Arrays.asList("player01"), storedNames());
        assertEquals("player01", text(a, "w_login_home_account_input"));
        tap(a, "w_login_home_more_account_btn");
        // Row 0 is now player01, the account shown; deleting it empties storage and both fields.
        deleteRow(a, 0);
        assertTrue(storedNames().isEmpty());
        assertEquals("", text(a, "w_login_home_account_input"));
        assertEquals("", text(a, "w_login_home_password_input"));

        tap(a, "w_login_home_more_account_btn");
        // With nothing stored the dropdown does not open and a toast shows instead.
        assertEquals("暂无已保存的账号", ShadowToast.getTextOfLatestToast());
    }

    /** A new name registers on page 2, the game hears onRegister, and the account is logged in. */
    @Test
    public void registerLogsIn() {
        LoginActivity a = host.openLogin();
        listen();
        register(a, "player01", "secret1");
        waitFor(a::isFinishing);
        assertEquals("player01", SdkState.user.getUserName());
        // onRegister comes before onLoginSuccess, and both carry the new user id.
        assertEquals("onRegister[" + SdkState.user.getUserId() + "]", heard.get(0));
        assertTrue(heard.get(1).startsWith("onLoginSuccess[player01, " + SdkState.user.getUserId()));
        assertTrue(lastGameCall().startsWith("LoginBack(\"" + SdkState.user.getUserId()));
    }

    /** Register rules: the checks as on login, show/hide password, and a taken name. */
    @Test
    public void registerChecksAndTakenName() {
        host.registerAndLogin("player01", "secret1");
        LoginActivity a = logoutAndLogin();
        register(a, "", "secret1");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        register(a, "1player", "secret1");
        assertEquals("账号须以字母开头，由5-18位字母或数字组成", ShadowToast.getTextOfLatestToast());
        register(a, "player02", "sec 123");
        assertEquals("密码须为6-18位，且不能包含空格", ShadowToast.getTextOfLatestToast());
        // Only the registration made by registerAndLogin reached /v1/users, so the three local
        // checks sent nothing.
        assertEquals(1, host.server.received("/v1/users").size());

        EditText password = (EditText) find(a, "xw_login_register_password_input");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap of the show-password button toggles the masking.
        tap(a, "xw_login_register_showpassword_btn");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(a, "xw_login_register_showpassword_btn");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(a, "xw_login_register_account_input", "player01");
        type(a, "xw_login_register_password_input", "secret2");
        // The taken name is refused by the server, whose message shows while page 2 stays.
        assertEquals("该账号已被注册", tapForToast(a, "xw_login_register_confirm_btn"));
        assertTrue(shown(a, "xw_login_register_node"));
        assertFalse(a.isFinishing());
    }

    /** One-key register shows the new account on page 6, saves its screenshot; confirm logs in. */
    @Test
    public void oneKeyRegister() {
        LoginActivity a = host.openLogin();
        tap(a, "w_login_home_onekey_text");
        // The new account comes back from the server, so the screenshot page is awaited.
        waitFor(() -> shown(a, "xw_login_screenshot_node"));
        String name = text(a, "w_login_home_account_input");
        String password = text(a, "w_login_home_password_input");
        // The screenshot text joins the generated name and password, each on its own line.
        assertEquals("账号：" + name + "\n密码：" + password, text(a, "xw_login_screenshot_accountinfo"));

        // Storage, granted at the start, is all the screenshot needs: it is saved with no further request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last requested permission still carries 999001, so saving the screenshot asked for
        // nothing more.
        assertEquals(999001, shadowOf(host.controller.get()).getLastRequestedPermission().requestCode);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("账号密码截图已保存至："));
        // The saved path is everything after the full-width colon in the toast, and the file there
        // must not be empty.
        assertTrue(new File(toast.substring(toast.indexOf('：') + 1)).length() > 0);

        tap(a, "xw_login_screenshot_confirm");
        waitFor(a::isFinishing);
        assertEquals(name, SdkState.user.getUserName());
        assertEquals(password, SdkState.user.getPassword());
    }

    /** Binds security question 2 with an answer for the signed-in user, as the user centre does. */
    private void bindQuestion(String answer) {
        // The question id goes through SdkState, not through the call's arguments.
        SdkState.securityQuestionId = 2;
        // A one-element array lets the anonymous callback set a flag that the wait below reads.
        boolean[] done = {false};
        UserLogic.getInstance().bindSecurityQuestion(host.controller.get(), answer, new HttpCallback() {
            public void onStart() {}
            public void onComplete(Object data) { done[0] = true; }
            // An error fails the test with the server's message.
            public void onError(SdkBaseException e) { throw new AssertionError(e.getMessage()); }
        });
        waitFor(() -> done[0]);
    }

    /** Page 3 answers the account's question, page 4 resets the password; only the new one logs in. */
    @Test
    public void forgottenPassword() {
        host.registerAndLogin("player01", "secret1");
        bindQuestion("blue");
        LoginActivity a = logoutAndLogin();
        tap(a, "w_login_home_forget_password_text");
        assertTrue(shown(a, "xw_login_question_node"));
        tap(a, "xw_login_question_more_question_btn");
        // Picks row 1 of the question list; the check below passes only when this is the question
        // bound above.
        dropList(a).performItemClick(null, 1, 1);
        assertEquals("您父亲的姓名", text(a, "xw_login_question_input"));
        type(a, "xw_login_question_account_input", "player01");
        type(a, "xw_login_question_answer_input", "blue");
        assertEquals("验证成功，请设置新密码", tapForToast(a, "xw_login_question_confirm_btn"));
        assertTrue(shown(a, "xw_login_change_password_node"));

        type(a, "xw_login_change_onepassword_text", "newpass1");
        type(a, "xw_login_change_twopassword_text", "newpass1");
        assertEquals("密码已重置，请使用新密码登录", tapForToast(a, "xw_login_change_confirm_btn"));
        // A reset returns to page 1 for a fresh login.
        assertTrue(shown(a, "xw_login_home_node"));

        login(a, "player01", "secret1");
        // The old password is now refused.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(a, "player01", "newpass1");
        waitFor(a::isFinishing);
        assertEquals("player01", SdkState.user.getUserName());
    }

    /** Forgotten-password rules: a wrong answer shows the server's message; page 4 checks its two fields. */
    @Test
    public void forgottenPasswordChecks() {
        host.registerAndLogin("player01", "secret1");
        bindQuestion("blue");
        LoginActivity a = logoutAndLogin();
        tap(a, "w_login_home_forget_password_text");
        tap(a, "xw_login_question_confirm_btn");
        // Confirm with both fields empty is stopped locally.
        assertEquals("请输入账号和密保答案", ShadowToast.getTextOfLatestToast());
        tap(a, "xw_login_question_more_question_btn");
        dropList(a).performItemClick(null, 1, 1);
        type(a, "xw_login_question_account_input", "player01");
        type(a, "xw_login_question_answer_input", "red");
        // A wrong answer goes to the server and its message shows, while page 3 stays.
        assertEquals("密保问题或答案错误", tapForToast(a, "xw_login_question_confirm_btn"));
        assertTrue(shown(a, "xw_login_question_node"));

        // Jumps straight to page 4 so its checks run without a verified answer.
        a.onPageChanged(4);
        // Rows are first password, second password and toast: an empty first field, two that
        // differ, and one with a space.
        String[][] cases = {{"", "newpass1", "请输入新密码并再次确认"}, {"newpass1", "newpass2", "两次输入的密码不一致"},
                {"new 123", "new 123", "新密码须为6-18位，且不能包含空格"}};
        for (String[] c : cases) {
            type(a, "xw_login_change_onepassword_text", c[0]);
            type(a, "xw_login_change_twopassword_text", c[1]);
            tap(a, "xw_login_change_confirm_btn");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of these checks reached the reset endpoint.
        assertTrue(host.server.received("/v1/users/reset-password").isEmpty());
    }

    /** Restarts the app on the same server: the SDK's state goes, the saved accounts and last user stay. */
    private LoginActivity restart() throws Exception {
        host.controller.pause().stop().destroy();
        host.close();
        host.server.start();
        // The server is started and set as proxy again before the screen opens, so the new screen
        // talks to it.
        host.server.useAsProxy();
        return host.openLogin();
    }

    /** With a last user saved, login opens the tip page, which logs that user in and closes. */
    @Test
    public void welcomeBack() throws Exception {
        host.registerAndLogin("player01", "secret1");
        LoginActivity a = restart();
        // A saved last user opens the tip page instead of page 1.
        assertTrue(shown(a, "xw_login_tip_node"));
        assertEquals("欢迎回来 player01 ,正在为您自动登录…", text(a, "xw_login_tip_text"));
        // 1.5 idle seconds let the delayed automatic login fire; its answer still comes on a
        // worker thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> SdkState.user != null);
        assertEquals("亲爱的 player01 ,登录成功，祝您游戏愉快", text(a, "xw_login_tip_text"));
        // The screen closes after 0.8 more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(a.isFinishing());
        assertEquals("LoginBack(\"" + SdkState.user.getUserId() + "\",\"" + SdkState.user.getLoginToken() + "\")",
                lastGameCall());
    }

    /** "Change account" returns to page 1 and no automatic login follows. */
    @Test
    public void welcomeBackChangeAccount() throws Exception {
        host.registerAndLogin("player01", "secret1");
        LoginActivity a = restart();
        tap(a, "xw_login_tip_changaccount_btn");
        assertTrue(shown(a, "xw_login_home_node"));
        // Three seconds is longer than the 1.5 welcomeBack idles before its login, so a login sent
        // by the tip would show in the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, host.server.received("/v1/users/login").size());
        assertTrue(shown(a, "xw_login_home_node"));
        // Page 1 still shows the saved user's name.
        assertEquals("player01", text(a, "w_login_home_account_input"));
    }

    /** When the saved user no longer logs in, the server's message shows and page 1 returns. */
    @Test
    public void welcomeBackFails() throws Exception {
        host.registerAndLogin("player01", "secret1");
        host.controller.pause().stop().destroy();
        host.close();
        // Unlike restart(), before() sets the host up afresh, so the server no longer knows the
        // saved user.
        host.before();
        LoginActivity a = host.openLogin();
        assertTrue(shown(a, "xw_login_tip_node"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The tip still tries to log in; the server's refusal brings page 1 back and the screen
        // stays open.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a, "xw_login_home_node"));
        assertFalse(a.isFinishing());
    }

    /** The close button closes the login screen. */
    @Test
    public void closeButton() {
        LoginActivity a = host.openLogin();
        tap(a, "xw_login_home_close_btn");
        // Close finishes the screen at once, with no wait.
        assertTrue(a.isFinishing());
    }
}
