/*
 * Shows the stored amount as the sum needed before withdrawal; newInstance puts the amount in the
 * arguments and bindContent formats it into the title.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

import java.util.Locale;

/**
 * 累计金额未达到提现标准
 */
public class NotFullDialog extends BaseResultDialog {

    public static NotFullDialog newInstance(float totalMoney) {
        Bundle args = new Bundle();
        args.putFloat("total", totalMoney);
        NotFullDialog fragment = new NotFullDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        float total = bundle.getFloat("total");
        // The amount is rounded to two decimals, so 5.5 shows as "5.50"; Locale.CHINA keeps the
        // decimal separator fixed whatever the device locale.
        String content = String.format(Locale.CHINA, "累计到 %.2f 元\n就能提现到微信零钱", total);
        titleText.setText(content);
        titleText.setVisibility(View.VISIBLE);
    }
}
