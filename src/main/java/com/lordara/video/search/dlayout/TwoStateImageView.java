/*
 * Image view that shows one of two remotely loaded drawables: the focused one while the view is
 * focused or selected, and the normal one otherwise. setImageUrls starts a Glide load for each URL
 * that changed or has no drawable yet. Each load's callback stores its drawable only if the URL it
 * was started for is still current, so a slow load for an old URL cannot overwrite a newer one.
 * refreshDrawable picks the drawable after URL, focus and selection changes, and shows a sized
 * placeholder while the needed drawable is missing.
 */
package com.lordara.video.search.dlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.view.ExactSizeImageView;

public class TwoStateImageView extends ExactSizeImageView {

    /**
     * The current URLs; load callbacks compare against these to drop results for URLs that were
     * replaced.
     */
    private String normalUrl;
    private String focusedUrl;

    private Drawable normalDrawable;
    private Drawable focusedDrawable;

    public TwoStateImageView(Context context) {
        this(context, null);
    }

    public TwoStateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrls(final Activity activity, final String normalUrl, final String focusedUrl) {
        // Reloads when no drawable is loaded yet, when no URL was stored before, or when the URL
        // differs. The same URL with a drawable already present is skipped.
        if (normalDrawable == null || this.normalUrl == null || !this.normalUrl.equals(normalUrl)) {
            // Clearing the drawable first makes refreshDrawable show the placeholder until the new
            // image arrives, not the image for the old URL.
            normalDrawable = null;
            this.normalUrl = normalUrl;
            // thumbnail(0.1f) also requests a version at one tenth the size, which may arrive
            // first; each result that arrives goes through the callback.
            Glide.with(activity).load(normalUrl).thumbnail(0.1f).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onDrawableReady(((Drawable) resource), transition);
                }

                public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Null-safe comparison of the URL captured for this load with the current
                    // field; a mismatch means setImageUrls was called again with a different URL.
                    if (normalUrl == null ? TwoStateImageView.this.normalUrl != null
                            : !normalUrl.equals(TwoStateImageView.this.normalUrl)) {
                        return;
                    }
                    // getCurrent gives the drawable currently shown when the resource is a
                    // container drawable, and the drawable itself otherwise.
                    normalDrawable = resource.getCurrent();
                    refreshDrawable();
                }
            });
        }

        if (focusedDrawable == null || this.focusedUrl == null || !this.focusedUrl.equals(focusedUrl)) {
            focusedDrawable = null;
            this.focusedUrl = focusedUrl;
            Glide.with(activity).load(focusedUrl).thumbnail(0.1f).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onDrawableReady(((Drawable) resource), transition);
                }

                public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (focusedUrl == null ? TwoStateImageView.this.focusedUrl != null
                            : !focusedUrl.equals(TwoStateImageView.this.focusedUrl)) {
                        return;
                    }
                    focusedDrawable = resource.getCurrent();
                    refreshDrawable();
                }
            });
        }
        // Shows the current state at once, which is the placeholder for any image still loading.
        refreshDrawable();
    }


    /**
     * refreshDrawable treats selection like focus, so selection changes need a refresh too.
     */
    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        refreshDrawable();
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        refreshDrawable();
    }

    public void refreshDrawable() {
        // For example, a view that is selected but not focused shows the focused image.
        boolean realFocused = isFocused() || isSelected();
        Drawable target = realFocused ? focusedDrawable : normalDrawable;
        if (target == null) {
            // The placeholder uses the measured height, which is 0 before the view's first
            // measure.
            target = PlaceholderUtils.createSizedPlaceholder(getContext(), getMeasuredHeight());
        }
        setImageDrawable(target);
    }
}
