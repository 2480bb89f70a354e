package com.evretro.official.util;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.SdkState;
import com.evretro.official.dialog.QuitOrRealNameDialog;
import com.evretro.official.dialog.RealNameDialog;
import com.evretro.official.dialog.TimeExitDialog;
import com.evretro.official.dialog.TimeWarnDialog;
import com.evretro.official.dialog.WarnToRealNameDialog;
import com.evretro.official.open.Api;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import demo.DemoHost;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play-time rules; the stand-in's allowed hours are its defaults, 08:00-22:00. */
@RunWith(RobolectricTestRunner.class)
public class CertificationUtilTest {
    private final TimeZone zone = TimeZone.getDefault();
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device (and the stand-in, which shares the JVM) in a time zone where it is now hour:minute. */
    private static void localTime(int hour, int minute) {
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        int off = Math.floorMod(hour * 60 + minute - utc + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", off < 0 ? '-' : '+', Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int id(Dialog dialog, String name) {
        return ResourcesUtil.getInstance(dialog.getContext()).getId(name);
    }

    /** The dialogs of this type shown so far whose message holds this text. */
    private static List<Dialog> dialogs(Class<?> type, String text) {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && ((TextView) d.findViewById(id(d, "tv_content"))).getText().toString().contains(text)) {
                list.add(d);
            }
        }
        return list;
    }

    private static Dialog shown(Class<?> type, String text) {
        List<Dialog> list = dialogs(type, text);
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static void tap(Dialog dialog, String name) {
        dialog.findViewById(id(dialog, name)).performClick();
    }

    /** Logs in again from the game: the login screen, then account and password. */
    private void login(String name, String password) {
        MainActivity main = host.controller.get();
        MainActivity.sdkManager.login();
        DemoHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) DemoHost.find(activity, "w_login_home_account_input")).setText(name);
        ((EditText) DemoHost.find(activity, "w_login_home_password_input")).setText(password);
        DemoHost.find(activity, "xw_login_home_login_btn").performClick();
        DemoHost.waitFor(() -> SdkState.user != null);
    }

    /**
     * An unverified account playing past 22:00 gets QuitOrRealNameDialog, whose "go
     * real-name" opens RealNameDialog; verified there as a minor (which logs out), it logs in again
     * and past 22:00 gets TimeExitDialog, whose exit logs out.
     */
    @Test
    public void pastAllowedHoursQuitOrRealNameThenTimeExit() {
        localTime(21, 58);
        host.registerAndLogin("player01", "secret1");
        play(60);
        assertEquals(0, dialogs(QuitOrRealNameDialog.class, "").size());
        play(121);
        tap(shown(QuitOrRealNameDialog.class, "您的账号未成年，22:00-08:00无法游戏。"), "tv_to_realname");
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(realName instanceof RealNameDialog);
        ((EditText) realName.findViewById(id(realName, "xw_center_realname_name_close_input"))).setText("张三");
        ((EditText) realName.findViewById(id(realName, "xw_center_realname_card_close_input")))
                .setText("110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        tap(realName, "xw_center_realname_confirm_close_btn");
        DemoHost.waitFor(() -> SdkState.user == null);

        login("player01", "secret1");
        play(181);
        tap(shown(TimeExitDialog.class, "22:00-08:00无法游戏"), "tv_exit_game");
        assertNull(SdkState.user);
        assertEquals("logoutBack()", DemoHost.gameCalls().get(DemoHost.gameCalls().size() - 1));
    }

    /**
     * Playing to the day's limit: the 60-minute warning, the 5-minute warning, then the limit; beat
     * reports carry the online time every gap; exit logs out and stops the timer, and a later login
     * with the day's count spent gets the limit dialog and no timer.
     */
    @Test
    public void dayLimitWarningsAndBeatReports() {
        localTime(10, 0);
        host.server.beatReportGap = 900;
        host.registerAndLogin("player01", "secret1");
        int limit = AndroidUtil.getDailyPlayLimitSeconds();
        play(3601);
        shown(WarnToRealNameDialog.class, "已满60分钟");
        play(limit - 300 - 3600);
        shown(TimeWarnDialog.class, "5分钟后");
        play(300);
        Dialog quit = shown(QuitOrRealNameDialog.class, "今日游戏时间为" + limit / 3600.0 + "小时");
        int reports = limit / 900 + 1;
        DemoHost.waitFor(() -> host.server.received("/v1/users/report-user-info").size() == reports);
        assertEquals(String.valueOf(limit), host.server.received("/v1/users/report-user-info").get(reports - 1).get("onlineTime").getAsString());
        tap(quit, "tv_quit_game");
        assertNull(SdkState.user);

        login("player01", "secret1");
        shown(QuitOrRealNameDialog.class, "当日游戏时间已达上限");
        play(900);
        DemoHost.idle();
        assertEquals(reports, host.server.received("/v1/users/report-user-info").size());
    }

    /**
     * Beat reports off: the count is kept on the device each minute; a login later the same day
     * goes on from it (and its hour is now, not now plus the earlier play); with the day's count
     * spent it gets the limit dialog; after a day's change the count starts anew.
     */
    @Test
    public void localCountWithoutBeatReports() {
        localTime(21, 30);
        host.server.openBeatReport = false;
        host.registerAndLogin("player01", "secret1");
        MainActivity main = host.controller.get();
        PreferencesHelper prefs = new PreferencesHelper(main, "game_info");
        String id = SdkState.user.getUserId();
        play(120);
        assertEquals(120, prefs.getInt(id, 0));
        Api.getInstance(main).xwLogout(main);

        prefs.setInt(id, 1800);
        login("player01", "secret1");
        play(61);
        assertEquals(1860, prefs.getInt(id, 0));
        assertEquals(0, dialogs(QuitOrRealNameDialog.class, "无法游戏").size());
        Api.getInstance(main).xwLogout(main);

        prefs.setInt(id, AndroidUtil.getDailyPlayLimitSeconds());
        login("player01", "secret1");
        shown(QuitOrRealNameDialog.class, "当日游戏时间已达上限");
        Api.getInstance(main).xwLogout(main);

        prefs.setLong(id + "_time", System.currentTimeMillis() - 86400000L);
        login("player01", "secret1");
        play(61);
        assertEquals(60, prefs.getInt(id, 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(host.server.received("/v1/users/report-user-info").isEmpty());
    }
}
