/*
 * Shows a fixed withdrawal-failed message in the title and content views; it reads no arguments
 * and has no newInstance factory.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.view.View;

/**
 * 提现异常
 */
public class WithdrawalErrorDialog extends BaseResultDialog {

    @Override
    protected void bindContent() {
        titleText.setText("提现失败");
        titleText.setVisibility(View.VISIBLE);
        String error = "微信账户未实名不能接受转账\n" +
                "可在“星海影音”公众号留言\n" +
                "“提现异常”转接客服处理";
        contentText.setText(error);
        contentText.setVisibility(View.VISIBLE);
    }
}
