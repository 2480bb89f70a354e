/*
 * Robolectric tests of the floating button the SDK adds to the host activity's window once a
 * player is logged in. Each test finds the button among the views the shadowed window manager
 * holds, drives it with synthetic touches on its small logo, and reads the window's layout params
 * for its position. Shows are posted, so the main looper is idled after each state change before
 * anything is checked.
 */
package com.evretro.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.open.Api;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import demo.DemoHost;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    @Rule
    public final DemoHost host = new DemoHost().withoutRealNamePage().withoutPlayTimeRules();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host.registerAndLogin("player01", "secret1");
        main = host.controller.get();
        // The button is only added after a login and its show is posted, so this idle makes it
        // present before a test reads it.
        DemoHost.idle();
    }

    /** The float button in the host's window, or null. */
    static FloatView floatView(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first FloatView added through the window manager; null means the button is
        // not attached, as after a pause or a destroy.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatView) return (FloatView) v;
        }
        return null;
    }

    private View part(String id) {
        // Throws NullPointerException when the button is not attached, since floatView then
        // returns null.
        return floatView(main).findViewById(main.getResources().getIdentifier(id, "id", main.getPackageName()));
    }

    private void touch(int action, float x, float y) {
        // The x and y given are the finger's screen position, so a drag is a down followed by
        // moves or an up at other points.
        part("xw_float_img_small_logo").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) floatView(main).getLayoutParams();
    }

    /** The centre page a menu entry opened: the visible page node of the started CenterActivity. */
    private boolean opened(String entry, String node) {
        part(entry).performClick();
        // Each call consumes the next started intent, so each click must be followed by exactly
        // one read.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class, intent).setup().get();
        return DemoHost.find(center, node).getVisibility() == View.VISIBLE;
    }

    /** Shown after login, off on pause, back on resume; a tap docks it and opens the menu. */
    @Test
    public void floatButtonShowsAndItsMenuOpensCentrePages() {
        assertNotNull(floatView(main));
        // Pausing removes the button at once; resuming adds it only after the posted show runs,
        // hence the idle.
        host.controller.pause();
        assertNull(floatView(main));
        host.controller.resume();
        DemoHost.idle();
        assertNotNull(floatView(main));

        int width = FloatViewManager.screenWidth;
        // A 4-pixel move between down and up counts as a tap; near the right edge the button docks
        // with x equal to the screen width.
        touch(MotionEvent.ACTION_DOWN, width - 20, 200);
        touch(MotionEvent.ACTION_UP, width - 16, 204);
        assertEquals(width, params().x);
        assertEquals(View.VISIBLE, part("xw_float_layout_menu").getVisibility());
        assertEquals(View.VISIBLE, part("xw_float_layout_menu_logo_right").getVisibility());
        assertEquals(View.GONE, part("xw_float_layout_small").getVisibility());

        // First open of an unbound account: the bind tip (13), then the user centre (7).
        assertTrue(opened("xw_float_layout_user_center", "xw_center_bind_view_node"));
        assertTrue(opened("xw_float_layout_user_center", "xw_center_user_node"));
        assertTrue(opened("xw_float_layout_gift_center", "xw_center_gift_node"));
        assertTrue(opened("xw_float_layout_kefu_center", "xw_center_kefu_node"));
    }

    /**
     * Shown again from another activity after the first one is gone, the float gets that
     * activity's window token; a destroy before a posted show runs leaves nothing to show.
     */
    @Test
    public void showFromAnotherActivityAndDestroyBeforeShow() {
        // With the demo activity destroyed, a plain Activity shows the button through the same Api
        // calls a game would make.
        host.controller.pause().stop().destroy();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Api.getInstance(other).onResume(other);
        DemoHost.idle();
        // getActivityToken is read by reflection; the window must carry this activity's token.
        assertSame(ReflectionHelpers.callInstanceMethod(other, "getActivityToken"),
                ((WindowManager.LayoutParams) floatView(other).getLayoutParams()).token);

        Api.getInstance(other).onPause(other);
        Api.getInstance(other).onResume(other);
        // destroyFloatView runs before the looper idles, so the show posted by onResume finds
        // nothing to add.
        FloatViewManager.getInstance().destroyFloatView();
        DemoHost.idle();
        assertNull(floatView(other));
    }

    /** A drag snaps to the nearer edge; left idle, the logo hides three fifths past that edge. */
    @Test
    public void dragSnapsToEdgeAndIdleHidesIt() {
        int right = FloatViewManager.screenWidth / 2 + 30;
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 100, 80);
        // The window follows the finger less the down point inside the logo: 100 - 20 = 80.
        assertEquals(80, params().x);
        touch(MotionEvent.ACTION_MOVE, right, 150);
        touch(MotionEvent.ACTION_UP, right, 150);
        // Dropped past the middle, x snaps to the screen width while y is 150 - 20 = 130.
        assertEquals(FloatViewManager.screenWidth, params().x);
        assertEquals(130, params().y);

        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 60, 300);
        touch(MotionEvent.ACTION_UP, 60, 300);
        // This drop is at 60 - 20 = 40, left of the middle, so x snaps to 0; y is 300 - 20 = 280,
        // placed from the finger, not from the old position.
        assertEquals(0, params().x);
        assertEquals(280, params().y);
        assertEquals(View.VISIBLE, part("xw_float_layout_small").getVisibility());

        View small = part("xw_float_layout_small");
        int logo = part("xw_float_img_small_logo").getMeasuredWidth();
        DemoHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return small.getTranslationX() != 0;
        });
        // Integer arithmetic: a logo 48 wide gives 48 / 5 * 3 = 27, so -27.
        assertEquals(-(logo / 5 * 3), small.getTranslationX(), 0);
        assertEquals(0.45f, small.getAlpha(), 0.001);
    }
}
