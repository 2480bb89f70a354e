package demo;

import android.content.Intent;
import android.content.res.AssetManager;

import com.evretro.official.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final DemoHost host = new DemoHost();

    /** The start inits the SDK against the server; the game hears InitBack(true), then login opens. */
    @Test
    public void startInitsAndOpensLogin() {
        MainActivity main = host.startApp();
        // Init runs off the main thread, so a single idle can miss it; waitFor keeps running the
        // looper until the login intent is queued.
        DemoHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("InitBack(true)", DemoHost.gameCalls().get(0));
        assertEquals(1, host.server.received("/v1/inits").size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A host without channel.properties: init fails with -1 and the game hears InitBack(false). */
    public static class NoConfigActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            // A fresh AssetManager stands in for the activity's own, so the channel config it
            // reads from assets is not there.
            return new AssetManager();
        }
    }

    @Test
    public void missingChannelConfigFailsInit() {
        host.startApp(NoConfigActivity.class);
        // Waits for the first JSBridge message, which carries the init result.
        DemoHost.waitFor(() -> !DemoHost.gameCalls().isEmpty());
        assertEquals("InitBack(false)", DemoHost.gameCalls().get(0));
        assertTrue(host.server.received("/v1/inits").isEmpty());
    }
}
