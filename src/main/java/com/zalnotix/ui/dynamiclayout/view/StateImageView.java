/*
 * Image slot view that shows a normal image plus optional focused and activated state images and
 * an optional background, all named by keys in a VSlot's content bundle. Binding stores the slot
 * in a SlotViewHelper, checks the loader, the activity and the normal-image key, then posts a load
 * to the view's message queue. loadImage picks a type from the keys present, builds the URL array
 * in a matching order and hands it to LoadMultipleImageHelper. The callback uses that same type to
 * map the returned drawables into a StateListDrawable and a background, so mType and mHasBg carry
 * state between the two.
 */
package com.zalnotix.ui.dynamiclayout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zalnotix.ui.dynamiclayout.DynamicLayoutConfig;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.imageloader.LoadMultipleImageHelper;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

public class StateImageView extends ExactSizeImageView implements IImageSlotView {
    private static final String TAG = "DL:StateImageView";
    private SlotViewHelper mSlotViewHelper = new SlotViewHelper(this);
    private LoadMultipleImageHelper mLoadMultipleImageHelper = new LoadMultipleImageHelper(this, 4);
    private ImageLoader mImageLoader;
    /**
     * Set by loadImage and read by the callback to know which index holds which image; stays 0
     * until the first load, a value the callback's default case ignores.
     */
    private int mType;
    private boolean mHasBg;

    private LoadMultipleImageHelper.Callback mCallback = new LoadMultipleImageHelper.Callback() {
        @Override
        public void onLoadStarted(Slot bean, Drawable drawable) {
            // Results for a slot other than the one bound now are dropped, so a late load for an
            // earlier binding cannot overwrite the current content.
            if (!bean.equals(getSlot())) {
                return;
            }
            // Shows whatever drawable the helper supplies as loading begins, before the final
            // images arrive.
            setImageDrawable(drawable);
        }

        @Override
        public void onAllImageReady(Slot bean, Drawable[] drawables) {
            if (!bean.equals(getSlot())) {
                return; // 确保回调是当前绑定Slot的结果
            }
            // Drawables come back in the order of the urls array, so each image's index depends on
            // mType. For example, with focused and background keys but no activated key, mType is
            // TYPE_N_F, urls is [normal, focused, background] and drawables[2] becomes the
            // background.
            switch (mType) {
                case TYPE_N: {
                    setImageDrawable(drawables[0]);
                    // The background is present only when mHasBg was set, and in every type it
                    // sits at the last index.
                    if (mHasBg) setBackgroundDrawable(drawables[1]);
                    break;
                }
                case TYPE_N_F: {
                    setImageDrawable(createDrawable(drawables[0], drawables[1], null));
                    if (mHasBg) setBackgroundDrawable(drawables[2]);
                    break;
                }
                case TYPE_N_A: {
                    setImageDrawable(createDrawable(drawables[0], null, drawables[1]));
                    if (mHasBg) setBackgroundDrawable(drawables[2]);
                    break;
                }
                case TYPE_N_F_A: {
                    setImageDrawable(createDrawable(drawables[0], drawables[1], drawables[2]));
                    if (mHasBg) setBackgroundDrawable(drawables[3]);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onLoadFailed(Slot bean, Drawable drawable) {
            if (!bean.equals(getSlot())) {
                return;
            }
            setImageDrawable(drawable);
        }
    };

    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Focusable so the state_focused image and the focus animation can take effect.
        setFocusable(true);
        setClickable(true);
    }

    @Override
    public void setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority pagePriority) {
        // The helper is updated first so that getActivity and getSlot already return the new
        // binding during the checks below and when callbacks compare slots.
        mSlotViewHelper.onBindSlot(activity, slot, pagePriority);

        // Without a loader or an activity the view shows the error colour and clears its
        // background, while the slot stays bound.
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

        // Slots that are not a VSlot load nothing and keep whatever images were shown before.
        if (slot instanceof VSlot) {
            Bundle data = ((VSlot) slot).getContentData();

            String imgNormal = null;
            String imgFocused = null;
            String imgActivated = null;
            String imgBackground = null;
            boolean alpha = true;

            if (data != null) {
                imgBackground = data.getString("background");
                imgNormal = data.getString("imgNormal");
                imgFocused = data.getString("imgFocused");
                imgActivated = data.getString("imgActivated");
                // alpha stays true when the key is missing or the bundle is null.
                alpha = data.getBoolean("alpha", true);
            }

            // Only imgNormal is required; a null or empty value shows the error colour.
            if (TextUtils.isEmpty(imgNormal)) {
                Log.e(TAG, slot + "没有基础图片");
                setErrorImg();
                return;
            }

            final boolean finalAlpha = alpha;
            final String finalImgNormal = imgNormal;
            final String finalImgFocused = imgFocused;
            final String finalImgActivated = imgActivated;
            final String finalImgBackground = imgBackground;
            // The load runs later from the view's message queue, so loadImage reads the activity
            // and slot again instead of relying on the checks made here.
            post(new Runnable() {
                @Override
                public void run() {
                    loadImage(pagePriority, finalAlpha, finalImgNormal, finalImgFocused, finalImgActivated, finalImgBackground);
                }
            });
        }
    }

    private void setErrorImg() {
        // With all three arguments null, createDrawable returns the solid ERROR_COLOR drawable.
        setBackgroundDrawable(null);
        setImageDrawable(createDrawable(null, null, null));
    }

    /**
     * Types chosen in loadImage; each one fixes how many images are requested and in what order.
     */
    private static final int TYPE_N = 1;
    private static final int TYPE_N_F = 2;
    private static final int TYPE_N_A = 3;
    private static final int TYPE_N_F_A = 4;

    private void loadImage(Priority pagePriority, boolean alpha, String imgNormal, String imgFocused, String imgActivated, String imgBackground) {
        Activity activity = getActivity();
        Slot slot = getSlot();
        // A posted load that finds the loader, activity or slot cleared is stale and is skipped.
        if (mImageLoader == null || activity == null || slot == null) {
            return;
        }

        // The background is requested only for a non-empty key and is appended last in every
        // branch below.
        mHasBg = !TextUtils.isEmpty(imgBackground);

        String[] urls = null;
        // Each branch keeps the normal image first, so drawables[0] is always the normal image.
        if (!TextUtils.isEmpty(imgFocused) && !TextUtils.isEmpty(imgActivated)) {
            mType = TYPE_N_F_A;
            urls = mHasBg ? new String[]{imgNormal, imgFocused, imgActivated, imgBackground}
                    : new String[]{imgNormal, imgFocused, imgActivated};
        } else if (!TextUtils.isEmpty(imgFocused)) {
            mType = TYPE_N_F;
            urls = mHasBg ? new String[]{imgNormal, imgFocused, imgBackground}
                    : new String[]{imgNormal, imgFocused};
        } else if (!TextUtils.isEmpty(imgActivated)) {
            mType = TYPE_N_A;
            urls = mHasBg ? new String[]{imgNormal, imgActivated, imgBackground}
                    : new String[]{imgNormal, imgActivated};
        } else {
            mType = TYPE_N;
            urls = mHasBg ? new String[]{imgNormal, imgBackground}
                    : new String[]{imgNormal};
        }

        // The loader is passed to the helper here rather than in setImageLoader, so the load uses
        // the loader in place when it runs.
        mLoadMultipleImageHelper.setImageLoader(mImageLoader);
        mLoadMultipleImageHelper.setThumbnail(0.1f);
        mLoadMultipleImageHelper.setAlpha(alpha);
        mLoadMultipleImageHelper.load(activity, slot, urls, mCallback, pagePriority);
    }

    private static final int ERROR_COLOR = 0xFFBD3019;

    private Drawable createDrawable(Drawable imgNormal, Drawable imgFocused, Drawable imgActivated) {
        // A StateListDrawable uses the first added state set that matches, so focused wins over
        // activated when both apply, and the empty set added last acts as the default.
        StateListDrawable stateDrawable = new StateListDrawable();
        // With no images at all, a solid error colour is returned instead of an empty state list.
        if (imgNormal == null && imgFocused == null && imgActivated == null) {
            return new ColorDrawable(ERROR_COLOR);
        }
        if (imgFocused != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, imgFocused);
        }
        if (imgActivated != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_activated}, imgActivated);
        }
        // If normal is null but another image exists, there is no default entry and nothing is
        // shown outside the focused or activated states.
        if (imgNormal != null) {
            stateDrawable.addState(new int[0], imgNormal);
        }
        return stateDrawable;
    }

    @Override
    public <T extends Slot> T getSlot() {
        return mSlotViewHelper.getSlot();
    }

    @Override
    public Activity getActivity() {
        return mSlotViewHelper.getActivity();
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        return mSlotViewHelper.onCreateFocusChangeAnimator();
    }

    @Override
    public String getSlotType() {
        return "stateImage";
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    @Override
    public boolean isClickConsumedInternally() {
        return false;
    }

    @Override
    public float getScaleWhenFocused() {
        // The global configured scale, read by the helper's onCreateFocusChangeAnimator; a
        // negative value turns the focus animation off.
        return DynamicLayoutConfig.sGlobalScaleValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded after super so shouldEatRequestLayout sees the specs of this pass.
        mSlotViewHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // The null check matters because mSlotViewHelper is assigned only after the superclass
        // constructor returns, so any requestLayout during that constructor must reach super.
        // Afterwards, layout requests are swallowed while the view has a fixed size.
        if (!(mSlotViewHelper != null && mSlotViewHelper.shouldEatRequestLayout())) {
            super.requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the regular content so the debug bar stays on top; it appears only when the
        // static debug flag is on and a slot is bound.
        mSlotViewHelper.drawDebugText(canvas);
    }
}
