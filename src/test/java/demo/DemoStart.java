package demo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The demo app's start (see README): runs demo.MainActivity under Robolectric against the SDK
 * server stand-in, then prints what JSBridge handed the game and the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void run() throws Exception {
        DemoHost host = new DemoHost();
        try {
            Activity main = host.startApp();
            DemoHost.waitFor(() -> !DemoHost.gameCalls().isEmpty());
            Intent next = shadowOf(main).peekNextStartedActivity();
            DemoHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            next = shadowOf(main).peekNextStartedActivity();
            for (String call : DemoHost.gameCalls()) {
                System.out.println("JSBridge -> game: " + call);
            }
            System.out.println("Screen opened: " + next.getComponent().getClassName());
        } finally {
            host.close();
        }
    }
}
