/*
 * A focusable slot view that stacks two ExactSizeImageViews, background below foreground, and
 * scales only the foreground with an overshoot animation on focus changes. Binding resets scale
 * and pivot, then reads the background and foreground URLs and the pivot and scale percentages
 * from a VSlot's content bundle. It then posts a load through LoadMultipleImageHelper. The shared
 * callback fills both images and drops any result for a slot that is no longer bound. A missing
 * loader, activity or foreground URL shows a solid error color instead.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.imageloader.LoadMultipleImageHelper;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

/**
 * 焦点放大时, 只有前景图会放大, 背景图不变
 */

public class ForegroundSlotView extends SlotFrameLayout implements IImageSlotView {

    private static final String TAG = "DL:ForegroundSlotView";

    /**
     * Opaque ARGB color that setErrorImg puts on the background view.
     */
    private static final int ERROR_COLOR = 0xFFBD3019;

    private ImageView mFgImg;
    private ImageView mBgImg;

    private LoadMultipleImageHelper mLoadMultipleImageHelper;

    private ImageLoader mImageLoader;

    // 缩放基点百分比
    private int mPivotXPercent = 50;
    /**
     * Percentage of the measured height; 50 is the vertical center, applied in updateForeground.
     */
    private int mPivotYPercent = 50;

    // 缩放起始百分比
    private int mFgScaleFrom = 100;
    // 缩放结束百分比
    private int mFgScaleTo = 100;

    public ForegroundSlotView(Context context) {
        this(context, null);
    }

    public ForegroundSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background is added first so that the foreground, added next, draws over it in the
        // FrameLayout.
        mBgImg = new ExactSizeImageView(context);
        addView(mBgImg, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        mFgImg = new ExactSizeImageView(context);
        addView(mFgImg, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        mLoadMultipleImageHelper = new LoadMultipleImageHelper(mBgImg, 2);

        setFocusable(true);
        setClickable(true);
        // Children are not clipped, so a foreground scaled above 100 percent can draw past this
        // view's bounds.
        setClipChildren(false);
    }

    @Override
    public void setImageLoader(ImageLoader loader) {
        // Must be set before onBindSlot; a null loader makes binding show the error color.
        mImageLoader = loader;
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, final Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Scale and pivot return to their defaults first, so a slot whose bundle lacks these keys
        // does not keep the previous slot's values.
        resetForeground();

        if (mImageLoader == null) {
            Log.e(TAG, "无图片加载器, 无法加载图片");
            setErrorImg();
            return;
        }

        if (getActivity() == null) {
            Log.e(TAG, "无绑定Activity, 无法加载图片");
            setErrorImg();
            return;
        }

        // A slot that is not a VSlot gets neither images nor the error color, so the old drawables
        // stay.
        if (slot instanceof VSlot) {
            Bundle bundle = ((VSlot) slot).getContentData();
            String bg = null;
            String fg = null;

            if (bundle != null) {
                bg = bundle.getString(BundleDataKey.Image.IMAGE_BACKGROUND);
                fg = bundle.getString(BundleDataKey.Image.IMAGE_FOREGROUND);
                mPivotXPercent = bundle.getInt(BundleDataKey.Other.PIVOT_X, 50);
                mPivotYPercent = bundle.getInt(BundleDataKey.Other.PIVOT_Y, 50);
                mFgScaleFrom = bundle.getInt(BundleDataKey.Other.SCALE_FROM, 100);
                mFgScaleTo = bundle.getInt(BundleDataKey.Other.SCALE_TO, 100);

                // Applied at once so that the current focus state takes the new values; onMeasure
                // applies them again after each measure.
                updateForeground();
            }

            // A missing background is allowed, but a missing or empty foreground, including the
            // null-bundle case, ends the bind with the error color.
            if (TextUtils.isEmpty(fg)) {
                Log.e(TAG, slot + "没有前景图片");
                setErrorImg();
                return;
            }

            final String finalBg = bg;
            final String finalFg = fg;
            // Loading runs later from the view's message queue on the UI thread; loadImage reads
            // the activity and slot again at that time.
            post(new Runnable() {
                @Override
                public void run() {
                    loadImage(priority, finalBg, finalFg);
                }
            });
        }
    }

    private void resetForeground() {
        mFgScaleFrom = 100;
        mFgScaleTo = 100;
        mPivotXPercent = 50;
        mPivotYPercent = 50;

        updateForeground();
    }

    private void updateForeground() {
        // Pivot is set only once a measured size exists; e.g. width 200 with a pivot of 50 gives
        // pivotX 100.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mFgImg.setPivotX(getMeasuredWidth() * (mPivotXPercent / 100f));
            mFgImg.setPivotY(getMeasuredHeight() * (mPivotYPercent / 100f));
        }

        // The scale follows the current focus, so a rebind while focused shows SCALE_TO at once;
        // e.g. 120 gives 1.2.
        if (isFocused()) {
            mFgImg.setScaleX(mFgScaleTo / 100f);
            mFgImg.setScaleY(mFgScaleTo / 100f);
        } else {
            mFgImg.setScaleX(mFgScaleFrom / 100f);
            mFgImg.setScaleY(mFgScaleFrom / 100f);
        }
    }

    private void setErrorImg() {
        mBgImg.setImageDrawable(new ColorDrawable(ERROR_COLOR));
        mFgImg.setImageDrawable(null);
    }

    /**
     * @param priority   请求优先级
     * @param bg         背景图 url, 可空
     * @param fg         前景图 url, 不可空
     */
    private void loadImage(Priority priority, String bg, String fg) {
        final Activity activity = getActivity();
        final Slot slot = getSlot();
        // A posted load that finds the loader, activity or slot cleared is stale and is skipped.
        if (mImageLoader == null || activity == null || slot == null) {
            return;
        }

        // The foreground always comes first, so the callbacks find it at index 0 and the optional
        // background at index 1.
        String[] urls = TextUtils.isEmpty(bg) ? new String[] { fg } : new String[] { fg, bg };

        mLoadMultipleImageHelper.setImageLoader(mImageLoader);
        // A thumbnail fraction of 0.1 is set on the helper and also on each LoadParams built by
        // generateLoadParams.
        mLoadMultipleImageHelper.setThumbnail(0.1f);
        ImageLoader.LoadParams[] loadParams = new ImageLoader.LoadParams[urls.length];
        loadParams[0] = generateLoadParams(slot, fg);
        // The foreground gets no placeholder, while the background entry keeps the LoadParams
        // defaults.
        loadParams[0].hasPlaceHolder = false;
        loadParams[0].hasErrorDrawable = false;  // 前景图不需要错图
        if (urls.length > 1) {
            loadParams[1] = generateLoadParams(slot, bg);
        }
        mLoadMultipleImageHelper.load(activity, slot, urls, mCallback, loadParams, priority);
    }

    private ImageLoader.LoadParams generateLoadParams(Slot slot, String url) {
        // -1 marks the size as not yet known; positive layout params are tried first, then the
        // slot's own size.
        int w = -1;
        int h = -1;
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            int paramsWidth = getLayoutParams().width;
            int paramsHeight = getLayoutParams().height;
            // Both dimensions must be positive, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) on
            // either side falls through to the slot size.
            if (paramsWidth > 0 && paramsHeight > 0) {
                w = paramsWidth;
                h = paramsHeight;
            }
        }

        if (w <= 0 || h <= 0) {
            // Slot sizes go through LayoutRadio.rWidthOf and rHeightOf, and a non-positive size
            // becomes WRAP_CONTENT; a slot that is not ExactSize leaves -1 in both.
            if (slot instanceof ExactSize) {
                w = ((ExactSize)slot).getWidth();
                w = w > 0 ? LayoutRadio.rWidthOf(w) : ViewGroup.LayoutParams.WRAP_CONTENT;
                h = ((ExactSize)slot).getHeight();
                h = h > 0 ? LayoutRadio.rHeightOf(h) : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        ImageLoader.LoadParams loadParams = new ImageLoader.LoadParams(url);
        loadParams.width = w;
        loadParams.height = h;
        loadParams.thumbnail = 0.1f;

        return loadParams;

    }

    /**
     * Shared by every load this view starts; each method first checks that the result's slot is
     * still the bound one, so a late result from an earlier bind is dropped.
     */
    private LoadMultipleImageHelper.Callback mCallback = new LoadMultipleImageHelper.Callback() {
        @Override
        public void onLoadStarted(Slot slot, Drawable placeholder) {
            if (!slot.equals(getSlot())) {
                return;
            }

            // The placeholder goes on the background view; the foreground keeps whatever it held.
            mBgImg.setImageDrawable(placeholder);
        }

        @Override
        public void onAllImageReady(Slot slot, Drawable[] drawables) {
            if (!slot.equals(getSlot())) {
                return;
            }

            // Index 0 is the foreground because loadImage puts fg first.
            mFgImg.setImageDrawable(drawables[0]);

            if (drawables.length > 1) {
                mBgImg.setImageDrawable(drawables[1]);
            } else {
                // Without a background URL the background is cleared, which removes a placeholder
                // or an earlier slot's image.
                mBgImg.setImageDrawable(null);
            }

        }

        @Override
        public void onLoadFailed(Slot slot, Drawable error) {
            if (!slot.equals(getSlot())) {
                return;
            }

            // The error drawable goes on the background and the foreground is cleared, the same
            // layout setErrorImg uses.
            mBgImg.setImageDrawable(error);
            mFgImg.setImageDrawable(null);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pivot needs the measured size, so it is applied again after each measure; before the
        // first measure, updateForeground sets only the scale.
        updateForeground();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // The target is SCALE_TO percent on gaining focus and SCALE_FROM on losing it, e.g. 110
        // gives 1.1; with both at 100 the target is 1.0.
        ValueAnimator animator;
        if (gainFocus) {
            animator = VAnimFactory.createScaleAnim(mFgImg, mFgScaleTo / 100f);
        } else {
            animator = VAnimFactory.createScaleAnim(mFgImg, mFgScaleFrom / 100f);
        }
        // 400 ms with an overshoot, so the foreground briefly passes the target scale before
        // settling.
        animator.setDuration(400L);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    @Override
    public String getSlotType() {
        return "foreground";
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        // True draws the focus frame under this view's content, as ISlotView describes.
        return true;
    }

    @Override
    public boolean isClickConsumedInternally() {
        // False passes clicks to the DynamicLayout click listener.
        return false;
    }

}
