/*
 * Shows a translucent dialog with the user's gold amount and the gold-to-cash exchange rate, both
 * read from the CashWithdrawalSession singleton. The layout is inflated and its views bound in
 * onCreateView, and they are filled in onViewCreated. Tapping the background dismisses the dialog,
 * and each resume reports an exposure event for the current activity id.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VSpannableUtils;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class CashWithdrawalFirstDialog extends BaseTranslucentDialogFragment {

    @BindView(R.id.cash_withdrawal_first_gold)
    TextView mGold;
    @BindView(R.id.cash_withdrawal_first_exchange_rate)
    TextView mExchangeRate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cash_withdrawal_first, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CashWithdrawalSession session = CashWithdrawalSession.getInstance();
        // Both numbers are turned into strings by concatenation, so updateGold measures the text
        // length of the amount rather than its numeric value.
        updateGold(session.getGold() + "", session.getExchangeRate() + "");
    }

    private void updateGold(String gold, String exchangeRate) {
        mExchangeRate.setText(String.format("%s 金币≈1元现金", exchangeRate));
        // For gold "1200" the text is "1200\t金币", and the span range 0 to 4 covers only the
        // digits, so the tab and the unit keep the default style.
        String text = gold + "\t金币";
        // bold, gold-coloured and enlarged amount in front of the unit
        SpannableStringBuilder builder = VSpannableUtils.setSizeSpan(VSpannableUtils.setColorSpan(VSpannableUtils.setStyleSpan(text,
                0, gold.length(), Typeface.BOLD), 0, gold.length(), ContextCompat.getColor(this.getContext(), R.color.cash_withdrawal_gold)),
                0, gold.length(), LayoutRadio.rWidthOf(89));
        mGold.setText(builder);
    }

    @OnClick(R.id.cash_withdrawal_first_bg)
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the dialog from the background reports the
        // exposure again.
        DplusEvents.reportActivityDetailDialogExposure(CashWithdrawalSession.getInstance().getActivityId(), "首次奖励");
    }
}
