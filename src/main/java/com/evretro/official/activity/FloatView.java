/*
 * A floating button with two states: a small logo that can be dragged and snaps to the left or
 * right screen edge, and a menu with user center, gift and service buttons that a tap opens on the
 * logo's side. A background thread polls the time since the last touch. After hideDelay it sends
 * message 1000 to a main-looper Handler, which tucks the logo partly past the edge and fades it.
 * Window placement goes through layoutParams, which setParams must supply before any touch, and
 * through FloatViewManager.updateWindow. The thread runs until stopHideThread.
 */
package com.evretro.official.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.logic.FloatViewManager;
import com.evretro.official.logic.UserLogic;
import com.evretro.official.util.ResourcesUtil;
import com.evretro.official.util.VersionUtils;

import java.lang.reflect.Field;

/**
 * 大悬浮窗View的实现
 *
 */
public class FloatView extends LinearLayout {
    /**
     * 悬浮窗Params
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * touchY and downX are the press position inside the view. updatePosition subtracts them from
     * the raw screen point, so the window keeps the finger at the same spot while dragging.
     */
    public float touchY;
    /**
     * rawX and rawY hold the latest screen position, and downRawX and downRawY the screen position
     * at press. ACTION_UP compares them to tell a tap from a drag.
     */
    public float rawY;
    private float rawX;
    private float downRawX;
    private float downRawY;
    private float downX;

    /**
     * Allows the hide thread to send one hide message. sendHideMessage clears it, and only a
     * finished drag in updatePosition(true) sets it again.
     */
    private boolean autoHideEnabled = true;

    /**
     * Static, so all FloatView instances share it; 0 means the height has not been read yet.
     */
    private static int statusBarHeight;

    /**
     * The thread checks every sleepInterval (500 ms) and hides the logo after hideDelay (1000 ms)
     * without a touch. A hide message therefore goes out between 1000 and 1500 ms after the last
     * touch.
     */
    private long sleepInterval = 500L;

    private long hideDelay = 1000L;

    /**
     * The UI thread writes this on touches, and the hide thread reads it.
     */
    private long lastTouchTime = System.currentTimeMillis();

    private boolean stopped = false;

    // 小窗口view
    View smallView;
    // 大窗口view
    View menuView;
    View userCenterButton;
    View giftButton;
    View serviceButton;

    // 左侧logo
    ImageView smallLogo;
    // 展示状态，左侧logo
    ImageView menuLogoLeft;
    // 展示状态，右侧logo
    ImageView menuLogoRight;
    // 展示状态，左侧logo的容器
    View menuLeftContainer;
    // 展示状态，右侧logo的容器
    View menuRightContainer;

    private Context context;
    private Thread hideThread;

    private Handler handler;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化方法，显示界面内容，定义点击效果和手势识别
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so every findViewByName below searches
        // that layout.
        inflater.inflate(ResourcesUtil.getInstance(context).getLayout("xw_float_view"), this);

        smallView = findViewByName("xw_float_layout_small");
        menuView = findViewByName("xw_float_layout_menu");

        userCenterButton = findViewByName("xw_float_layout_user_center");
        giftButton = findViewByName("xw_float_layout_gift_center");
        serviceButton = findViewByName("xw_float_layout_kefu_center");

        // These listener fields are field initializers, which run before the constructor calls
        // init, so they are already set here.
        userCenterButton.setOnClickListener(onUserCenterClick);
        giftButton.setOnClickListener(onGiftClick);
        serviceButton.setOnClickListener(onServiceClick);

        smallLogo = (ImageView) findViewByName("xw_float_img_small_logo");

        TouchHandler touchHandler = new TouchHandler();
        smallLogo.setOnTouchListener(touchHandler);

        menuLogoLeft = (ImageView) findViewByName("xw_float_img_menu_logo_left");
        menuLogoRight = (ImageView) findViewByName("xw_float_img_menu_logo_right");
        menuLeftContainer = findViewByName("xw_float_layout_menu_logo_left");
        menuRightContainer = findViewByName("xw_float_layout_menu_logo_right");

        // Tapping either menu logo closes the menu back to the small logo.
        menuLeftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(true);
            }
        });
        menuRightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(true);
            }
        });

        // The thread starts before the handler exists. It sends nothing until hideDelay has passed
        // since the timer reset in startHideThread, and initHandler runs right after.
        startHideThread();
        initHandler();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initHandler() {
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1000, sent by sendHideMessage, is handled, and it is handled on the
                // main thread.
                if (msg.what == 1000) {
                    if (smallView == null) {
                        return;
                    }

                    // setCollapsed(true) shows smallView and hides menuView, collapsing an open
                    // menu first.
                    if (smallView.getVisibility() != View.VISIBLE) {
                        setCollapsed(true);
                    }

                    // 300 ms later the small view slides 3/5 of the logo width past its edge and
                    // fades to 0.45 alpha. For example, a 50 px logo gives 50 / 5 * 3 = 30 px,
                    // while integer division turns a 48 px logo into 27 px. The negative offset is
                    // for the left edge.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                                int logoWidth = smallLogo.getMeasuredWidth();
                                int hideWidth = logoWidth / 5 * 3;
                                if (isLeftSide) {
                                    smallView.animate().alpha(0.45f);
                                    smallView.setTranslationX(-hideWidth);
                                } else {
                                    smallView.setTranslationX(hideWidth);
                                    smallView.animate().alpha(0.45f);
                                }
                            }
                        }
                    }, 300);
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void startHideThread() {
        if (smallLogo == null) {
            return;
        }

        // On API 12 and up, the logo pops in from zero scale and zero alpha over 400 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            smallLogo.setAlpha(0);
            smallLogo.setRotation(0);
            smallLogo.setScaleX(0);
            smallLogo.setScaleY(0);
            smallLogo.animate().alpha(1).
                    scaleX(1).
                    scaleY(1).
                    setInterpolator(new AccelerateDecelerateInterpolator()).
                    setDuration(400);
        }

        // Starts the idle countdown now, so the first hide comes at least hideDelay after
        // creation.
        resetHideTimer();

        hideThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // stopHideThread sets stopped. An interrupt during sleep is caught below, and the
                // loop then sees stopped and exits.
                while (!stopped) {
                    try {
                        if (System.currentTimeMillis() - lastTouchTime >= hideDelay &&
                                autoHideEnabled)
                            sendHideMessage();
                        Thread.sleep(sleepInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (!hideThread.isAlive()) {
            hideThread.start();
        }
    }

    public void stopHideThread() {
        if (hideThread != null) {
            // The flag is set before the interrupt, so the woken loop exits instead of sleeping
            // again.
            stopped = true;
            try {
                hideThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendHideMessage() {
        handler.sendEmptyMessage(1000);
        // Disabling after one send keeps the thread from repeating the message every 500 ms while
        // the logo stays idle.
        autoHideEnabled = false;
    }

    private void resetHideTimer() {
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * 控制左右侧面的显示隐藏
     *
     * @param isLeft true显示左侧，false显示右侧
     */
    private void setSideVisible(boolean isLeft) {
        isLeftSide = isLeft;

        // Only the container on the tapped side is shown. isLeftSide also decides which way the
        // later tuck slides.
        menuLeftContainer.setVisibility(isLeft ? View.VISIBLE : GONE);
        menuRightContainer.setVisibility(isLeft ? GONE : View.VISIBLE);

        // setCollapsed(false) shows menuView and schedules the collapse back to smallView.
        setCollapsed(false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setCollapsed(boolean collapsed) {
        // Below API 14 only visibility is switched, without the transform resets or the delayed
        // re-collapse.
        if (!VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            smallView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            menuView.setVisibility(collapsed ? View.GONE : VISIBLE);
            return;
        }
        // Clears any tuck offset, fade or scale left by the hide animation before the views are
        // switched.
        smallView.setScaleX(1);
        smallView.setScaleY(1);
        smallView.setAlpha(1);
        smallView.setRotation(0);
        smallView.setTranslationX(0);

        menuView.setScaleX(1);
        menuView.setScaleY(1);
        menuView.setAlpha(0);
        menuView.setRotation(0);

        menuLogoLeft.setRotation(0);
        menuLogoRight.setRotation(0);

        if (collapsed) {
            menuView.setVisibility(View.GONE);
            smallView.setVisibility(View.VISIBLE);

        } else {
            menuView.setVisibility(View.VISIBLE);
            menuView.setAlpha(1);
            smallView.setVisibility(View.GONE);
            //关闭之前的消息
            handler.removeCallbacksAndMessages(null);
            //开始新的消息计时
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 1500 ms after opening, the menu closes by itself and the small view tucks to
                    // the edge with the same 3/5-width offset as the hide message.
                    if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                        menuView.setVisibility(View.GONE);
                        smallView.setVisibility(View.VISIBLE);
                        int logoWidth = smallLogo.getMeasuredWidth();
                        int hideWidth = logoWidth / 5 * 3;

                        if (isLeftSide) {
                            smallView.animate().alpha(0.45f);
                            smallView.setTranslationX(-hideWidth);

                        } else {
                            smallView.setTranslationX(hideWidth);
                            smallView.animate().alpha(0.45f);
                        }
                    }
                }
            }, 1500);
        }
    }

    //*****************************************Touch事件处理集合*******************************************//

    /**
     * 使悬浮按钮可拖动，轻点时展开菜单
     */
    private class TouchHandler implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so this listener keeps receiving the MOVE and UP events of the
            // gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    touchY = event.getY();

                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    rawY = event.getRawY();

                    updatePosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // A movement under 10 px on both axes counts as a tap. For example, pressing
                    // at x 300 and releasing at x 305 is a tap, while releasing at x 320 is a
                    // drag.
                    if ((Math.abs(Math.abs(downRawX) - Math.abs(rawX)) < 10)
                            && (Math.abs(Math.abs(downRawY) - Math.abs(rawY)) < 10)) {
                        // A tap snaps to the nearer edge by comparing rawX with half the screen
                        // width, then opens the menu on that side. With screenWidth 1080, rawX 700
                        // > 540 goes right with x = 1080.
                        if (rawX > FloatViewManager.screenWidth / 2) {
                            layoutParams.x = FloatViewManager.screenWidth;
                            setSideVisible(false);
                        } else {
                            layoutParams.x = 0;
                            setSideVisible(true);
                        }
                        FloatViewManager.getInstance().updateWindow(layoutParams);

                    } else {
                        // A drag end snaps to an edge and re-arms auto hide.
                        updatePosition(true);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * 更新位置
     *
     * @param isGoEdge 是否靠边
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void updatePosition(boolean isGoEdge) {
        // Keeps the finger at the same point within the window. For example, a raw x of 400 with a
        // press at view x 20 puts the window's x at 380.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - touchY);


        // A rawX exactly at half the screen width matches neither branch. x then stays at the drag
        // position, and isLeftSide keeps its old value.
        if (isGoEdge) {
            if (rawX < FloatViewManager.screenWidth / 2) {
                layoutParams.x = 0;
                isLeftSide = true;
            } else if (rawX > FloatViewManager.screenWidth / 2) {
                layoutParams.x = FloatViewManager.screenWidth;
                isLeftSide = false;

                if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    smallView.setTranslationX(0);
                }
            }

            autoHideEnabled = true;
        }

        // Cancels a running fade and clears any tuck offset, so the logo follows the finger at
        // full size and opacity.
        if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            // 取消动画
            smallView.animate().setListener(null).cancel();

            smallView.setScaleX(1);
            smallView.setScaleY(1);
            smallView.setAlpha(1);
            smallView.setRotation(0);
            smallView.setTranslationX(0);
        }
        // Every move restarts the idle countdown, so a hide can come only hideDelay after the last
        // move.
        resetHideTimer();
        FloatViewManager.getInstance().updateWindow(layoutParams);
    }

    /**
     * 设置大悬浮窗Param
     *
     * @param params 大悬浮窗LayoutParams
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        // The same lazy reflection lookup as in FloatSmallView: a failed lookup leaves 0, so the
        // next call retries.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private View findViewByName(String viewName) {
        try {
            // If the lookup throws, null is returned. init dereferences several of these results,
            // so each name must exist in the inflated layout.
            int viewId = ResourcesUtil.getInstance(context).getId(viewName);
            return findViewById(viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*************************点击事件处理集合**********************/

    private OnClickListener onUserCenterClick = new OnClickListener() {

        // SdkState.appContext is cast to Activity, so it must hold an Activity whenever a menu
        // button is clicked.
        @Override
        public void onClick(View v) {
            //打开用户中心
            UserLogic.getInstance().openCenter((Activity) SdkState.appContext);
        }
    };
    private OnClickListener onServiceClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the center directly on the CENTER_GUEST page instead of the user page.
            UserLogic.getInstance().openCenterPage((Activity) SdkState.appContext, Constant.ViewName.CENTER_GUEST);
        }
    };
    private OnClickListener onGiftClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the center directly on the gift page.
            UserLogic.getInstance().openCenterPage((Activity) SdkState.appContext, Constant.ViewName.CENTER_GIFT);
        }
    };
    /**
     * Static, so it outlives any one view and all instances share it. setSideVisible and
     * updatePosition(true) write it, and both tuck animations read it.
     */
    private static boolean isLeftSide = true;
}
