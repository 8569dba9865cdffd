package com.zalnotix.ui.focuslib;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * The type Bitmap FocusDrawer.
 */
public class BitmapFocusDrawer extends FocusDrawer {
    /**
     * Instantiates a new Bitmap FocusDrawer.
     *
     * @param drawableId           the drawable id
     * @param widthPaddingDimenId  the horizontal padding
     * @param heightPaddingDimenId the vertical padding
     * @param container            the group
     */
    public BitmapFocusDrawer(int drawableId,
                             int widthPaddingDimenId, int heightPaddingDimenId,
                             ViewGroup container) {
        // The drawable is loaded twice so that focus and unfocus get separate Drawable objects.
        // The two ids are passed on unchanged as padding amounts.
        this(container.getResources().getDrawable(drawableId),
                container.getResources().getDrawable(drawableId),
                widthPaddingDimenId, heightPaddingDimenId, container);
    }

    /**
     * Instantiates a new Image FocusDrawer.
     *
     * @param focusDrawable   the focusDrawable
     * @param paddingDimenId  the padding
     * @param container the group
     */
    public BitmapFocusDrawer(Drawable focusDrawable, int paddingDimenId,
                             ViewGroup container) {
        // The single-drawable constructors create no unfocus layer.
        this(focusDrawable, null,
                paddingDimenId, paddingDimenId, container);
    }

    /**
     * @param focusDrawable         the focusDrawable
     * @param unFocusDrawable       the unFocusDrawable
     * @param widthHorizontalPadding the width padding
     * @param heightVerticalPadding  the height padding
     * @param container       the container
     */
    public BitmapFocusDrawer(Drawable focusDrawable, Drawable unFocusDrawable,
                             int widthHorizontalPadding, int heightVerticalPadding,
                             ViewGroup container) {
        this(focusDrawable, unFocusDrawable, widthHorizontalPadding, heightVerticalPadding,
                widthHorizontalPadding, heightVerticalPadding, container);
    }

    /**
     * @param focusDrawable   the focusDrawable
     * @param leftPadding     the left padding
     * @param topPadding      the top padding
     * @param rightPadding    the right padding
     * @param bottomPadding   the bottom padding
     * @param container the container
     */
    public BitmapFocusDrawer(Drawable focusDrawable,
                             int leftPadding, int topPadding,
                             int rightPadding, int bottomPadding,
                             ViewGroup container) {
        this(focusDrawable, null,
                leftPadding, topPadding, rightPadding, bottomPadding, container);
    }

    /**
     * @param focusDrawable         the focusDrawable
     * @param unFocusDrawable       the unFocusDrawable
     * @param leftPadding     the left padding
     * @param topPadding      the top padding
     * @param rightPadding    the right padding
     * @param bottomPadding   the bottom padding
     * @param container the container
     */
    public BitmapFocusDrawer(Drawable focusDrawable, Drawable unFocusDrawable,
                             int leftPadding, int topPadding,
                             int rightPadding, int bottomPadding,
                             ViewGroup container) {
        // Throws IllegalArgumentException if the focus drawable has no intrinsic size.
        ViewDecoration focusDecoration = new BitmapDecoration(focusDrawable, leftPadding, topPadding, rightPadding, bottomPadding, container);
        ViewDecoration unFocusDecoration = null;
        if (unFocusDrawable != null) {
            // When an unfocus drawable is given, both drawables must be BitmapDrawable, otherwise
            // the cast throws ClassCastException.
            BitmapDrawable focusBitmapDrawable = (BitmapDrawable) focusDrawable;
            BitmapDrawable unFocusBitmapDrawable = (BitmapDrawable) unFocusDrawable;
            // When both layers wrap the same Bitmap, the unfocus layer gets a fresh BitmapDrawable
            // with its own state, so alpha set on one layer does not show on the other.
            if (focusBitmapDrawable.getBitmap() == unFocusBitmapDrawable.getBitmap()) {
                unFocusDrawable = new BitmapDrawable(container.getResources(), unFocusBitmapDrawable.getBitmap());
            }
            unFocusDecoration = new BitmapDecoration(unFocusDrawable, leftPadding, topPadding, rightPadding, bottomPadding, container);
        }
        // No explicit super call is made, so FocusDrawer() first copies the global alpha-animation
        // default.
        init(container, focusDecoration, unFocusDecoration);
    }
}
