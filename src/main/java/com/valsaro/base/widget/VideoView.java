/*
 * Sizes a surface and centers it inside its container from two pairs of numbers: the container
 * size given through setLayoutSize, and the display size each subclass computes in
 * calDisplayParams for the current ratio type. setLayoutSize triggers the subclass's
 * updateDisplayParams; onMeasure then reports the computed size, and onLayout centers it in the
 * container. The ratio type is loaded from PlayerSettings when a view is created and saved back
 * whenever it is set, so new views start with the last chosen type.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sohu.player.DLog;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.log.SdkLogger;

/**
 * 视频显示的抽象基类
 *
 */
public abstract class VideoView extends SurfaceView {

    protected SurfaceHolder mSurfaceHolder;
    /** 宽高比缩放类型： 默认 **/
    public static final int DEFAULTRATE = 0;
    /** 宽高比缩放类型： 16:9 **/
    public static final int SCALERATE16TO9 = 1;
    /** 宽高比缩放类型： 4:3 **/
    public static final int SCALERATE4TO3 = 2;

    /** 宽高比缩放类型： 2.35:1 **/
    public static final int SCALERATE235 = 3;

    /** 宽高比缩放类型： 原始比例 **/
    public static final int ORIGINALRATE = 4;
    /** 宽高比缩放类型： 铺满 **/
    public static final int FULLSCREEN = -1;
    /** 视频宽高比缩放类型 **/
    protected int mVideoViewLayoutRatioTYPE = DEFAULTRATE;
    /** 视频控件外部宽度 **/
    protected int mLayoutWidth = 0;
    /** 视频控件外部高度 **/
    protected int mLayoutHeight = 0;

    /** 视频视图实际宽度 **/
    protected int mMeasuredWidth = 0;
    /** 视频视图实际高度 **/
    protected int mMeasuredHeight = 0;

    /**
     * Receives each display size that the subclasses compute.
     */
    public OnHideLogoListener onHideLogoListener;

    /**
     * 隐藏Logo监听器
     *
     */
    public interface OnHideLogoListener {
        /**
         * 视频大小
         *
         * @param width
         * @param height
         */
        public void onVideoSize(int width, int height);
    }

    public void setOnHideLogoListener(OnHideLogoListener l) {
        DLog.d("VideoView", "VideoView setOnHideLogoListener");
        onHideLogoListener = l;
    }

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setVideoViewLayoutRatioTYPE(int mVideoViewLayoutRatioTYPE) {
        this.mVideoViewLayoutRatioTYPE = mVideoViewLayoutRatioTYPE;
        // The type is persisted so that views created later start with it. The display is not
        // recomputed here; callers follow this with updateDisplayParams.
        PlayerSettings.setPlayVideoViewRatio(this.mVideoViewLayoutRatioTYPE);
    }

    public int getVideoViewLayoutRatioTYPE() {
       return this.mVideoViewLayoutRatioTYPE;
    }

    private void init() {
        mVideoViewLayoutRatioTYPE = PlayerSettings.getPlayVideoViewRatio();
    }

    /**
     * 实际布局大小设置
     *
     * @param width
     * @param height
     */
    protected final void setLayoutSize(int width, int height) {
        // The container calls this whenever its size changes; the values give the box the video is
        // fitted into.
        mLayoutWidth = width;
        mLayoutHeight = height;
        updateDisplayParams();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        SdkLogger.d("surface width=" + w + ",height=" + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SdkLogger.d("onMeasure mMeasuredWidth ? " + mMeasuredWidth + " mMeasuredHeight ? "
                + mMeasuredHeight);
        // Before the first calculation both values are 0, and the default SurfaceView measure
        // applies. After that the size is recomputed from the latest layout fields, which the
        // container may have just updated, and reported exactly.
        if (mMeasuredWidth > 0 && mMeasuredHeight > 0) {
            calDisplayParams();
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && mLayoutWidth > 0 && mLayoutHeight > 0 && mMeasuredWidth > 0
                && mMeasuredHeight > 0 && mLayoutWidth >= mMeasuredWidth
                && mLayoutHeight >= mMeasuredHeight) {
            // Centers the display box in the container. A 1920x1080 layout with a 1440x1080
            // display gives l=240, t=0, r=1680, b=1080. A box larger than the layout takes the
            // default path instead.
            int l = (mLayoutWidth - mMeasuredWidth) / 2;
            int t = (mLayoutHeight - mMeasuredHeight) / 2;
            int r = mLayoutWidth - l;
            int b = mLayoutHeight - t;
            layout(l, t, r, b);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    public abstract void setVideoViewSize(int width, int height);

    protected abstract void updateDisplayParams();

    protected abstract void calDisplayParams();

}
