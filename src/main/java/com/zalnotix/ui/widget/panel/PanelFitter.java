/*
 * Attaches a single panel view either into a ViewGroup, such as an Activity's content frame, or as
 * its own window through a WindowManager, and later detaches it the same way. Every assembleTo
 * overload refuses when the view already has a parent, so the view sits in at most one place at a
 * time. mAddedToWindow records which path was taken and mWindowManager keeps the manager that was
 * used, so removeSelf can pick WindowManager.removeView or ViewGroup.removeView. Positive sizes
 * given for an Activity are converted with LayoutRadio before they become layout params.
 */
package com.zalnotix.ui.widget.panel;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 组装辅助类
 * <p><Strong>注意：</Strong>需做非空判断</p>
 */

public class PanelFitter {

    private static final String TAG = "UISDK:widget";

    /**
     * Kept from the window path so removeFromWindow can call removeView on the same manager; it is
     * assigned even when the addView attempt then fails.
     */
    private WindowManager mWindowManager;
    /**
     * True only after a successful WindowManager.addView, and it selects the window branch in
     * removeSelf.
     */
    private boolean mAddedToWindow;
    private View mPanelView;

    public PanelFitter(View view) {
        mPanelView = view;
    }

    /**
     * 将View添加到指定{@link ViewGroup}的布局中
     *
     * @param container 父容器
     * @return 是否添加成功
     */
    public boolean assembleTo(ViewGroup container) {
        return assembleTo(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 将View添加到指定{@link ViewGroup}的布局中
     *
     * @param container    父容器
     * @param renderWidth  布局宽度
     * @param renderHeight 布局高度
     * @return 是否添加成功
     */
    public boolean assembleTo(ViewGroup container, int renderWidth, int renderHeight) {
        if (hasParent()) {
            return false;
        }

        // Clears a flag left from an earlier window attachment, so removeSelf takes the ViewGroup
        // branch for this attachment.
        mAddedToWindow = false;
        container.addView(mPanelView, new ViewGroup.LayoutParams(renderWidth, renderHeight));
        return true;
    }

    /**
     * 将View添加到指定Activity的内容布局中
     *
     * @param activity 目标Activity
     * @return 是否添加成功
     */
    public boolean assembleTo(Activity activity) {
        return assembleTo(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 将View添加到指定Activity的内容布局中
     *
     * @param activity     目标Activity
     * @param renderWidth  设计稿中显示盘的宽度
     * @param renderHeight 设计稿中显示盘的高度
     * @return 是否添加成功
     */
    public boolean assembleTo(Activity activity, int renderWidth, int renderHeight) {
        if (hasParent()) {
            Log.w(TAG, "Fail to assemble panel to activity as it has already been added to somewhere");
            return false;
        }

        // android.R.id.content is the frame holding the Activity's setContentView layout; when it
        // is not found the panel is not attached and false is returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Only positive sizes are converted; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
            // negative and pass through unchanged. For example assembleTo(activity, 400, -1)
            // converts only the width and keeps the height matching the parent.
            if (renderWidth > 0)
                renderWidth = LayoutRadio.rWidthOf(renderWidth);
            if (renderHeight > 0)
                renderHeight = LayoutRadio.rHeightOf(renderHeight);
            return assembleTo(content, renderWidth, renderHeight);
        } else {
            Log.w(TAG, "Fail to assemble panel to activity as we can't find android.R.id.content");
            return false;
        }
    }

    /**
     * 将View添加到Window中
     * <br> 默认使用TYPE_TOAST窗口类型，可以{@link #assembleTo(WindowManager, boolean)}指定窗口类型添加
     *
     * @param windowManager Window管理器对象
     * @return 是否添加成功
     */
    public boolean assembleTo(WindowManager windowManager) {
        return assembleTo(windowManager, false);
    }

    /**
     * 将View添加到Window中
     *
     * @param windowManager Window管理器对象
     * @param isPhone       是否使用TYPE_PHONE窗口类型，否则使用TYPE_TOAST窗口类型
     * @return 是否添加成功
     */
    public boolean assembleTo(WindowManager windowManager, boolean isPhone) {
        if (hasParent()) {
            Log.w(TAG, "Fail to assemble panel to activity as it has already been added to somewhere");
            return false;
        }
        mWindowManager = windowManager;
        // addView can throw, for example when the window type is not permitted; the exception is
        // logged and turned into a false return instead of propagating.
        try {
            windowManager.addView(mPanelView, generateParam(isPhone));
            mAddedToWindow = true;
        } catch (Exception e) {
            Log.w(TAG, "Failed to add panel to window", e);
            mAddedToWindow = false;
        }
        return mAddedToWindow;
    }

    /**
     * Builds full-screen, centred window params, with TYPE_PHONE when isPhone is true and
     * TYPE_TOAST otherwise. FLAG_NOT_FOCUSABLE leaves key focus with the window below,
     * FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach other windows, and RGBA_8888
     * allows a translucent panel.
     */
    private ViewGroup.LayoutParams generateParam(boolean isPhone) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (isPhone) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    /**
     * 从父容器中删除自己
     *
     * @return 是否删除成功
     */
    public boolean removeSelf() {
        // A view with no parent counts as already removed, so repeated calls return true.
        if (!hasParent()) {
            return true;
        }

        if (mAddedToWindow) {
            boolean result = removeFromWindow();
            // Success clears the flag; on failure it stays true, so a later call retries through
            // the WindowManager instead of the ViewGroup branch.
            mAddedToWindow = !result;
            return result;
        } else {
            return removeFromViewGroup();
        }

    }

    private boolean removeFromWindow() {
        if (mWindowManager != null) {
            try {
                mWindowManager.removeView(mPanelView);
                return true;
            } catch (Exception e) {
                Log.w(TAG, "Failed to remove panel from window", e);
                return false;
            }
        } else {
            Log.w(TAG, "You can't remove panel without WindowManager");
            return false;
        }
    }

    private boolean removeFromViewGroup() {
        ViewParent parent = mPanelView.getParent();
        // Returns false when the parent is not a ViewGroup, as with a view attached as a window
        // root.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            if (container.indexOfChild(mPanelView) != -1) {
                container.removeView(mPanelView);
                return true;
            }
        }

        return false;
    }

    /**
     * A view added through WindowManager also reports a non-null parent (its view root), so this
     * holds for both paths and is what makes assembleTo refuse a second attachment.
     */
    private boolean hasParent() {
        return mPanelView.getParent() != null;
    }

    /**
     * 判断{@link #assembleTo}方法是否成功
     *
     * @return 是否装配成功
     */
    public boolean hasAssembled() {
        return hasParent();
    }
}
