/*
 * Complete-style result dialog. Returning true from isCompleteStyle makes the base class build the
 * layout with ok and cancel buttons, and bindContent starts a rotation animation on that layout's
 * line view.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lordara.video.search.R;

public class CompleteDialog extends BaseResultDialog {

    @Override
    protected void bindContent() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cash_withdrawal_line_rotate);
        lineView.setAnimation(rotateAnim);
    }

    @Override
    protected String getStatTitle() {
        return "是否提现";
    }

    @Override
    public boolean isCompleteStyle() {
        return true;
    }
}
