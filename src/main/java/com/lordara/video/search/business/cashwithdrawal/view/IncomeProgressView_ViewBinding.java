/*
 * Binds the five IncomeProgressView fields to views found by id in the source view, and sets them
 * back to null on unbind. It is created with the target and its source view, and the fields stay
 * bound until unbind is called.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class IncomeProgressView_ViewBinding implements Unbinder {

    private IncomeProgressView target;

    public IncomeProgressView_ViewBinding(IncomeProgressView target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing from source or the view is not of the given type;
        // the quoted text names the field in that error.
        target.mCurrentTextView = Utils.findRequiredViewAsType(source, R.id.income_progress_current, "field 'mCurrentTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.income_progress_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.income_progress_tip, "field 'mTipTextView'", TextView.class);
        target.mGoldTextView = Utils.findRequiredViewAsType(source, R.id.income_progress_gold, "field 'mGoldTextView'", TextView.class);
        target.mExchangeRateTextView = Utils.findRequiredViewAsType(source, R.id.income_progress_rate, "field 'mExchangeRateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        IncomeProgressView target = this.target;
        // unbind may run only once; a second call throws because target is already null, which
        // also stops fields from being cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentTextView = null;
        target.mProgressBar = null;
        target.mTipTextView = null;
        target.mGoldTextView = null;
        target.mExchangeRateTextView = null;
    }
}
