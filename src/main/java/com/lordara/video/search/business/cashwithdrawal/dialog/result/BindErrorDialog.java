/*
 * Result dialog telling the user that the given WeChat account is already bound to this activity
 * and must be used to log in. The name comes from the arguments set by newInstance, and a missing
 * name falls back to an empty string. With no arguments at all, bindContent leaves the layout
 * untouched.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.os.Bundle;
import android.view.View;

public class BindErrorDialog extends BaseResultDialog {

    public static BindErrorDialog newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);

        BindErrorDialog fragment = new BindErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindContent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String wxName = bundle.getString("name", "");
        titleText.setText(String.format("微信账户：%s", wxName));
        titleText.setVisibility(View.VISIBLE);

        contentText.setText("已经与本活动绑定\n请用该微信登录继续参与活动");
        contentText.setVisibility(View.VISIBLE);
    }
}
