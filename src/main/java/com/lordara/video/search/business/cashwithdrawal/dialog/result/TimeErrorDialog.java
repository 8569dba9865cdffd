/*
 * Tells the user that exchanging has not opened yet: newInstance stores the opening time in the
 * arguments and bindContent formats it as a day-precision date in the title.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未到兑换时间
 */
public class TimeErrorDialog extends BaseResultDialog {

    public static TimeErrorDialog newInstance(long arriveTime) {
        Bundle args = new Bundle();
        args.putLong("time", arriveTime);
        TimeErrorDialog fragment = new TimeErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        long time = bundle.getLong("time");

        // Uses the device's default locale, unlike the minute-precision format in
        // ExchangeCouponSuccessDialog, which fixes Locale.CHINA.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        String date = format.format(new Date(time * 1000));
        String content = date + "开始兑换\n请耐心等待～";
        titleText.setText(content);
        titleText.setVisibility(View.VISIBLE);
    }
}
