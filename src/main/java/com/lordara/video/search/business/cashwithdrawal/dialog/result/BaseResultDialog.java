/*
 * Base for the withdrawal result dialogs. It inflates a shared frame, fills the frame's content
 * area with one of two layouts chosen by isCompleteStyle, and leaves subclasses to fill the
 * exposed views in bindContent. onViewCreated finds the frame views and builds the layout before
 * it calls bindContent, so subclasses can use the fields of the chosen layout. Button clicks
 * dismiss the dialog and then go to an optional extra listener. Each resume reports an exposure
 * event when getStatTitle returns non-empty text.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public abstract class BaseResultDialog extends BaseTranslucentDialogFragment implements View.OnClickListener {
    private TvConstraintLayout contentLayout;
    private View bgView;

    /**
     * Only the complete-style layout sets lineView, okButton and cancelButton, and only the other
     * layout sets the text fields, couponLayout and actionButton. A subclass that touches the
     * other group finds null.
     */
    protected View lineView;
    protected Button okButton;
    protected Button cancelButton;

    protected TextView titleText;
    protected TextView contentText;
    protected TextView tipText;
    protected ViewGroup couponLayout;
    protected TextView couponText;
    protected Button actionButton;
    /**
     * Set by the caller, and run after dismiss when the ok or action button is clicked.
     */
    private View.OnClickListener extraClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_cash_withdrawal_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentLayout = view.findViewById(R.id.dialog_cash_withdrawal_result_content);
        bgView = view.findViewById(R.id.dialog_cash_withdrawal_result_bg);
        // Must come before bindContent, which writes into the views this assigns.
        buildContentView(isCompleteStyle(), view.getContext());
        bindContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        final String title = getStatTitle();
        if (!TextUtils.isEmpty(title)) {
            DplusEvents.reportActivityDetailDialogExposure(CashWithdrawalSession.getInstance().getActivityId(), title);
        }
    }

    private void buildContentView(boolean isComplete, Context context) {
        if (isComplete) {
            // With attachToRoot true, the layout is added to contentLayout and inflate returns
            // contentLayout, so the lookups below search the whole content area.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_result_complete, contentLayout, true);
            lineView = view.findViewById(R.id.layout_dialog_result_complete_line);
            okButton = view.findViewById(R.id.layout_dialog_result_complete_ok);
            cancelButton = view.findViewById(R.id.layout_dialog_result_complete_cancel);

            // Cancel only dismisses the dialog; it never reaches extraClickListener.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            okButton.setOnClickListener(this);
        } else {
            // The other style switches the background to a smaller drawable with a height of
            // rHeightOf(600).
            bgView.setBackgroundResource(R.drawable.bg_cash_withdawal_result_small);
            ViewGroup.LayoutParams params = bgView.getLayoutParams();
            params.height = LayoutRadio.rHeightOf(600);
            bgView.setLayoutParams(params);

            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_result_other, contentLayout, true);
            titleText = view.findViewById(R.id.layout_dialog_result_other_title);
            contentText = view.findViewById(R.id.layout_dialog_result_other_content);
            tipText = view.findViewById(R.id.layout_dialog_result_other_tip);
            couponLayout = view.findViewById(R.id.layout_dialog_result_other_vip_coupon);
            couponText = view.findViewById(R.id.layout_dialog_result_other_vip_coupon_text);
            actionButton = view.findViewById(R.id.layout_dialog_result_other_button);
            // Default label; subclasses may replace it in bindContent, which runs afterwards.
            actionButton.setText("知道了");
            actionButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dismiss request comes first, so the extra listener runs after the dialog has been
        // asked to close.
        dismiss();
        if(extraClickListener != null) {
            extraClickListener.onClick(v);
        }
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    protected abstract void bindContent();

    /**
     * Empty by default, which suppresses the exposure report in onResume.
     */
    protected String getStatTitle() {
        return "";
    }

    /**
     * Read once in onViewCreated; a subclass that returns true gets the layout with ok and cancel
     * buttons.
     */
    public boolean isCompleteStyle() {
        return false;
    }
}
