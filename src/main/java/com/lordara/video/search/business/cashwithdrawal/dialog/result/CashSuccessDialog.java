/*
 * Result dialog announcing a completed withdrawal, with its arrival time and WeChat account name.
 * Both values come in the fragment arguments set by newInstance, and bindContent returns without
 * filling anything if the arguments are absent.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CashSuccessDialog extends BaseResultDialog {

    public static CashSuccessDialog newInstance(long time, String name) {
        Bundle args = new Bundle();
        args.putLong("time", time);
        args.putString("name", name);

        CashSuccessDialog fragment = new CashSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        long time = bundle.getLong("time");
        String wxName = bundle.getString("name");

        titleText.setText("提现成功");
        titleText.setVisibility(View.VISIBLE);

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // time is in seconds and is scaled to milliseconds for Date, so a value of 60 becomes
        // 60000 ms. The formatter uses the device's default time zone.
        String date = formatter.format(new Date(time*1000L));
        contentText.setText(String.format("到账时间：%s\n微信账户：%s", date, wxName));
        contentText.setVisibility(View.VISIBLE);
    }

}
