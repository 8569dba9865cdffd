/*
 * A fixed-size, focusable menu row inflated from a layout, with a title text and an indicator view
 * that is shown only while the row is activated.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class LinkinTVHDMenuItem extends TvFrameLayout {

    @BindView(R.id.cview_hd_menu_item_activated_img)
    View mActivatedImg;
    @BindView(R.id.cview_hd_menu_item_txt)
    TextView mTitleTxt;

    public LinkinTVHDMenuItem(Context context) {
        this(context, null);
    }

    public LinkinTVHDMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkinTVHDMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_linkin_tv_hd_menu_item, this);
        // Binding must follow the inflate so the two ids exist in this view; after it both fields
        // are set.
        ButterKnife.bind(this);
        setFocusable(true);
        setBackgroundResource(R.drawable.selector_bg_linkin_tv_menu_item);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        // The indicator follows the activated state, which super also passes to the children;
        // INVISIBLE keeps its space so the title does not shift.
        mActivatedImg.setVisibility(activated ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides are fixed scaled sizes, 406 by 154 units, whatever specs the parent passes.
        int widthSize = LayoutRadio.rWidthOf(406);
        int heightSize = LayoutRadio.rHeightOf(154);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
