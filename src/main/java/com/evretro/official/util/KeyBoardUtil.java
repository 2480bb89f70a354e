/*
 * Resizes an activity's content to the part of the window the soft keyboard leaves visible. It
 * listens to every global layout of the content view's first child and sets that child's height to
 * the window's visible height, so the content shrinks while the keyboard is up and grows back when
 * it hides.
 */
package com.evretro.official.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，把内容区高度缩到可见区域，避免输入框被键盘挡住
 */
public class KeyBoardUtil {

    private View childView;
    private int usableHeightPrevious;

    /**
     * 须在 setContentView 之后调用
     */
    public static void assistActivity(Activity activity) {
        new KeyBoardUtil(activity);
    }

    /**
     * The layout listener holds this object, so no caller needs to keep a reference; getChildAt(0)
     * is null if no content view has been set yet.
     */
    private KeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childView = content.getChildAt(0);
        childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect frame = new Rect();
        childView.getWindowVisibleDisplayFrame(frame);
        // For example, frame top 72 and bottom 1000 give 928. usableHeightPrevious starts at 0, so
        // the first layout sets the height unless the visible height is 0.
        int usableHeight = frame.bottom - frame.top;
        // 只在可见高度变化（键盘弹出或收起）时重新布局
        if (usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            params.height = usableHeight;
            childView.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
