/*
 * Result dialog saying the prize redemption period is over, shown only in the default layout's
 * title.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.view.View;

public class ExceedDateDialog extends BaseResultDialog {
    @Override
    protected void bindContent() {
        titleText.setText("兑奖已结束\n下次早点来哦");
        titleText.setVisibility(View.VISIBLE);
    }
}
