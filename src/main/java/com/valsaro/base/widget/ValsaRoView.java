/*
 * Shows decoded frames that arrive as bitmaps. Each onRenderVideoFrame call locks the surface
 * canvas, scales the bitmap's source rectangle into the computed display box and posts the result.
 * The last bitmap and rectangle are kept, so a frame can be redrawn whenever the display size is
 * recomputed, or when no video size is known yet. The display size comes from the container size
 * and the ratio type, as in the base class, except that a set ad player proxy forces the default
 * fitting. The video size arrives through onVideoSizeChanged, which triggers the recalculation.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sohu.ott.ad.AdPlayerManager;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.BasePlayer;

/**
 * 内核软解实现视频显示控件
 *
 */
public final class ValsaRoView extends VideoView implements
        BasePlayer.OnRenderVideoFrameLisener, BasePlayer.OnVideoSizeChangedListener {

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Holder used to draw frames; init sets it to this view's own holder.
     */
    private SurfaceHolder mSurfaceHolder;
    private double mVideoAspectRatio = 0;
    private boolean isFullScreen;
    private boolean isScalableFullScreen;
    /**
     * Last frame and its source rectangle, kept for redraws. Only the reference to the bitmap is
     * stored, so a redraw is skipped once the bitmap has been recycled.
     */
    private Rect mRect;
    private Bitmap mBitmap;

    public ValsaRoView(Context context) {
        super(context);
        init(context);
    }

    public ValsaRoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValsaRoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mVideoWidth = mVideoHeight = 0;
        // The normal surface type is used because frames are drawn through lockCanvas and are not
        // pushed by a player.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        setFocusable(false);
        setFocusableInTouchMode(false);
        mSurfaceHolder = getHolder();
    }

    @Override
    public void onRenderVideoFrame(Bitmap bmp, Rect rect) {
        if (mSurfaceHolder == null) {
            return;
        }

        try {
            // lockCanvas returns null when the surface is not valid, for example before it is
            // created; the frame is then dropped and not saved.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            if (bmp != null && !bmp.isRecycled()) {
                // The source rect is scaled into a box anchored at the top-left of this view and
                // sized by the last computed display size; a null rect draws the whole bitmap.
                canvas.drawBitmap(bmp, rect, new Rect(0, 0, mMeasuredWidth, mMeasuredHeight),
                        null);
            }
            // The canvas is posted even when the bitmap was null or recycled, so the surface
            // always releases its lock.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
            mBitmap = bmp; // 保存最后一帧以便重绘
            mRect = rect;

        } catch (SurfaceHolder.BadSurfaceTypeException ex) {
            SdkLogger.e(ex.toString(), ex);
        }
    }

    /**
     * Only logs; the size used for display comes from onVideoSizeChanged.
     */
    @Override
    public void setVideoViewSize(int width, int height) {
        SdkLogger.d("setVideoViewSize, width:" + width + ", height:" + height);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer mp, int width, int height) {
        SdkLogger.d("onVideoSizeChanged, width:" + width + ", height:" + height);
        // The callback arguments are stored directly, so a reported size of 0 clears the video
        // size, and the update then falls back to redrawing the last frame.
        mVideoWidth = width;
        mVideoHeight = height;
        updateDisplayParams();
    }

    @Override
    protected void updateDisplayParams() {
        SdkLogger.d("updateDisplayParams");
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoAspectRatio = (double) mVideoWidth * 1.0 / (double) mVideoHeight;
            updateLogicVideoSize();
        } else {
            // With no video size the display box is not recomputed, and the saved frame is drawn
            // into the box already computed.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                // 重新显示最后一帧
                onRenderVideoFrame(mBitmap, mRect);
            }
        }
    }

    /**
     * The same fixed-ratio fitting as for the system player: a 1920x1080 layout with rate 4:3
     * (1.333) gives 1440x1080.
     */
    private void calMeasuredSize(double videoLayoutRatio, double rate) {
        if (rate <= 0) {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
            return;
        }
        //有黑边留白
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

    private void calDefaultMeasuredSize(double videoLayoutRatio) {
        //视频拉伸，无黑边
        if (videoLayoutRatio == mVideoAspectRatio) {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
        } else if (videoLayoutRatio > mVideoAspectRatio) {
            //视频上下缩放，左右两边留白
            mMeasuredWidth = (int) ((double) mLayoutHeight * mVideoAspectRatio);
            mMeasuredHeight = mLayoutHeight;
        } else {
            //视频左右拉伸，上下两边留白
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = (int) ((double) mLayoutWidth / (double) mVideoAspectRatio);
        }
    }

    /**
     * Equal ratios fill the layout. When the ratios differ, exactly one of the later branches
     * runs, with the same result as calDefaultMeasuredSize. With a NaN ratio from a zero layout
     * nothing is assigned, and the previous measured size stays.
     */
    private void calOriginalMeasuredSize(double videoLayoutRatio) {
        if (videoLayoutRatio == mVideoAspectRatio) {
            //fill layout
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
        }
        if (videoLayoutRatio > mVideoAspectRatio) {
            //width is fill layout,left and right have gap
            mMeasuredWidth = (int) ((double) mLayoutHeight * mVideoAspectRatio);
            mMeasuredHeight = mLayoutHeight;
        } else if (videoLayoutRatio < mVideoAspectRatio) {
            //height is fill layout, up and down has gap
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = (int) ((double) mLayoutWidth / (double) mVideoAspectRatio);
        }
    }

    @Override
    protected void calDisplayParams() {
        double videoLayoutRatio = (double) mLayoutWidth * 1.0 / (double) mLayoutHeight;
        //如果定义了广告视图回调则按照默认的尺寸返回
        if (AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            calDefaultMeasuredSize(videoLayoutRatio);
            return;
        }
        switch (mVideoViewLayoutRatioTYPE) {
            case ValsaRoView.FULLSCREEN: //铺满布局
                mMeasuredWidth = mLayoutWidth;
                mMeasuredHeight = mLayoutHeight;
                break;
            case ValsaRoView.DEFAULTRATE:
                calDefaultMeasuredSize(videoLayoutRatio);
                break;
            case ValsaRoView.SCALERATE16TO9: //rate=1.7777777777777777
                calMeasuredSize(videoLayoutRatio, 1.7777777777777777);
                break;
            case ValsaRoView.SCALERATE4TO3: //rate=1.3333333333333333
                calMeasuredSize(videoLayoutRatio, 1.3333333333333333);
                break;
            case ValsaRoView.SCALERATE235: //rate=2.35d
                calMeasuredSize(videoLayoutRatio, 2.35);
                break;
            case ValsaRoView.ORIGINALRATE:
                calOriginalMeasuredSize(videoLayoutRatio);
                break;
            default:
                calDefaultMeasuredSize(videoLayoutRatio);
                break;
        }
        SdkLogger.d("mMeasuredWidth: " + mMeasuredWidth + "mMeasuredHeight: " + mMeasuredHeight);
    }

    /**
     * Computes the box, requests a layout, and then redraws the saved frame at the new size right
     * away instead of waiting for the next decoded frame; the listener receives the same size.
     */
    private void updateLogicVideoSize() {
        SdkLogger.d("updateLogicVideoSize");
        calDisplayParams();
        // 请求重新调整显示画面大小
        requestLayout();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // 重绘数据帧
            onRenderVideoFrame(mBitmap, mRect);
        }
        
        if (onHideLogoListener != null) {
            onHideLogoListener.onVideoSize(mMeasuredWidth, mMeasuredHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handleTouch = super.onTouchEvent(event);

        return handleTouch;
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
