/*
 * Shows the result of a successful coupon exchange: newInstance packs the arrival time and account
 * name into the fragment arguments, and the bindContent override reads them back to fill and
 * reveal the inherited title, content and tip views and relabel the action button.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 兑换优惠券成功
 */
public class ExchangeCouponSuccessDialog extends BaseResultDialog {

    public static ExchangeCouponSuccessDialog newInstance(long arriveTime, String wcName) {
        Bundle args = new Bundle();
        args.putLong("time", arriveTime);
        args.putString("name", wcName);
        ExchangeCouponSuccessDialog fragment = new ExchangeCouponSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        // Without arguments, none of the views are filled or made visible.
        if (null == bundle) {
            return;
        }
        long time = bundle.getLong("time");
        String name = bundle.getString("name");
        titleText.setText("兑换成功");
        titleText.setVisibility(View.VISIBLE);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The stored time is in seconds and is scaled by 1000 to the milliseconds Date expects,
        // then shown to minute precision.
        String t = format.format(new Date(time * 1000));
        contentText.setText(String.format("到账时间：%s\n微信账户：%s", t, name));
        contentText.setVisibility(View.VISIBLE);

        tipText.setText("已为您放到“个人中心-我的优惠券”中");
        tipText.setVisibility(View.VISIBLE);

        actionButton.setText("立即使用");
    }

    @Override
    protected String getStatTitle() {
        return "优惠券兑换成功";
    }
}
