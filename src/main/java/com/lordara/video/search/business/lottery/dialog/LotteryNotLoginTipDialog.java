/*
 * One-button dialog with a fixed message, no title and a fixed confirm label.
 */
package com.lordara.video.search.business.lottery.dialog;

public class LotteryNotLoginTipDialog extends BaseMessageDialog {
    @Override
    protected String getMessage() {
        return "您的账号已在其他设备登录";
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getButtonText() {
        return "确定";
    }
}
