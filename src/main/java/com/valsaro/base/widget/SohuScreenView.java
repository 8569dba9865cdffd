/*
 * Hosts exactly one video surface at a time and keeps it sized to this frame. At construction a
 * 1x1 ValsaRoView is added as a placeholder, so the current view is set from the start; onBuild
 * later replaces it with whatever view the player builds, filling the frame and centered. Size
 * flows one way: onMeasure and onSizeChanged push this container's dimensions into the current
 * view's layout fields, and the view then computes its own display size from its ratio type.
 * setScalableFullScreen stretches the container to the screen and can later restore the size it
 * saved.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.manager.PlayEvent;

/**
 * 播放显示容器类
 *
 */
public final class SohuScreenView extends FrameLayout implements PlayEvent.OnVideoViewBuildListener {

    /**
     * The single child that currently shows video; it is replaced on every onBuild, and all the
     * display setters below act on it.
     */
    private VideoView mCurrentVideoView = null;
    private View.OnClickListener onVideoClickListener;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * Copy of the container's layout params, taken when scalable full screen is first switched on;
     * non-null means the container is stretched and can be restored.
     */
    private ViewGroup.LayoutParams mOrignalLayoutParams;
    /**
     * Video size recorded by setVideoRealSize and applied to a SystemVideoView when one is built;
     * 0 means no size has been stored.
     */
    private int mSystemVideoWidth;
    private int mSystemVideoHeight;
    /**
     * Kept so that each newly built view gets the same listener; see onBuild.
     */
    private VideoView.OnHideLogoListener onHideLogoListener;
    private final Context context;

    public SohuScreenView(Context context) {
        super(context);
        this.context = context;
        initScreenContainer();
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScreenContainer();
    }

    public SohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initScreenContainer();
    }

    /**
     * Stores the size only while a SystemVideoView is current. The placeholder is a ValsaRoView,
     * so calls made before the first SystemVideoView is built are dropped. The stored values are
     * applied on the next onBuild.
     */
    public void setVideoRealSize(int videoWidth, int videoHeight) {
        if (mCurrentVideoView != null && mCurrentVideoView instanceof SystemVideoView) {
            mSystemVideoWidth = videoWidth;
            mSystemVideoHeight = videoHeight;
        }

    }

    public void setMinSizeInSmallScreen(int minWidth, int minHeight) {
        this.mMinWidth = minWidth;
        this.mMinHeight = minHeight;
        SdkLogger.d("minWidth=" + minWidth + ",minHeight="
                + minHeight);
    }

    public void setOnVideoClickListener(View.OnClickListener listener) {
        onVideoClickListener = listener;
    }

    private void initScreenContainer() {
        addValsaRoView();
    }

    /**
     * Adds a 1x1 placeholder so that mCurrentVideoView is non-null from construction on. The
     * surface callbacks are empty. The listener passed on here is still null, because construction
     * runs before any setter can be called.
     */
    private void addValsaRoView() {
        ValsaRoView valsaRoView = new ValsaRoView(getContext());
        SurfaceHolder surfaceHolder = valsaRoView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
        removeAllViews();
        addView(valsaRoView, new FrameLayout.LayoutParams(1, 1));
        mCurrentVideoView = valsaRoView;
        mCurrentVideoView.setOnHideLogoListener(onHideLogoListener);
    }

    @Override
    public void onBuild(VideoView videoView) {
        SdkLogger.d("onBuild");
        // The previous video view is detached before the new one is added, so only one surface
        // ever lives in the container.
        removeAllViews();
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        // The tag is copied so that code finding the view by its tag sees the same value as on the
        // container.
        videoView.setTag(getTag()); // 传递画面的tag
        addView(videoView, layoutParam);
        if (videoView != null) {
            if (videoView instanceof SystemVideoView) {
                // A width of 0 means setVideoRealSize never stored a size, so the view keeps
                // whatever size it already has.
                if (mSystemVideoWidth > 0) {
                    ((SystemVideoView) videoView).setVideoSize(mSystemVideoWidth, mSystemVideoHeight);
                }
            }
            // Seeds the new view with the container's current size. Before the first layout pass
            // both values are 0, and the view then waits for onSizeChanged.
            videoView.setLayoutSize(getWidth(), getHeight());
        }
        mCurrentVideoView = videoView;
        // The listener is attached only here and to the placeholder. setOnHideLogoListener alone
        // does not reach a view that already exists, so it must be called before the view is
        // built.
        mCurrentVideoView.setOnHideLogoListener(onHideLogoListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentVideoView != null) {
            // The mask keeps the low 24 bits of the measure spec. For any real pixel size this is
            // the size with the mode bits stripped: an EXACTLY spec of 1080 gives 1080. Writing
            // these values before super.onMeasure lets the child's own onMeasure compute against
            // this container's size.
            mCurrentVideoView.mLayoutWidth = widthMeasureSpec & 0xFFFFFF;
            mCurrentVideoView.mLayoutHeight = heightMeasureSpec & 0xFFFFFF;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The new container size is pushed into the video view, which recalculates its display
        // size; the base implementation is called only when there is no view.
        if (mCurrentVideoView != null) {
            mCurrentVideoView.setLayoutSize(width, height);
        } else {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    /** 设置隐藏Logo监听器 **/
    public void setOnHideLogoListener(VideoView.OnHideLogoListener onHideLogoListener) {
        this.onHideLogoListener = onHideLogoListener;
    }

    /**
     * Sets and persists the ratio type, then recomputes the display size at once rather than
     * waiting for the next layout pass.
     */
    public void setVideoViewLayoutRatioTYPE(int videoViewLayoutRatioTYPE) {
        if (mCurrentVideoView == null) {
            return;
        }
        mCurrentVideoView.setVideoViewLayoutRatioTYPE(videoViewLayoutRatioTYPE);
        mCurrentVideoView.updateDisplayParams();
    }
    
    public int getVideoViewLayoutRatioTYPE() {
       return mCurrentVideoView.getVideoViewLayoutRatioTYPE();
    }

    public void setIsFullScreen(boolean isFullScreen){
        if (mCurrentVideoView == null) {
            return;
        }

        // Each concrete view keeps its own flag, and updateDisplayParams is then called for either
        // kind.
        if (mCurrentVideoView instanceof ValsaRoView) {
            ((ValsaRoView) mCurrentVideoView).setIsFullScreen(isFullScreen);
        } else if (mCurrentVideoView instanceof SystemVideoView) {
            ((SystemVideoView) mCurrentVideoView).setIsFullScreen(isFullScreen);
       }
        mCurrentVideoView.updateDisplayParams();
    }

    /**
     * scalable full screen
     *
     * @param isScalable
     */
    public void setScalableFullScreen(boolean isScalable) {
        if (mCurrentVideoView instanceof ValsaRoView) {
            ((ValsaRoView) mCurrentVideoView).setIsScalableFullScreen(isScalable);
        } else if (mCurrentVideoView instanceof SystemVideoView) {
            ((SystemVideoView) mCurrentVideoView).setIsScalableFullScreen(isScalable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // below KITKAT, call forceLayout manually
                mCurrentVideoView.forceLayout();
            }
        }

        if (isScalable) {
            ViewGroup.LayoutParams params = SohuScreenView.this.getLayoutParams();
            // Saves the original size only on the first enabling call, so a second call with true
            // does not overwrite it with the already stretched size. The container must already
            // have layout params from its parent.
            if (mOrignalLayoutParams == null) {
                mOrignalLayoutParams = new ViewGroup.LayoutParams(params);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) SohuScreenView.this.getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);

            // The container is sized to the full display in pixels. The video view is told the
            // same size at once instead of waiting for onSizeChanged.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            SohuScreenView.this.setLayoutParams(params);
            mCurrentVideoView.setLayoutSize(metrics.widthPixels,
                    metrics.heightPixels);
        } else if (mOrignalLayoutParams != null) {
            ViewGroup.LayoutParams params = SohuScreenView.this.getLayoutParams();
            params.width = mOrignalLayoutParams.width;
            params.height = mOrignalLayoutParams.height;
            SohuScreenView.this.setLayoutParams(params);
            mCurrentVideoView.setLayoutSize(mOrignalLayoutParams.width, mOrignalLayoutParams.height);
            // Clearing the copy marks the container as restored, so a later call with false does
            // nothing.
            mOrignalLayoutParams = null;
        }
    }

    /**
     * Returns the laid-out width of the current video view, or 0 when there is none.
     */
    public int getVideoViewWidth() {
        if (mCurrentVideoView != null) {
            return mCurrentVideoView.getWidth();
        } else {
            return 0;
        }
    }
    
    public int getVideoViewHeight() {
        if (mCurrentVideoView != null) {
            return mCurrentVideoView.getHeight();
        } else {
            return 0;
        }
    }
}
