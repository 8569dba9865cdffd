/*
 * Shows the video of the platform player. The player reports the picture size through
 * onVideoSizeChanged, and the view combines that size with the container size from setLayoutSize
 * to get a display size for the current ratio type. updateDisplayParams proceeds only once both
 * video dimensions are positive. It then computes the display size, requests a layout so that the
 * base class applies it in onMeasure and onLayout, and reports the size to the hide-logo listener.
 * ORIGINALRATE has no case here and falls through to the default fitting.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.BasePlayer;

/**
 * 系统代码播放实现
 *
 */
public final class SystemVideoView extends VideoView implements BasePlayer.OnVideoSizeChangedListener {

    /**
     * Video picture size in pixels; 0 until setVideoSize, setVideoViewSize or the player supplies
     * one.
     */
    private int                 mVideoWidth = 0;
    private int                 mVideoHeight = 0;
    /**
     * Width over height of the video, so 1280x720 gives 1.777...; recomputed in
     * updateDisplayParams.
     */
    private double mVideoAspectRatio = 0;
    private Context             mContext;
    private MediaController     mMediaController;
    private boolean isFullScreen;
    private boolean isScalableFullScreen;

    public SystemVideoView(Context context) {
        super(context);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mVideoWidth = mVideoHeight = 0;
        // The push-buffer surface type is requested for the platform player's output, and the
        // holder is stored in the base class field.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(false);
        setFocusableInTouchMode(false);
        mSurfaceHolder = getHolder();
    }

    /**
     * Only stores the size; nothing is recomputed until updateDisplayParams runs, which the
     * setLayoutSize call that follows in onBuild triggers.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public void setVideoViewSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void onVideoSizeChanged(BasePlayer mp, int width, int height) {
        SdkLogger.d("onVideoSizeChanged, width:" + width + ", height:" + height);
        // Reads the size from the player rather than from the callback arguments, and keeps the
        // previous size when the player reports a width of 0.
        if (mp.getVideoWidth() > 0) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
        }
        updateDisplayParams();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SdkLogger.i("onSizeChanged,w=" + w + ",h=" + h);

    }

    @Override
    protected void updateDisplayParams() {
        // Both dimensions must be positive, which also keeps the ratio from dividing by zero.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoAspectRatio = (double) mVideoWidth * 1.0 / (double) mVideoHeight;
            updateLogicVideoSize();
        } else {
            SdkLogger.w("videoWidth=0");
        }
    }

    /**
     * Fits a box of the fixed ratio inside the layout. A layout of 1920x1080 (ratio 1.777) with
     * rate 2.35 takes the last branch: 1920 wide and 1920 / 2.35 = 817 high. A non-positive rate
     * simply fills the layout.
     */
    private void calMeasuredSize(double videoLayoutRatio, double rate) {
        if (rate <= 0) {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
            return;
        }
        if (videoLayoutRatio == rate) {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
        } else if (videoLayoutRatio > rate) {
            mMeasuredWidth = (int) ((double) mLayoutHeight * rate);
            mMeasuredHeight = mLayoutHeight;
        } else {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = (int) ((double) mLayoutWidth / rate);
        }
    }

    /**
     * Fits the video's own ratio inside the layout, leaving bars on one axis. A 1920x1080 layout
     * with a 4:3 video (1.333) takes the middle branch: 1080 * 1.333 = 1440 wide and 1080 high.
     */
    private void calDefaultMeasuredSize(double videoLayoutRatio) {
        if (videoLayoutRatio == mVideoAspectRatio) {
            //fill layout
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
        } else if (videoLayoutRatio > mVideoAspectRatio) {
            //height is fill layout,width has gap
            mMeasuredWidth = (int) ((double) mLayoutHeight * mVideoAspectRatio);
            mMeasuredHeight = mLayoutHeight;
        } else {
            //width is fill layout, height has gap
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = (int) ((double) mLayoutWidth / (double) mVideoAspectRatio);
        }
    }

    @Override
    protected void calDisplayParams() {
        // A layout height of 0 makes this ratio Infinity or NaN. The branches below then yield a
        // zero dimension, which keeps onMeasure on the default path.
        double videoLayoutRatio = (double) mLayoutWidth * 1.0 / (double) mLayoutHeight;
        SdkLogger.d("mVideoViewLayoutRatioTYPE:" + mVideoViewLayoutRatioTYPE);
        switch (mVideoViewLayoutRatioTYPE) {
            case SystemVideoView.FULLSCREEN: //铺满布局
                mMeasuredWidth = mLayoutWidth;
                mMeasuredHeight = mLayoutHeight;
                break;
            case SystemVideoView.DEFAULTRATE:
                calDefaultMeasuredSize(videoLayoutRatio);
                break;
            case SystemVideoView.SCALERATE16TO9: //rate=1.7777777777777777
                calMeasuredSize(videoLayoutRatio, 1.7777777777777777);
                break;
            case SystemVideoView.SCALERATE4TO3: //rate=1.3333333333333333
                calMeasuredSize(videoLayoutRatio, 1.3333333333333333);
                break;
            case SystemVideoView.SCALERATE235: //rate=2.35d
                calMeasuredSize(videoLayoutRatio, 2.35);
                break;
            default:
                calDefaultMeasuredSize(videoLayoutRatio);
                break;
        }
    }

    /**
     * The order matters: the display size is computed before requestLayout so that the coming
     * measure pass uses it, and the listener receives that same size.
     */
    private void updateLogicVideoSize() {
        SdkLogger.d("updateLogicVideoSize");
        calDisplayParams();
        // 请求重新调整显示画面大小
        requestLayout();
        if (onHideLogoListener != null) {
            onHideLogoListener.onVideoSize(mMeasuredWidth, mMeasuredHeight);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setIsScalableFullScreen(boolean isScalableFullScreen) {
        this.isScalableFullScreen = isScalableFullScreen;
    }

    public boolean getIsScalableFullScreen() {
        return isScalableFullScreen;
    }

}
