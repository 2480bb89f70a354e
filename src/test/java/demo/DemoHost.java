package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evretro.official.activity.LoginActivity;

import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.logic.FloatViewManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the demo start and the tests: runs the SDK server stand-in behind the
 * JVM proxy setting, starts demo.MainActivity, answers the permission dialogs as a user who taps
 * "allow", and lets the main looper run while the SDK's requests are on their way.
 */
public class DemoHost extends ExternalResource {
    public SdkServer server;
    public ActivityController<? extends MainActivity> controller;
    public ActivityController<LoginActivity> login;
    private boolean realNamePage = true;
    private boolean playTimeRules = true;

    /** A login opens no real-name page (page 16) for an unverified account. */
    public DemoHost withoutRealNamePage() {
        realNamePage = false;
        return this;
    }

    /** A login starts no play-time timer. */
    public DemoHost withoutPlayTimeRules() {
        playTimeRules = false;
        return this;
    }

    @Override
    public void before() throws Exception {
        server = new SdkServer();
        server.openRealName = realNamePage;
        server.openAntiAddiction = playTimeRules;
        server.start();
        server.useAsProxy();
    }

    @Override
    public void after() {
        try {
            close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public MainActivity startApp() {
        return startApp(MainActivity.class);
    }

    public <T extends MainActivity> T startApp(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controller = c;
        allowPermissions(c.get());
        return c.get();
    }

    /** Starts the app and opens the screen that its login started (LoginActivity after init). */
    public LoginActivity openLogin() {
        MainActivity main = startApp();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return login.get();
    }

    /** Registers a new account on the register page (page 2), which then logs it in. */
    public LoginActivity registerAndLogin(String name, String password) {
        return register(openLogin(), name, password);
    }

    /** Registers a new account on an open login screen's register page, which then logs it in. */
    public static LoginActivity register(LoginActivity activity, String name, String password) {
        activity.onPageChanged(2);
        ((EditText) find(activity, "xw_login_register_account_input")).setText(name);
        ((EditText) find(activity, "xw_login_register_password_input")).setText(password);
        find(activity, "xw_login_register_confirm_btn").performClick();
        waitFor(() -> SdkState.user != null);
        return activity;
    }

    /** A view of the SDK's screens, looked up by name as the SDK does it. */
    public static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Taps "allow" on every permission dialog the activity shows, in turn. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 10; i++) {
            idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == null || request == answered) {
                return;
            }
            answered = request;
            // The system closes its permission dialog: drop its intent and its pending flag.
            shadow.getNextStartedActivity();
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What JSBridge handed the game's page, in order. */
    public static List<String> gameCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JSBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    /** Stops the stand-in and clears the SDK's singletons and state, which outlive a test. */
    public void close() throws Exception {
        // Requests still on their way would reach the next test's stand-in: let them land here.
        java.util.Set<?> running = ReflectionHelpers.getStaticField(
                com.evretro.official.network.ApiAsyncTask.class, "RUNNING_TASKS");
        waitFor(running::isEmpty);
        FloatViewManager.getInstance().destroyFloatView();
        server.stop();
        for (String name : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(name);
        }
        for (String name : new String[]{"com.evretro.official.open.Api", "com.evretro.official.open.CallbackHandler",
                "com.evretro.official.logic.AccountLogic", "com.evretro.official.logic.InitLogic",
                "com.evretro.official.logic.UserLogic", "com.evretro.official.logic.PayLogic",
                "com.evretro.official.logic.FloatViewManager", "com.evretro.official.network.ApiClient",
                "com.evretro.official.util.ResourcesUtil", "com.evretro.official.util.UiUtil", "com.evretro.official.util.ReportDebugHelper",
                "com.evretro.official.storage.PreferencesUserStorage",
                "com.evretro.official.storage.SqliteUserStorage", "demo.MainActivity"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SdkState.appContext = null;
        SdkState.netIp = null;
        SdkState.userLoggedIn = false;
        SdkState.initState = 3;
        SdkState.autoLoginPending = false;
        SdkState.hasLoggedOut = false;
        SdkState.centerOpened = false;
        SdkState.appInfo = null;
        SdkState.resetUserName = "";
        SdkState.user = null;
        SdkState.customer = null;
        SdkState.payInfo = null;
        SdkState.payUrl = null;
        SdkState.initResult = new com.evretro.official.vo.InitialResultBean();
        SdkState.securityQuestionId = 0;
        SdkState.currentActivity = null;
        SdkState.screenshotArea = null;
        Constant.SDK_DEBUG = false;
        Constant.UPLOAD_OPEN = false;
        Constant.UPLOAD_TYPE = 0;
        Constant.REPORT_TYPE = 0;
        Log.i("DemoHost", "closed");
    }
}
