/*
 * Focusable trailing "more" card whose title reads more records when setText gets true and more
 * videos otherwise; isRecord returns the flag last set.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class MoreItemView extends TvConstraintLayout {

    private TextView titleView;
    private boolean record;

    public MoreItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_cash_withdrawal_more, this);
        // Found directly rather than through ButterKnife; setText relies on init having set this
        // field.
        titleView = (TextView) layout.findViewById(R.id.item_cash_withdrawal_more_title);
    }

    public void setText(boolean record) {
        this.record = record;
        titleView.setText(record ? "更多战绩" : "更多影视");
    }

    public boolean isRecord() {
        return record;
    }
}
