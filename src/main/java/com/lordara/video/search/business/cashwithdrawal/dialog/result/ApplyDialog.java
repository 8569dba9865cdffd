/*
 * Result dialog confirming that a withdrawal request was submitted, showing the expected arrival
 * window and the WeChat account name. The name travels in the fragment arguments set by
 * newInstance, so it survives the fragment being recreated. bindContent, which the base class
 * calls after its views exist, reads it back.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

public class ApplyDialog extends BaseResultDialog {

    public static ApplyDialog newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);

        ApplyDialog fragment = new ApplyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String wxName = bundle.getString("name");
        titleText.setText("提现申请已提交，等待审核");
        titleText.setVisibility(View.VISIBLE);

        contentText.setText(String.format("预计到账时间：1～3个工作日\n微信账户：%s", wxName));
        contentText.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getStatTitle() {
        return "提现申请";
    }
}
