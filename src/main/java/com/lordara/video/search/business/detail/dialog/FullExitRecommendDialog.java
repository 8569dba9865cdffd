/*
 * Shows the recommendation dialog offered when leaving full screen, with a visible exit button
 * that takes focus. The exit button dismisses the dialog, reports a click and calls onClose on the
 * callback. Every show reports an exposure and raises a per-day show counter kept in shared
 * preferences as a date and a count. The static getDailyShowCount reads that counter back and
 * treats any stored date other than today as zero.
 */
package com.lordara.video.search.business.detail.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.utils.NumberParser;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FullExitRecommendDialog extends BaseRecommendDialog {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = view.findViewById(R.id.full_exit_tip_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses, reports the click, then tells the callback to close, in that order.
                dismiss();
                DplusEvents.reportFullScreenExitClick();
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        // Puts focus on the exit button so the remote's confirm key acts on it first.
        button.requestFocus();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DplusEvents.reportFullScreenExitExposure();
        // 保存推荐弹窗显示次数
        int showCount = getDailyShowCount() + 1;
        saveDailyShowCount(showCount);
    }

    @Override
    protected String getHeaderText() {
        // The %S conversion upper-cases the title, so Latin letters in it appear in capitals.
        return String.format(Locale.CHINA, "根据你观看的《%S》推荐的影片", getContentTitle());
    }

    /**
     * 保存当日推荐弹窗显示次数：当日有效
     *
     * @param count 当前次数
     */
    private void saveDailyShowCount(int count) {
        // Formats today as year-month-day, the key that makes the count valid for the current day
        // only.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(new Date());
        String content = today + "##" + count;
        SharedPrefs.getInstance().putString("detail_full_exit_time", content);
    }

    /**
     * 获取当日推荐弹窗显示次数
     *
     * @return 显示次数
     */
    public static int getDailyShowCount() {
        SharedPrefs instance = SharedPrefs.getInstance();
        String content = instance.getString("detail_full_exit_time");
        // Expects the stored form date##count, as written by saveDailyShowCount.
        String[] data = content.split("##");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(new Date());
        // A value without exactly two parts, or with another day's date, counts as no shows today.
        if (data.length == 2 && data[0].equals(today)) {
            return NumberParser.parseInt(data[1]);
        }
        return 0;
    }

    @Override
    public void onRecommendShow(VideoRecommendBean item) {
        DplusEvents.reportFullScreenRecommendExposure(item.getName(), item.getProgramId(), item.getEpisodeId());
    }

    @Override
    protected boolean isAutoPlay() {
        return false;
    }
}
