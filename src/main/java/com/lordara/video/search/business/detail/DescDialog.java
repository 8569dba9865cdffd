/*
 * Shows a blurred dialog with a title and an optional description, and closes it when the Enter or
 * D-pad center key is pressed.
 */
package com.lordara.video.search.business.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BlurDialog;

public class DescDialog extends BlurDialog {

    @BindView(R.id.detail)
    TextView mDetailView;
    @BindView(R.id.tv_desc_title)
    TextView mTitleView;
    private String descText;
    private String titleText;

    public DescDialog(Activity mContext, String s, String desc) {
        super(mContext);
        descText = desc;
        titleText = s;
        // The content view is set here, before onCreate, so that ButterKnife.bind in onCreate can
        // find the bound views in the dialog's window.
        setContentView(R.layout.dialog_detail_desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTitleView.setText(titleText);
        // An empty or null description leaves the detail view with whatever text the layout gives
        // it.
        if(!TextUtils.isEmpty(descText)){
            mDetailView.setText(descText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Confirm keys dismiss the dialog, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
