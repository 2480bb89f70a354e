package demo;

import android.view.View;

import com.evretro.official.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo app's start (see README): runs demo.MainActivity under Robolectric against the SDK
 * server stand-in, then prints what JSBridge handed the game and the screen that opened (the login page, or the
 * welcome-back page when a last user is saved).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void run() throws Exception {
        DemoHost host = new DemoHost();
        host.before();
        try {
            LoginActivity login = host.openLogin();
            for (String call : DemoHost.gameCalls()) {
                System.out.println("JSBridge -> game: " + call);
            }
            for (String page : new String[]{"xw_login_home_node", "xw_login_tip_node"}) {
                if (DemoHost.find(login, page).getVisibility() == View.VISIBLE) {
                    System.out.println("Screen opened: LoginActivity, page " + page);
                }
            }
        } finally {
            host.close();
        }
    }
}
