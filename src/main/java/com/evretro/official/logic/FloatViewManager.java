/*
 * Shows one floating view as an application window over the current activity. showFloatView
 * records the context and its WindowManager, builds the layout params once, and posts addFloatView
 * to the main looper. hideFloatView removes the window but keeps the view and params.
 * destroyFloatView also clears both, so the next show rebuilds them. All of this state lives in
 * the singleton's fields and persists between shows.
 */
package com.evretro.official.logic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.evretro.official.activity.FloatView;
import com.evretro.official.common.SdkState;
import com.evretro.official.util.LogUtils;

public class FloatViewManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatViewManager instance = null;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams smallWindowParams;
    private FloatView floatView;
    /**
     * Static and public, and refreshed by both getWidth and showFloatView.
     */
    public static int screenWidth;

    private Context mContext;

    private boolean isPermissionRequested = false;

    private FloatViewManager() {

    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the cached WindowManager if there is one, so the context passed in is used only when
     * none is cached yet.
     */
    public int getWidth(Context context) {
        if (mWindowManager == null) {
            mWindowManager = getWindowManager(context);
        }
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    /**
     * True whenever the view object exists, including after hideFloatView, which takes it off the
     * window but keeps it.
     */
    public boolean isWindowShowing() {
        return floatView != null ? true : false;
    }

    /**
     * Exceptions are printed and swallowed, for example when the view is not attached.
     */
    public void updateWindow(WindowManager.LayoutParams layoutParams) {
        try {
            mWindowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Unlike updateWindow, exceptions propagate here. It needs an earlier showFloatView so that
     * mContext or mWindowManager is set.
     */
    public void updateFloatViewLayout() {
        WindowManager windowManager = getWindowManager(mContext);
        windowManager.updateViewLayout(floatView, smallWindowParams);
    }


    public void showFloatView(Context context) {
        // With no logged-in user nothing is shown.
        if (SdkState.user == null) return;

        mContext = context;
        // Each show takes the window manager of the context it is shown from; an earlier
        // context's window may be gone.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            screenWidth = mWindowManager.getDefaultDisplay().getWidth();
            final int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

            // Params are built once until destroyFloatView clears them, starting at x 0 and y a
            // third of the screen height (1920 high gives 640). Later shows reuse them with their
            // current position.
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.x = 0;
                smallWindowParams.y = screenHeight / 3;
            }

            // Posting to the main looper makes the window add run on the UI thread even when
            // showFloatView is called from another thread.
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addFloatView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFloatView() {
        // destroyFloatView may have run before this posted call.
        if (smallWindowParams == null) return;
        // The view is reused across shows and created again only after destroyFloatView, using
        // whatever context was last recorded.
        if (floatView == null) floatView = new FloatView(mContext);

        // The params are built as MATCH_PARENT but the view is always added at its content size.
        smallWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        smallWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView.setParams(smallWindowParams);
        // The window manager gives the new window its activity's token when none is set.
        smallWindowParams.token = null;
        if (mWindowManager != null) {
            try {
                // Adding a view that is already attached, such as after two shows without a hide,
                // throws. The exception is caught and printed.
                mWindowManager.addView(floatView, smallWindowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideFloatView() {
        LogUtils.i("float view", "FloatViewManager hideFloatView");
        if (mWindowManager != null && floatView != null) {
            try {
                mWindowManager.removeView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyFloatView() {
        LogUtils.i("float view", "FloatViewManager destroyFloatView");
        // If floatView is already null, nothing is cleared, including leftover params.
        if (mWindowManager != null && floatView != null) {
            floatView.stopHideThread();
            try {
                mWindowManager.removeView(floatView);
            } catch (Exception e) {  }
            // Nulling the params also makes a still-pending posted addFloatView return early.
            floatView = null;
            smallWindowParams = null;
        }
    }
}
