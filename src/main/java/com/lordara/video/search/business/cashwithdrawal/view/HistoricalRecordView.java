/*
 * Shows a viewing record: a count of videos with the number enlarged, and the percentage of users
 * beaten. init inflates the layout, binds the views and shows 0 for both values before any data is
 * set.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VSpannableUtils;

public class HistoricalRecordView extends TvConstraintLayout {

    @BindView(R.id.historical_record_video)
    TextView mVideo;
    @BindView(R.id.historical_record_beat)
    TextView mBeat;

    public HistoricalRecordView(Context context) {
        super(context);
        init(context);
    }

    public HistoricalRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoricalRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The whole block is focusable, so key navigation can land on it as one unit.
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_cash_withdrawal_record, this);
        ButterKnife.bind(this);
        setVideoCount("0");
        setBeatPercent("0");
    }

    public void setBeatPercent(String percent) {
        // %% prints a literal percent sign, so "12" shows as "打败了全国 12% 的网友".
        mBeat.setText(String.format("打败了全国 %s%% 的网友", percent));
    }

    public void setVideoCount(String count) {
        // The size span covers only the count: "15" gives "15 部" with characters 0 to 2 enlarged.
        // count must be non-null, because count.length() is called on it.
        SpannableStringBuilder builder = VSpannableUtils.setSizeSpan(count + " 部", 0, count.length(), LayoutRadio.rWidthOf(56));
        mVideo.setText(builder);
    }

}
