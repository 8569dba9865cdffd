/*
 * Fixed-size bar on the number search page that shows the typed number above a tip line. The
 * constructor inflates the layout into this view and binds both text views with ButterKnife, so
 * setNumberAndTip only works once construction has finished.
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
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class LinkinTVChannelSearchItem extends TvConstraintLayout {
    @BindView(R.id.item_channel_search_number_txt)
    TextView mNumberTxt;
    @BindView(R.id.item_channel_search_tip_txt)
    TextView mTipTxt;

    public LinkinTVChannelSearchItem(Context context) {
        this(context, null);
    }

    public LinkinTVChannelSearchItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkinTVChannelSearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_linkin_tv_channel_search, this);
        ButterKnife.bind(this);
    }

    public void setNumberAndTip(String number, String subTip) {
        // A null number leaves the number text empty.
        mNumberTxt.setText(number);
        mTipTxt.setText(subTip);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = LayoutRadio.rWidthOf(618);
        int height = LayoutRadio.rHeightOf(154);
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }
}
