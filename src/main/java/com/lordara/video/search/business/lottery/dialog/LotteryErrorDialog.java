/*
 * One-button dialog showing a message passed through newInstance, with no title and a fixed
 * confirm label.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;
import android.view.View;

public class LotteryErrorDialog extends BaseMessageDialog {

    private String message;

    public static LotteryErrorDialog newInstance(String message) {
        LotteryErrorDialog d = new LotteryErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        d.setArguments(bundle);
        return d;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The message must be read before super.onViewCreated, because the base calls getMessage
        // there; in the other order the text would be null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("msg");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getMessage() {
        return message;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getButtonText() {
        return "确认";
    }
}
