/*
 * One-button message dialog whose message and title come from arguments set in newInstance; the
 * button text is fixed.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;

public class LotteryActivateVipCardDialog extends BaseMessageDialog {
    public static LotteryActivateVipCardDialog newInstance(String info, String expire) {
        LotteryActivateVipCardDialog d = new LotteryActivateVipCardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", info);
        // The expire parameter is stored as the title and shown as such.
        bundle.putString("title", expire);
        d.setArguments(bundle);
        return d;
    }


    @Override
    protected String getMessage() {
        Bundle bundle = getArguments();
        // Without arguments both message and title fall back to empty strings.
        if (bundle == null) {
            return "";
        }
        return bundle.getString("msg");
    }

    @Override
    protected String getTitle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("title");
    }

    @Override
    protected String getButtonText() {
        return "确定";
    }
}
