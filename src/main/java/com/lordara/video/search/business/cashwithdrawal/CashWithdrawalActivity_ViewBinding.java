/*
 * Binds the views of the cash withdrawal screen to the fields of CashWithdrawalActivity and
 * forwards clicks and focus changes from three of them to the activity's onClick and
 * onFocusChange. The constructor finds each required view in source and casts it to its field's
 * type. For the progress, record and rule views it also keeps a private reference. That reference
 * lets unbind remove their listeners after the target's fields have been nulled. unbind may run
 * once: it drops the target, nulls every bound field, then detaches the listeners.
 */
package com.lordara.video.search.business.cashwithdrawal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.view.HistoricalRecordView;
import com.lordara.video.search.business.cashwithdrawal.view.IncomeProgressView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
    private CashWithdrawalActivity target;

    /**
     * Untyped references to the three views that carry listeners, held apart from the target's
     * fields so unbind can still reach them after those fields are set to null.
     */
    private View progressView;
    private View recordView;
    private View ruleView;

    public CashWithdrawalActivity_ViewBinding(final CashWithdrawalActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception that ButterKnife throws when the
        // id is absent from source or the view has another type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_scroll_view, "field 'mScrollView'", TvScrollView.class);
        target.mTitleView = Utils.findRequiredView(source, R.id.cash_withdrawal_title, "field 'mTitleView'");
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_time, "field 'mTimeView'", TextView.class);
        target.mMessageView =  Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_message, "field 'mMessageView'", TextView.class);
        View view;
        // This view is both a field and a listener source, so it is found once as a plain View,
        // cast for the field, and kept uncast in progressView for unbind.
        view = Utils.findRequiredView(source, R.id.cash_withdrawal_progress, "field 'mIncomeProgressView', method 'onClick', and method 'onFocusChange'");
        target.mIncomeProgressView = Utils.castView(view, R.id.cash_withdrawal_progress, "field 'mIncomeProgressView'", IncomeProgressView.class);
        progressView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before calling doClick, so a
        // double press reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // One onFocusChange in the activity serves all three views; it receives the view itself
        // and can tell them apart by it.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_withdrawal_record, "field 'mHistoricalRecordView', method 'onClick', and method 'onFocusChange'");
        target.mHistoricalRecordView = Utils.castView(view, R.id.cash_withdrawal_record, "field 'mHistoricalRecordView'", HistoricalRecordView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_withdrawal_rule, "field 'mRuleView', method 'onClick', and method 'onFocusChange'");
        target.mRuleView = Utils.castView(view, R.id.cash_withdrawal_rule, "field 'mRuleView'", ImageView.class);
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_content, "field 'mLinearLayout'", TvLinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_loading, "field 'mLoadingView'", ViewGroup.class);
        target.mErrorBgView = Utils.findRequiredView(source, R.id.cash_withdrawal_error_bg, "field 'mErrorBgView'");
    }

    @Override
    public void unbind() {
        CashWithdrawalActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is cleared first, so it no longer holds the activity even
        // while the fields are being reset.
        this.target = null;

        target.mScrollView = null;
        target.mTitleView = null;
        target.mTimeView = null;
        target.mMessageView = null;
        target.mIncomeProgressView = null;
        target.mHistoricalRecordView = null;
        target.mRuleView = null;
        target.mLinearLayout = null;
        target.mLoadingView = null;
        target.mErrorBgView = null;

        // The listeners are removed through the saved references, because the target's fields were
        // nulled above.
        progressView.setOnClickListener(null);
        progressView.setOnFocusChangeListener(null);
        progressView = null;

        recordView.setOnClickListener(null);
        recordView.setOnFocusChangeListener(null);
        recordView = null;

        ruleView.setOnClickListener(null);
        ruleView.setOnFocusChangeListener(null);
        ruleView = null;
    }
}
