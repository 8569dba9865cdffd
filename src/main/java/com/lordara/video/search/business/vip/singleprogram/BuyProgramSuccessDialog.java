/*
 * Translucent dialog showing the purchase-success layout. Its OK button consumes every key event
 * and closes the dialog when any key is released.
 */
package com.lordara.video.search.business.vip.singleprogram;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class BuyProgramSuccessDialog extends BaseTranslucentDialogFragment implements View.OnKeyListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_buy_program_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.buy_success_ok_btn).setOnKeyListener(this);
    }

    /**
     * Returns true for all keys and actions, so D-pad presses cannot move focus off the button.
     * The key-down is swallowed, and dismissal happens once, on key up.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
