/*
 * Result dialog offering a coupon when earnings fall short. The coupon amount comes in the
 * fragment arguments set by newInstance and is shown enlarged before the currency unit. The action
 * button is relabelled for redemption, and its click takes the base class's path of dismissing and
 * then calling the extra listener.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.zalnotix.ui.utils.VSpannableUtils;

public class EndDialog extends BaseResultDialog {


    public static EndDialog newInstance(String coupon) {
        Bundle args = new Bundle();
        args.putString("vipCoupon", coupon);

        EndDialog fragment = new EndDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String coupon = bundle.getString("vipCoupon", "");
        contentText.setText("收益未满，当前可兑换大额优惠券");
        contentText.setVisibility(View.VISIBLE);
        contentText.setTextColor(Color.parseColor("#FF666666"));

        couponLayout.setVisibility(View.VISIBLE);
        // Only the amount gets the size span: for coupon "50" the text is "50 元", and the range 0
        // to 2 is sized 80. A missing argument gives an empty amount and a zero-length span.
        SpannableStringBuilder builder = VSpannableUtils.setSizeSpan(coupon+" 元", 0, coupon.length(), 80);
        couponText.setText(builder);
        actionButton.setText("立即兑换");
    }

    @Override
    protected String getStatTitle() {
        return "是否兑换优惠券";
    }
}
