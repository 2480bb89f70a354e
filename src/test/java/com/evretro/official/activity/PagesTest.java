/*
 * Checks that the SDK's activities show exactly one page for each page code. Each activity's page
 * roots are listed by resource name; after onPageChanged, shown() collects the visible ones, and
 * that list must hold only the expected root. Codes 1 to 6 go to the login screen, 7 to 13, 16 and
 * 17 to the centre, and 14 and 15 to payment.
 */
package com.evretro.official.activity;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import demo.DemoHost;

import static org.junit.Assert.assertEquals;

/** Each page of the SDK's activities opens alone: its root shows, the others of its activity stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Index i holds the root for login page code i + 1.
     */
    private static final String[] LOGIN_PAGES = {"xw_login_home_node", "xw_login_register_node",
            "xw_login_question_node", "xw_login_change_password_node", "xw_login_tip_node",
            "xw_login_screenshot_node"};
    /**
     * Paired by index with centerCodes below.
     */
    private static final String[] CENTER_PAGES = {"xw_center_user_node", "xw_center_kefu_node",
            "xw_center_gift_node", "xw_center_bind_node", "xw_center_realname_node",
            "xw_center_change_password_node", "xw_center_bind_view_node", "xw_center_realname_node_close",
            "xw_debug_view"};
    private static final String[] PAY_PAGES = {"xw_pay_info_node", "xw_pay_web_node"};

    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();

    /**
     * Returns the visible roots in array order, so any extra visible page shows up in the failing
     * list.
     */
    private static List<String> shown(BaseActivity activity, String[] pages) {
        List<String> shown = new ArrayList<>();
        for (String page : pages) {
            if (DemoHost.find(activity, page).getVisibility() == View.VISIBLE) {
                shown.add(page);
            }
        }
        return shown;
    }

    @Test
    public void eachPageShowsAlone() {
        // registerAndLogin returns the login screen it used, which is reused here for page
        // switching.
        LoginActivity login = host.registerAndLogin("player01", "secret1");
        for (int page = 1; page <= 6; page++) {
            login.onPageChanged(page);
            assertEquals(List.of(LOGIN_PAGES[page - 1]), shown(login, LOGIN_PAGES));
        }
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        int[] centerCodes = {7, 8, 9, 10, 11, 12, 13, 16, 17};
        for (int i = 0; i < centerCodes.length; i++) {
            center.onPageChanged(centerCodes[i]);
            assertEquals(List.of(CENTER_PAGES[i]), shown(center, CENTER_PAGES));
        }
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The web page comes first and then the info page, so switching back must hide the web
        // page again.
        pay.onPageChanged(15);
        assertEquals(List.of(PAY_PAGES[1]), shown(pay, PAY_PAGES));
        pay.onPageChanged(14);
        assertEquals(List.of(PAY_PAGES[0]), shown(pay, PAY_PAGES));
    }
}
