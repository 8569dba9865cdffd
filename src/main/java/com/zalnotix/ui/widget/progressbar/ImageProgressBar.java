/*
 * An indeterminate progress bar that spins any image. The constructor reads an image, a rotation
 * duration and an interpolator from XML attributes and applies them through the public setters.
 * setImage wraps the image in a WrapDrawable, which owns one infinitely repeating ObjectAnimator
 * that drives its rotation from 0 to 360 degrees and turns the canvas by that angle before drawing
 * the image. The duration and interpolator setters do nothing until an image exists, so the image
 * must be set first.
 */
package com.zalnotix.ui.widget.progressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.zalnotix.ui.widget.R;

/**
 * A progress bar with any {@link Drawable}.
 */
public class ImageProgressBar extends ProgressBar {

    private static class WrapDrawable extends AnimDrawable {
        private static final long DEFAULT_DURATION = 900;

        private Drawable mDrawable;

        private float mRotation;
        /**
         * A one-slot array, so getAnimators can return it while refreshAnim swaps the animator in
         * slot 0.
         */
        private Animator[] mAnimators = new Animator[1];
        private long mDuration = DEFAULT_DURATION;
        /**
         * Stays null until set; ValueAnimator treats a null interpolator as linear, so the default
         * spin runs at constant speed.
         */
        private Interpolator mInterpolator;

        public WrapDrawable(Drawable drawable) {
            this.mDrawable = drawable;
            mAnimators[0] = createRotationAnim();
        }

        private Animator createRotationAnim() {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setDuration(mDuration);
            anim.setInterpolator(mInterpolator);
            return anim;
        }

        @Keep
        public void setRotation(float rotation) {
            this.mRotation = rotation;
        }

        @Override
        protected Animator[] getAnimators() {
            return mAnimators;
        }

        @Override
        protected void onDraw(Canvas canvas, int w, int h) {
            canvas.save();
            // Float halving, so an odd width such as 51 pivots at 25.5.
            canvas.rotate(mRotation, w / 2f, h / 2f);
            mDrawable.setBounds(0, 0, w, h);
            mDrawable.draw(canvas);
            canvas.restore();
        }

        public void setDuration(long duration) {
            // Non-positive or unchanged values are ignored; for example, setDuration(0) keeps the
            // 900 ms default and skips a rebuild.
            if (duration > 0 && mDuration != duration) {
                mDuration = duration;
                refreshAnim();
            }
        }

        public void setInterpolator(Interpolator interpolator) {
            this.mInterpolator = interpolator;
            refreshAnim();
        }

        private void refreshAnim() {
            // Each animator keeps the duration and interpolator it was built with, so they only
            // apply once it is rebuilt. A running one is stopped first so it is not left spinning,
            // and its replacement is then started.
            if (isStarted()) {
                stop();
                mAnimators[0] = createRotationAnim();
                start();
            } else {
                mAnimators[0] = createRotationAnim();
            }
        }
    }


    private WrapDrawable mWrapDrawable;


    public ImageProgressBar(Context context) {
        this(context, null);
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forces indeterminate mode so the view draws the wrapped spinning drawable.
        setIndeterminate(true);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageProgressBar);
        Drawable image = ta.getDrawable(R.styleable.ImageProgressBar_image);
        // -1 marks a missing attribute; only positive durations are applied.
        long rotateDuration = ta.getInteger(R.styleable.ImageProgressBar_rotationDuration, -1);
        int interpolatorResId = ta.getResourceId(R.styleable.ImageProgressBar_rotationInterpolator, -1);
        ta.recycle();

        if (image != null) {
            setImage(image);
        }

        // Runs after setImage because the setter does nothing while no WrapDrawable exists.
        if (rotateDuration > 0) {
            setRotationDuration(rotateDuration);
        }

        if (interpolatorResId != -1) {
            // An id that is not an interpolator is ignored, which keeps the linear default.
            try {
                setRotationInterpolator(AnimationUtils.loadInterpolator(context, interpolatorResId));
            } catch (Resources.NotFoundException e) {
                // ignore
            }
        }
    }

    public void setImage(@DrawableRes int imageResId) {
        Drawable image = ContextCompat.getDrawable(getContext(), imageResId);

        if (image == null) {
            throw new IllegalArgumentException("drawable of the id should not be null!");
        }

        setImage(image);
    }

    public void setImage(Bitmap imageBmp) {
        setImage(new BitmapDrawable(imageBmp));
    }

    public void setImage(Drawable image) {
        // A new wrapper starts again at the 900 ms default with no interpolator, so any duration
        // or interpolator set earlier is lost.
        mWrapDrawable = new WrapDrawable(image);
        setIndeterminateDrawable(mWrapDrawable);

        // Started here only while the view is visible.
        if (isShown()) {
            mWrapDrawable.start();
        }
    }

    public void setRotationDuration(long duration) {
        if (mWrapDrawable != null) {
            mWrapDrawable.setDuration(duration);
        }
    }

    public void setRotationInterpolator(Interpolator interpolator) {
        if (mWrapDrawable != null) {
            mWrapDrawable.setInterpolator(interpolator);
        }
    }
}
