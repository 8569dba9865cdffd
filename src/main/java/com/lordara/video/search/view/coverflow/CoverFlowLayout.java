/*
 * Gallery subclass whose three layout-param hooks all produce its own LayoutParams. Children
 * inflated from XML, added in code with params of another type, or added with no params therefore
 * all carry the same type.
 */
package com.lordara.video.search.view.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Lays the items out in one row, the selected one centred; items get {@link LayoutParams}.
 */
public class CoverFlowLayout extends CoverFlowAdapterView<SpinnerAdapter> {

    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public CoverFlowLayout(Context context) {
        super(context);
    }

    public CoverFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when children are inflated from XML; the sizes are read from the attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts params of another type, which keeps their width and height.
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
