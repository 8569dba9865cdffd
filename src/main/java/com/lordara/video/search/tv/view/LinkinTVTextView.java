/*
 * A text view that always uses one font from the app assets, loaded once and shared.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LinkinTVTextView extends AppCompatTextView {

    /**
     * Created on first use and kept for the life of the process, shared by every instance and by
     * outside callers of loadTypeface.
     */
    private static Typeface fontTypeface;

    public LinkinTVTextView(Context context) {
        this(context, null);
    }

    public LinkinTVTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkinTVTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = loadTypeface(context);
        this.setTypeface(typeface);
    }

    /**
     * Only the first call reads the asset, using that call's context; later calls return the
     * cached Typeface.
     */
    public static Typeface loadTypeface(Context context) {
        if (fontTypeface == null) {
            fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ltzt.ttf");
        }
        return fontTypeface;
    }
}
