/*
 * Renders one table row of five text columns with a divider line, for the header and for each
 * order in the record list. Focus drives the look: when the row is focused the line is hidden and
 * a translucent white background appears. Both are recomputed in the constructor and on every
 * focus change; the line is also recomputed when setAlwaysHideLine changes. onMeasure pins the
 * width, and the height unless the parent fixes it, to sizes from LayoutRadio.
 */
package com.lordara.video.search.business.vip.record;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class VipRecordRowView extends TvConstraintLayout {
    private TextView mC1Txt, mC2Txt, mC3Txt, mC4Txt, mC5Txt;
    private View mLineView;
    /**
     * When true the line stays hidden even while the row is unfocused; focus hides it regardless
     * of this flag.
     */
    private boolean mAlwaysHideLine;

    public VipRecordRowView(Context context) {
        this(context, null);
    }

    public VipRecordRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this view, so the child lookups must come after it. The two update calls then
     * set the unfocused look, and setFocusable(true) makes every row a focus target unless a
     * caller turns that off, as the header does.
     */
    public VipRecordRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cview_vip_record_row, this);
        mC1Txt = (TextView) findViewById(R.id.cview_vip_record_row_c1_txt);
        mC2Txt = (TextView) findViewById(R.id.cview_vip_record_row_c2_txt);
        mC3Txt = (TextView) findViewById(R.id.cview_vip_record_row_c3_txt);
        mC4Txt = (TextView) findViewById(R.id.cview_vip_record_row_c4_txt);
        mC5Txt = (TextView) findViewById(R.id.cview_vip_record_row_c5_txt);
        mLineView = findViewById(R.id.cview_vip_record_row_line);

        updateLineVisibility();
        updateBackground();
        setFocusable(true);
    }

    public void setRowData(String c1, String c2, String c3, String c4, String c5) {
        mC1Txt.setText(c1);
        mC2Txt.setText(c2);
        mC3Txt.setText(c3);
        mC4Txt.setText(c4);
        mC5Txt.setText(c5);
    }

    public void setAlwaysHideLine(boolean alwaysHideLine) {
        mAlwaysHideLine = alwaysHideLine;
        updateLineVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to an exact size whatever the parent requested.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(1680), MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height from the parent is honoured; for AT_MOST or UNSPECIFIED, as with
        // wrap_content, the fixed row height is used instead.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(126), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateLineVisibility();
        updateBackground();
    }

    private void updateLineVisibility() {
        mLineView.setVisibility(mAlwaysHideLine || isFocused() ? View.GONE : View.VISIBLE);
    }

    private void updateBackground() {
        // 0x1affffff is white at alpha 0x1a, about 10% opacity; 0 makes the background fully
        // transparent.
        setBackgroundColor(isFocused() ? 0x1affffff : 0);
    }

}
