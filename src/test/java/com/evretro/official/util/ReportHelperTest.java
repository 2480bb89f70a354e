/*
 * Checks how the SDK reports init, register, pay and lifecycle events to ad channels and to the
 * server's `/report-log`. A test Application packs a `channel.properties` asset naming the channel
 * type. The server's `ttOpen`/`ttType` answer to init picks which channel gets reports. Results
 * are read from Robolectric log tags, the bodies the server received and the per-type record file
 * under `Constant.FILEPATH`. `setUp` empties that folder so each test starts with no
 * first-register or first-pay marks.
 */
package com.evretro.official.util;

import android.content.res.AssetManager;
import android.webkit.WebView;

import com.evretro.official.XwApplication;
import com.evretro.official.activity.LoginActivity;
import com.evretro.official.activity.PayActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.open.Api;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import demo.DemoHost;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule turns off the real-name page and the play-time rules, so no dialogs interrupt the
 * register and pay flows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();

    /** An Application whose packed channel.properties names a report channel. */
    public abstract static class ChannelApp extends XwApplication {
        abstract int type();

        @Override
        public AssetManager getAssets() {
            try {
                File apk = File.createTempFile("channel", ".apk");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                    out.putNextEntry(new ZipEntry("assets/channel.properties"));
                    out.write(("report_name=game\nreport_id=123\nreport_type=" + type() + "\n").getBytes(StandardCharsets.UTF_8));
                }
                AssetManager assets = new AssetManager();
                // `addAssetPath` is not public API, so it is called by reflection.
                ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
                return assets;
            } catch (Exception e) {
                // `getAssets` cannot throw checked exceptions, so any failure surfaces as a test
                // failure instead.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Type 3 leads to the `BaiduAction` log tag in these tests.
     */
    public static class BdApp extends ChannelApp {
        int type() {
            return 3;
        }
    }

    /**
     * Type 4 leads to the `GDTAction` and `ActionUtils` log tags in these tests.
     */
    public static class GdtApp extends ChannelApp {
        int type() {
            return 4;
        }
    }

    /**
     * Type 5 leads to the `GismSDK` log tag in these tests.
     */
    public static class UcApp extends ChannelApp {
        int type() {
            return 5;
        }
    }

    @Before
    public void setUp() throws Exception {
        // `listFiles` returns null when the folder does not exist yet; the empty array then skips
        // the loop.
        File[] records = new File(Constant.FILEPATH).listFiles();
        for (File f : records == null ? new File[0] : records) {
            f.delete();
        }
    }

    private static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    /** The types of the reports /report-log got: 0 init, 1 register, 2 pay. */
    private String reportLog() {
        // Concatenates types in the order the server received them, so init, one register and two
        // pays read as "0122".
        StringBuilder sb = new StringBuilder();
        for (JsonObject o : host.server.received("/report-log")) {
            sb.append(o.get("type").getAsString());
        }
        return sb.toString();
    }

    private static List<String> record(int type) throws Exception {
        // The file name joins the game id and the report type; each line is one key=value entry.
        return Files.readAllLines(new File(Constant.FILEPATH + "YOUR_GAME_ID_" + type + ".properties").toPath());
    }

    /** Logs out and registers another account on the login screen's page 2. */
    private void registerAnother(String name) {
        MainActivity main = host.controller.get();
        // Logging out first makes the following `login` open the login screen, whose started
        // intent is consumed here to build it.
        Api.getInstance(main).xwLogout(main);
        MainActivity.sdkManager.login();
        DemoHost.register(Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get(), name, "secret1");
    }

    /** Pays from the game; the test answers paid (1) through the pay page's interface. */
    private void pay() {
        MainActivity main = host.controller.get();
        MainActivity.sdkManager.pay("r1,10,hero,1,6,g1,金币,ext");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf((WebView) DemoHost.find(pay, "xw_pay_web_view_content")).getJavascriptInterface("xw_pay");
        // Status 1 is paid; `idle` lets the pay report work posted on the main thread run before
        // the caller checks anything.
        ReflectionHelpers.callInstanceMethod(bridge, "updatePayStatus", ClassParameter.from(int.class, 1));
        DemoHost.idle();
    }

    /**
     * report_type 4 inits that channel's SDK; with ttOpen and ttType 4 from init, the first
     * register and the first pay reach it once, each one reaches /report-log, resume reaches it,
     * and the record file keeps init_time, firstRegister and firstPay.
     */
    @Test
    @Config(application = GdtApp.class)
    public void channelGetsFirstRegisterAndPay() throws Exception {
        // These two values come back in the init answer and point reports at the type 4 channel.
        host.server.ttOpen = 1;
        host.server.ttType = 4;
        host.registerAndLogin("player01", "secret1");
        // Two registers and two pays: `ActionUtils` logs twice, only the first of each, and
        // `/report-log` gets one register and both pays.
        registerAnother("player02");
        pay();
        pay();
        // The resume is what logs `START_APP` to the channel.
        host.controller.pause().resume();
        DemoHost.waitFor(() -> reportLog().length() == 4);
        assertEquals("0122", reportLog());
        assertEquals(Arrays.asList("init userActionSetId=123 appSecretKey=game channel=shxw", "logAction START_APP"), logs("GDTAction"));
        assertEquals(2, logs("ActionUtils").size());
        assertTrue(logs("ActionUtils").get(1).contains("contentId=g1 contentNumber=1 paymentChannel= currency=CNY value=600"));
        assertTrue(record(4).get(0).startsWith("init_time="));
        // Both first-time marks are written after `init_time`, in the order the events happened.
        assertEquals(Arrays.asList("firstRegister=1", "firstPay=1"), record(4).subList(1, 3));
    }

    /**
     * A record from a run on an earlier day, with its register already reported: report_type 3
     * inits its channel; a register reaches neither; a pay reaches /report-log only; resume reaches it.
     */
    @Test
    @Config(application = BdApp.class)
    public void recordOfEarlierDayKeepsChannelToFirsts() throws Exception {
        host.server.ttOpen = 1;
        host.server.ttType = 3;
        String earlier = "init_time=" + (System.currentTimeMillis() - 86400000L);
        // Written before startup, so init finds a record from the day before with the register
        // already marked.
        FileUtils.writeFile(Constant.FILEPATH + "YOUR_GAME_ID_3.properties", earlier + "\nfirstRegister=1\n");
        host.registerAndLogin("player01", "secret1");
        pay();
        host.controller.pause().resume();
        DemoHost.waitFor(() -> reportLog().length() == 2);
        // Init and the pay reach `/report-log`; the register adds no 1.
        assertEquals("02", reportLog());
        assertEquals(Arrays.asList("init appId=123 appSecret=game", "logAction START_APP"), logs("BaiduAction"));
        // The record is left exactly as written: the old `init_time` is kept and no `firstPay`
        // line is added.
        assertEquals(Arrays.asList(earlier, "firstRegister=1"), record(3));
    }

    /** The device gives no OAID (the id SDK does not support it), so init gets the default. */
    @Test
    public void initGetsDefaultOaid() {
        // No `@Config`, so no channel asset: init still runs the id SDK once and sends its default
        // OAID as `idfa`.
        host.startApp();
        DemoHost.waitFor(() -> !DemoHost.gameCalls().isEmpty());
        assertEquals(Arrays.asList("InitEntry"), logs("JLibrary"));
        assertEquals(1, logs("MdidSdkHelper").size());
        assertEquals("000000-000000", OaidHelper.getOaid());
        assertEquals("000000-000000", host.server.received("/v1/inits").get(0).get("idfa").getAsString());
    }

    /** report_type 5: Gism is inited with the Application and hands init the OAID (none: the default); ttType 5 reports to it. */
    @Test
    @Config(application = UcApp.class)
    public void gismChannelGivesOaidAndReports() {
        host.server.ttOpen = 1;
        host.server.ttType = 5;
        host.registerAndLogin("player01", "secret1");
        host.controller.pause().resume();
        assertEquals("000000-000000", host.server.received("/v1/inits").get(0).get("idfa").getAsString());
        // For type 5 the OAID comes from Gism (`getOaid` below), so the id SDK path logs nothing.
        assertTrue(logs("JLibrary").isEmpty());
        assertEquals(Arrays.asList("init appID=123 appName=game appChannel=shxw", "getOaid",
                "onEvent register {registerType=mobile, isRegisterSuccess=true}", "onLaunchApp"), logs("GismSDK"));
    }

    /** ttType 1 from init inits that channel itself, and resume, pause and register reach it. */
    @Test
    public void ttTypeOneFromInit() {
        host.server.ttOpen = 1;
        host.server.ttType = 1;
        // With type 1 the channel is set up from these init values, not from an asset; 456 shows
        // up as `aid` in the `AppLog` init.
        host.server.ttAppId = "456";
        host.server.ttAppName = "game";
        host.registerAndLogin("player01", "secret1");
        host.controller.pause();
        assertEquals(Arrays.asList("init aid=456 channel=shxw uriConfig=0 enablePlay=true"), logs("AppLog"));
        assertEquals(Arrays.asList("onEventRegister method=mobile isSuccess=true"), logs("GameReportHelper"));
        // The third `xw_Report` entry is the resume; the pause, sent last, is the final one.
        assertEquals("reportResume", logs("xw_Report").get(2));
        assertEquals("reportPause", logs("xw_Report").get(logs("xw_Report").size() - 1));
    }

    /** The debug panel's helper reports straight to the channel, with no gate or first-time check. */
    @Test
    public void debugHelperReportsWithoutGates() {
        ReportDebugHelper.getInstance().reportRegister(3, "mobile", true);
        ReportDebugHelper.getInstance().reportRegister(3, "mobile", true);
        // Type 4 with amount 1 logs value=100, the same scale as the 600 seen in the first test.
        ReportDebugHelper.getInstance().reportPay(4, "168钻石", "168钻石", "11011001", 1, "1", "CNY", true, 1, "o1");
        ReportDebugHelper.getInstance().reportRegister(2, "mobile", true);
        assertEquals(Arrays.asList("logAction REGISTER", "logAction REGISTER"), logs("BaiduAction"));
        assertTrue(logs("ActionUtils").get(0).endsWith("value=100 isSuccess=true"));
        // Type 2 reports nothing under the `TurboAgent` tag.
        assertTrue(logs("TurboAgent").isEmpty());
    }
}
