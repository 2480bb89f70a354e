/*
 * Robolectric tests that open CenterActivity pages through UserLogic from the demo's MainActivity,
 * as the float menu does. They drive the bind, customer-service, gift and debug pages against the
 * DemoHost server. Each test first registers its own player name, then open() turns the recorded
 * start intent into a built activity; gift rows are built straight from the list adapter.
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.official.common.SdkState;
import com.evretro.official.logic.AccountLogic;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.OaidHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import demo.DemoHost;

import static demo.DemoHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterPagesTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage();

    /** Opens the centre the way the float menu does: UserLogic from the game's activity (0: user centre). */
    private CenterActivity open(int page) {
        demo.MainActivity main = host.controller.get();
        // Page 0 goes through openCenter, which picks the starting page itself; other numbers,
        // such as 8 or 9, open that page directly.
        if (page == 0) {
            UserLogic.getInstance().openCenter(main);
        } else {
            UserLogic.getInstance().openCenterPage(main, page);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CenterActivity.class, intent).setup().get();
    }

    private static boolean shown(Activity a, String node) {
        // Only the node's own visibility counts here; isShown, used in the debug tests, also
        // requires every parent to be visible.
        return find(a, node).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, String id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    private static ListView list(Activity a) {
        return (ListView) find(a, "xw_center_gift_listview");
    }

    /** A row of the gift list as its adapter makes it. */
    private static View row(Activity a, int i) {
        // getView with no convert view builds a fresh row from the adapter's current data, so
        // every call sees updates; clicks on its button rely on getView attaching the listener.
        return list(a).getAdapter().getView(i, null, list(a));
    }

    private static View inRow(View row, String id) {
        // Resolves the id by name in the row's package; an unknown name resolves to 0.
        return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    private static Button rowButton(Activity a, int i) {
        return (Button) inRow(row(a, i), "xw_center_gift_item_getbtn");
    }

    /** The first open of an unbound account shows the bind tip; bind picks a question, binds, returns to 7. */
    @Test
    public void bindSecurityQuestion() {
        host.registerAndLogin("player01", "secret1");
        CenterActivity a = open(0);
        assertTrue(shown(a, "xw_center_bind_view_node"));
        find(a, "xw_center_bind_tip_do").performClick();
        assertTrue(shown(a, "xw_center_bind_node"));
        find(a, "xw_center_bind_more_question_btn").performClick();
        // The more-questions button shows a popup whose xw_droplist holds the 10 questions.
        ListView list = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(
                a.getResources().getIdentifier("xw_droplist", "id", a.getPackageName()));
        assertEquals(10, list.getAdapter().getCount());
        // Position 2 is the third item, and the server later receives "3", so the question numbers
        // sent start at 1.
        shadowOf(list).performItemClick(2);
        assertEquals("您配偶的姓名", text(a, "xw_center_bind_question_input"));
        ((EditText) find(a, "xw_center_bind_answer_input")).setText("Lily");
        find(a, "xw_center_bind_confirm_btn").performClick();
        // Binding is asynchronous, so the test waits for the user node before it checks the
        // request, the toast and the stored flag.
        DemoHost.waitFor(() -> shown(a, "xw_center_user_node"));
        assertEquals("3", host.server.received("/v1/users/security-question").get(0).get("securityQuestion").getAsString());
        assertEquals("密保问题绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkState.user.getIsBind());
        assertTrue(AccountLogic.getInstance(a).getStorage().loadAll().get(0).getIsBind());
    }

    /** Bind tip "later" goes to 7; a later open goes straight to 7; binding an account bound on the server marks it bound. */
    @Test
    public void bindTipLaterAndBindAgain() {
        host.registerAndLogin("player02", "secret1");
        CenterActivity a = open(0);
        // The tip's later button skips binding and leaves the account shown as unbound.
        find(a, "xw_center_bind_tip_hold").performClick();
        assertTrue(shown(a, "xw_center_user_node"));
        assertEquals("未绑定", text(a, "xw_center_user_bind_text"));
        // Two rounds: the first binds normally; the second, after the local flag is reset, meets a
        // server that already has the account bound.
        for (int i = 0; i < 2; i++) {
            find(a, "xw_center_user_bind_btn").performClick();
            assertTrue(shown(a, "xw_center_bind_node"));
            ((EditText) find(a, "xw_center_bind_answer_input")).setText("Lily");
            find(a, "xw_center_bind_confirm_btn").performClick();
            // Both conditions must hold, so the wait covers the server's answer as well as the
            // page switch.
            DemoHost.waitFor(() -> shown(a, "xw_center_user_node") && SdkState.user.getIsBind());
            if (i == 0) {
                SdkState.user.setBind(false);   // stale local state: the server has it bound already
            }
        }
        // The last toast is the second round's already-bound answer, yet the label and the stored
        // account still show the account as bound.
        assertEquals("该账号已绑定过密保问题", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", text(a, "xw_center_user_bind_text"));
        assertTrue(AccountLogic.getInstance(a).getStorage().loadAll().get(0).getIsBind());
        // A new open of the now bound account skips the tip and shows the user node.
        assertTrue(shown(open(0), "xw_center_user_node"));
    }

    /** The contacts load from the server and show; shown again, the cached contacts show at once. */
    @Test
    public void customerService() {
        host.registerAndLogin("player03", "secret1");
        CenterActivity a = open(8);
        // Contacts arrive asynchronously; an empty phone label means they have not loaded yet.
        DemoHost.waitFor(() -> !text(a, "xw_center_kefu_phone_text").isEmpty());
        assertEquals("400-000-0000", text(a, "xw_center_kefu_phone_text"));
        assertEquals("service@sdk.example", text(a, "xw_center_kefu_mail_text"));
        assertEquals("10000", text(a, "xw_center_kefu_qq_text"));
        assertEquals("100000000", text(a, "xw_center_kefu_qun_text"));
        find(a, "xw_center_kefu_close_btn").performClick();
        assertTrue(a.isFinishing());
        // The second open shows the phone without waiting, and the server saw only one request, so
        // the contacts came from a cache.
        CenterActivity b = open(8);
        assertEquals("400-000-0000", text(b, "xw_center_kefu_phone_text"));
        assertEquals(1, host.server.received("/v1/customer-service").size());
    }

    /** The bag lists the gifts; receiving one marks it received; the box tab copies its code. */
    @Test
    public void giftsReceiveAndCopy() {
        host.registerAndLogin("player04", "secret1");
        CenterActivity a = open(9);
        // The adapter is set only once the gift list has loaded.
        DemoHost.waitFor(() -> list(a).getAdapter() != null);
        assertEquals(3, list(a).getAdapter().getCount());
        assertEquals("新手礼包", ((TextView) inRow(row(a, 0), "xw_center_gift_item_title")).getText().toString());
        rowButton(a, 0).performClick();
        // Receiving a gift changes the row's button text to 已领取 and disables the button.
        DemoHost.waitFor(() -> "已领取".contentEquals(rowButton(a, 0).getText()));
        assertFalse(rowButton(a, 0).isEnabled());
        // The right tab lists one entry, whose button copies the code instead of receiving.
        find(a, "xw_center_gift_switch_right_btn").performClick();
        DemoHost.waitFor(() -> "复制".contentEquals(rowButton(a, 0).getText()));
        assertEquals(1, list(a).getAdapter().getCount());
        rowButton(a, 0).performClick();
        String code = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The copied text is the end of the row's card-id label, so the label may carry a prefix
        // before the code.
        assertTrue(((TextView) inRow(row(a, 0), "xw_center_gift_item_cardid")).getText().toString().endsWith(code));
        assertEquals("兑换码已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Gift button states: none left shows "gone"; one taken by others meanwhile clears its amount. */
    @Test
    public void giftNoneLeft() {
        // Gift 1, with amount 0 on the server, loads as a disabled 已领完 row, while gift 2 stays
        // enabled.
        host.server.gifts.get(1).amount = 0;
        host.registerAndLogin("player05", "secret1");
        CenterActivity a = open(9);
        DemoHost.waitFor(() -> list(a).getAdapter() != null);
        assertTrue(rowButton(a, 2).isEnabled());
        assertEquals("已领完", rowButton(a, 1).getText().toString());
        assertFalse(rowButton(a, 1).isEnabled());
        // Emptying gift 2 after the list has loaded makes the server refuse the claim; the row
        // then switches to a disabled 已领完 button and a toast appears.
        host.server.gifts.get(2).amount = 0;
        rowButton(a, 2).performClick();
        DemoHost.waitFor(() -> "已领完".contentEquals(rowButton(a, 2).getText()));
        assertFalse(rowButton(a, 2).isEnabled());
        assertEquals("该礼包已被领完", ShadowToast.getTextOfLatestToast());
    }

    /** Six taps on the version open the debug panel; APK info; back; back on the main page closes. */
    @Test
    public void debugPanel() {
        host.registerAndLogin("player06", "secret1");
        CenterActivity a = open(7);
        // Five taps are not enough; the sixth opens the debug view.
        for (int i = 0; i < 5; i++) {
            find(a, "tv_debug").performClick();
        }
        assertFalse(shown(a, "xw_debug_view"));
        find(a, "tv_debug").performClick();
        assertTrue(shown(a, "xw_debug_view"));
        // The report-debug entry is hidden here; reportDebug, which sets host.server.isDebug,
        // finds it shown.
        assertEquals(View.GONE, find(a, "ll_report_debug").getVisibility());
        find(a, "ll_apk_info").performClick();
        DemoHost.idle();
        // The expected line joins name, package, unique id, an empty IMEI, OAID and MAC with |,
        // matching the six labels read below.
        assertEquals("evretro demo|" + a.getPackageName() + "|" + AndroidUtil.getUniqueId(a) + "||"
                        + OaidHelper.getOaid() + "|020000000000",
                text(a, "tv_name") + "|" + text(a, "tv_package") + "|" + text(a, "tv_uuid") + "|"
                        + text(a, "tv_imei") + "|" + text(a, "tv_oaid") + "|" + text(a, "tv_mac"));
        // The first back returns from APK info to the debug menu; the second, on that menu,
        // finishes the activity.
        find(a, "ll_back").performClick();
        DemoHost.idle();
        assertTrue(find(a, "ll_apk_info").isShown());
        find(a, "ll_back").performClick();
        assertTrue(a.isFinishing());
    }

    /** Report debug shows when init says debug; its buttons report register and pay to the init's channel. */
    @Test
    public void reportDebug() {
        // Both server values are set before login, so the init response carries them when page 17
        // opens.
        host.server.isDebug = true;
        host.server.ttType = 1;
        host.registerAndLogin("player07", "secret1");
        CenterActivity a = open(17);
        DemoHost.idle();
        find(a, "ll_report_debug").performClick();
        DemoHost.idle();
        // Clearing the logs makes the register and pay reports the first two GameReportHelper
        // entries.
        ShadowLog.clear();
        find(a, "tv_register").performClick();
        find(a, "tv_pay").performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameReportHelper");
        assertEquals("onEventRegister method=mobile isSuccess=true", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("onEventPurchase contentType=168钻石"));
        find(a, "ll_back").performClick();
        DemoHost.idle();
        // Back from report debug returns to the debug menu, where ll_report_debug is shown.
        assertTrue(find(a, "ll_report_debug").isShown());
    }
}
