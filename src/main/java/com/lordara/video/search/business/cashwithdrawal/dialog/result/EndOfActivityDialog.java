/*
 * Result dialog saying the activity has ended, with the end date when setEndTime has supplied one.
 * It also notes that withdrawals already submitted are still reviewed, and it relabels the action
 * button to leave the activity.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EndOfActivityDialog extends BaseResultDialog{

    /**
     * Held in seconds. Zero, the default when setEndTime is never called, selects the generic
     * message without a date.
     */
    private long endTime;

    @Override
    protected void bindContent() {
        if (endTime != 0L) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String date = simpleDateFormat.format(new Date(endTime * 1000L));
            titleText.setText(String.format(" 活动于%s\n已结束\n下次活动早点来哦~", date));
        } else {
            titleText.setText("活动已结束，感谢您的参与！");
        }
        titleText.setVisibility(View.VISIBLE);
        actionButton.setText("退出活动");

        contentText.setText("已提交的提现审核会正常进行");
        contentText.setVisibility(View.VISIBLE);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
