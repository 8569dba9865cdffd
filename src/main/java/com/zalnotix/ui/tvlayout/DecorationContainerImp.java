/*
 * Keeps one ViewGroup's decorations in a list and draws them in two passes around its children,
 * each pass in add order: those whose isBelowView is true go first, the rest after. Adding makes
 * the layout the decoration's drawable callback and removing clears it, so only kept drawables'
 * invalidations reach the layout. A plain Drawable is wrapped in a DrawableDecoration, which
 * always draws in the later pass.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the decorations of one layout in the order they were added. Decorations below the views
 * are drawn before the children, the others after them; a plain drawable is drawn over them at
 * its own bounds. The layout is the drawables' callback, so their invalidations redraw it.
 */
class DecorationContainerImp implements DecorationContainer {
    private final ViewGroup mLayout;
    /**
     * Add order is draw order, and duplicates are not rejected.
     */
    private final List<Decoration> mDecorations = new ArrayList<>();

    DecorationContainerImp(ViewGroup layout) {
        mLayout = layout;
    }

    @Override
    public void addDecoration(Drawable drawable) {
        // Each call makes a new wrapper, so one drawable added twice gives two entries, and
        // removeDecoration(Drawable) drops both of them.
        addDecoration(new DrawableDecoration(drawable));
    }

    @Override
    public void removeDecoration(Drawable drawable) {
        // The iterator lets every matching wrapper be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Decoration> it = mDecorations.iterator(); it.hasNext(); ) {
            Decoration decoration = it.next();
            if (decoration.isWrapperOf(drawable)) {
                decoration.setDrawableCallback(null);
                it.remove();
            }
        }
        mLayout.invalidate();
    }

    @Override
    public void addDecoration(Decoration decoration) {
        decoration.setDrawableCallback(mLayout);
        mDecorations.add(decoration);
        mLayout.invalidate();
    }

    @Override
    public void removeDecoration(Decoration decoration) {
        // List.remove drops only the first equal entry; when there is none it returns false and
        // nothing else happens.
        if (mDecorations.remove(decoration)) {
            decoration.setDrawableCallback(null);
            mLayout.invalidate();
        }
    }

    @Override
    public void removeAllDecoration() {
        for (Decoration decoration : mDecorations) {
            decoration.setDrawableCallback(null);
        }
        mDecorations.clear();
        mLayout.invalidate();
    }

    void drawDecorationBeforeViewDraw(Canvas canvas) {
        for (Decoration decoration : mDecorations) {
            if (decoration.isBelowView()) {
                decoration.drawIt(canvas);
            }
        }
    }

    void drawDecorationAfterViewDraw(Canvas canvas) {
        for (Decoration decoration : mDecorations) {
            if (!decoration.isBelowView()) {
                decoration.drawIt(canvas);
            }
        }
    }

    /**
     * Answers, by identity, whether who belongs to a kept decoration, which is the question
     * View.verifyDrawable asks before it redraws for a drawable.
     */
    boolean verifyDrawable(Drawable who) {
        for (Decoration decoration : mDecorations) {
            if (decoration.isWrapperOf(who)) {
                return true;
            }
        }
        return false;
    }

    void invalidateDecoration() {
        for (Decoration decoration : mDecorations) {
            decoration.invalidateSelf();
        }
    }

    private class DrawableDecoration implements Decoration {
        private final Drawable mDrawable;

        DrawableDecoration(Drawable drawable) {
            mDrawable = drawable;
        }

        @Override
        public void drawIt(Canvas canvas) {
            mDrawable.draw(canvas);
        }

        @Override
        public boolean isBelowView() {
            return false;
        }

        @Override
        public void setDrawableCallback(Drawable.Callback cb) {
            mDrawable.setCallback(cb);
        }

        /**
         * Redraws the whole layout, not just the drawable's bounds.
         */
        @Override
        public void invalidateSelf() {
            mLayout.invalidate();
        }

        @Override
        public boolean isWrapperOf(Drawable realDrawable) {
            // Reference comparison: an equal but distinct drawable does not match.
            return mDrawable == realDrawable;
        }
    }
}
