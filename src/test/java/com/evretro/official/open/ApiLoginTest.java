package com.evretro.official.open;

import android.Manifest;

import com.evretro.official.activity.LoginActivity;
import com.evretro.official.common.SdkState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import demo.DemoHost;
import demo.MainActivity;

import static demo.DemoHost.gameCalls;
import static demo.DemoHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login from the game (SdkManager.login -> Api.xwLogin), and the init it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApiLoginTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage();

    /** After a login the game hears LoginBack(uid, token); a login while signed in answers at once. */
    @Test
    public void loginFromGame() {
        host.registerAndLogin("player01", "secret1");
        String back = "LoginBack(\"" + SdkState.user.getUserId() + "\",\"" + SdkState.user.getLoginToken() + "\")";
        waitFor(() -> gameCalls().size() == 2);
        MainActivity.sdkManager.login();
        assertEquals(Arrays.asList("InitBack(true)", back, back), gameCalls());
        assertNull(shadowOf(host.controller.get()).getNextStartedActivity());
        assertEquals(1, host.server.received("/v1/users/login").size());
    }

    /** A login after a failed init runs init again, which goes on to the login screen. */
    @Test
    public void loginBeforeInitRunsInit() throws Exception {
        host.server.stop();
        MainActivity main = host.startApp();
        waitFor(() -> !gameCalls().isEmpty());
        assertEquals("InitBack(false)", gameCalls().get(0));

        host.server.start();
        host.server.useAsProxy();
        MainActivity.sdkManager.login();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("InitBack(false)", "InitBack(true)"), gameCalls());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** With storage already granted, the phone-state grant (999003) goes straight on to init. */
    @Test
    public void phoneStateGrantResumesInit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.startApp();
        assertEquals(999003, shadowOf(main).getLastRequestedPermission().requestCode);
        waitFor(() -> !gameCalls().isEmpty());
        assertEquals("InitBack(true)", gameCalls().get(0));
    }
}
