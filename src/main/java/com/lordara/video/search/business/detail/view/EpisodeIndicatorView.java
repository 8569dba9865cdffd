/*
 * A focusable tile that shows a page range such as "16-30" centred, with a short bar at the bottom
 * centre. The bar is visible only while the tile is activated and not focused. The constructor
 * builds both children and sets the bar's first state. Focus changes and activation dispatches
 * both re-run updateLineVisibility, so the bar follows either state. onMeasure fixes the height
 * and, for short labels, the width.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.Locale;

public class EpisodeIndicatorView extends TvFrameLayout {
    private TextView label;
    private View line;

    public EpisodeIndicatorView(Context context) {
        this(context, null);
    }

    public EpisodeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFocusable(true);
        setBackgroundResource(R.drawable.selector_bg_detail_episode_indicator);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        label.setTextColor(getResources().getColorStateList(R.color.selector_detail_episode_text));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(label, lp);

        line = new View(context);
        line.setBackgroundResource(R.drawable.selector_bg_detail_episode_indicator_line);
        // The bar is 40 by 6 in raw pixels, set directly here rather than through LayoutRadio as
        // onMeasure does.
        lp = new FrameLayout.LayoutParams(40, 6);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(line, lp);

        updateLineVisibility();
    }

    public void setRange(int min, int max) {
        // For example, setRange(16, 30) shows "16-30"; the locale is fixed so the digits format
        // the same on every device.
        label.setText(String.format(Locale.CHINA, "%d-%d", min, max));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateLineVisibility();
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        updateLineVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Labels of six or more characters (e.g. "106-120", 7 characters) keep the parent's width
        // spec and get rWidthOf(20) padding on each side. Shorter labels (e.g. "16-30", 5
        // characters) get an exact rWidthOf(110) width with no padding. The height is always
        // exactly rHeightOf(55).
        if (label.getText() != null && label.getText().length() >= 6) {
            setPadding(LayoutRadio.rWidthOf(20), 0, LayoutRadio.rWidthOf(20), 0);
        } else {
            setPadding(0, 0, 0, 0);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(110), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(55), MeasureSpec.EXACTLY));
    }

    private void updateLineVisibility() {
        // Activated but unfocused marks the selected page while focus is elsewhere; when focused,
        // the background selector shows the state instead.
        if (isActivated() && !isFocused()) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(INVISIBLE);
        }
    }
}
