/*
 * Text button used to switch keyboards, whose look comes from a StateListDrawable. Focused shows
 * the focused item background, selected but not focused shows a SelectedDrawable, and any other
 * state shows the normal item background. SelectedDrawable is a translucent rounded rectangle with
 * a stroke and a filled corner tag, painted in the focused item color. The constructor installs
 * this background and fixes text size, color, centering and focusability.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutRadio;

class V1KBSwitchButton extends AppCompatTextView {

    private static final int TEXT_SIZE = 36;
    private static final int TEXT_COLOR = Color.WHITE;

    /**
     * Rounded, stroked, translucent rectangle that also paints a filled tag in its top-left corner
     * on each draw.
     */
    private static final class SelectedDrawable extends GradientDrawable {

        private RectF mTempRect;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path mTagPath;

        SelectedDrawable() {
            super();
            mPaint.setColor(V1KeyboardRes.ITEM_BG_COLOR_FOCUSED);
            mPaint.setStyle(Paint.Style.FILL);
            setStroke(ITEM_STROKE_WIDTH, ITEM_STROKE_COLOR);
            setColor(ITEM_SOLID_COLOR);
            setCornerRadius(V1KeyboardRes.ITEM_BG_RADIUS);
            // Both offsets are three stroke widths, so the tag sits inside the stroke rather than
            // on top of it.
            int x = ITEM_STROKE_WIDTH * 3;
            int y = ITEM_STROKE_WIDTH * 3;

            int bgRadius = (int) V1KeyboardRes.ITEM_BG_RADIUS;
            int diff = TAG_SIZE - bgRadius;
            mTempRect = new RectF();
            mTempRect.set(x, y, x + 2 * bgRadius, y + 2 * bgRadius);

            // The arc is the quarter circle from the left to the top of the rect, using the
            // background corner radius, and close() joins the end of the top edge back to the
            // start, giving a filled corner wedge.
            mTagPath = new Path();
            mTagPath.moveTo(x, y + TAG_SIZE);
            mTagPath.rLineTo(0, diff);
            mTagPath.arcTo(mTempRect, 180, 90, false);
            mTagPath.rLineTo(diff, 0);
            mTagPath.close();
        }

        @Override
        public void draw(Canvas canvas) {
            // The background is drawn first, then the tag on top in the focused item color.
            super.draw(canvas);
            canvas.drawPath(mTagPath, mPaint);
        }
    }


    private StateListDrawable createBtnBg() {
        Drawable defaultBg = V1KeyboardRes.getItemNormalBg();
        Drawable focusBg = V1KeyboardRes.getItemFocusedBg();

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so a button that is both focused
        // and selected shows the focused background; the empty state set last catches everything
        // else.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusBg);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new SelectedDrawable());
        stateListDrawable.addState(new int[]{}, defaultBg);
        return stateListDrawable;
    }

    /**
     * These static values are set during class initialization, before any constructor runs, so
     * SelectedDrawable always sees them filled in.
     */
    private static final int ITEM_STROKE_WIDTH = LayoutRadio.rWidthOf(2);
    private static final int ITEM_STROKE_COLOR = V1KeyboardRes.ITEM_BG_COLOR;
    private static final int ITEM_SOLID_COLOR = Color.parseColor("#19000000");
    private static final int TAG_SIZE = LayoutRadio.rWidthOf(20);

    V1KBSwitchButton(Context context) {
        this(context, null);
    }

    V1KBSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    V1KBSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        StateListDrawable backgroundDrawable = createBtnBg();
        setBackgroundDrawable(backgroundDrawable);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setTextColor(TEXT_COLOR);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    }
}
