/*
 * Shows a title and the time a membership stays valid. newInstance stores the expiry in
 * milliseconds, and onViewCreated sets title and tip from overridable getters. When arguments
 * exist, the tip is then replaced by the formatted expiry time, and subclasses change the wording
 * by overriding getTitle and getTip.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LotteryVipExpiredTipDialog extends BaseTranslucentDialogFragment {
    public static LotteryVipExpiredTipDialog newInstance(long expire) {
        LotteryVipExpiredTipDialog d = new LotteryVipExpiredTipDialog();
        Bundle bundle = new Bundle();
        // Seconds are stored as milliseconds for Date; e.g. 60 becomes 60000.
        bundle.putLong("time", expire * 1000);
        d.setArguments(bundle);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_vip_expired_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.dialog_vip_expired_title);
        title.setText(getTitle());

        TextView time = view.findViewById(R.id.dialog_vip_expired_tip_time);
        // This text stays only when there are no arguments; otherwise the formatted time below
        // replaces it.
        time.setText(getTip());

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // getLong returns 0 when the key is missing, which formats as the start of the epoch.
        long expire = bundle.getLong("time");
        // The leading characters are not pattern letters, so SimpleDateFormat copies them as they
        // are; the time is shown in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("会员有效期至：yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        time.setText(sdf.format(new Date(expire)));
    }

    protected String getTip() {
        return "";
    }


    public String getTitle() {
        return "已为您激活会员";
    }
}
