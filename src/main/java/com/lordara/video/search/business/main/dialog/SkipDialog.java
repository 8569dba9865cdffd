/*
 * A full-screen two-button confirmation dialog with a message. The view is inflated in the
 * constructor, so setMessage works before show. Clicking cancel or sure calls the optional
 * SkipDialogListener and then dismisses; back and a confirm key reaching onKeyUp only dismiss,
 * without notifying the listener.
 */
package com.lordara.video.search.business.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.video.search.R;

public class SkipDialog extends Dialog {

    private Button cancelButton, sureButton;
    private TextView textView;
    public SkipDialogListener listener;
    /**
     * One shared click handler serves both buttons; whatever id it sees, the dialog is dismissed
     * after the listener, if set, is told.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (v.getId() == R.id.btn_sure) {
                if (listener != null) {
                    listener.onSure();
                }
            }
            dismiss();
        }
    };

    public void setListener(SkipDialogListener listener) {
        this.listener = listener;
    }

    public SkipDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        initView(context);
    }

    private void initView(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The layout is a <merge> (OverlayWindow inflates it into its relative layout), so it needs a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.desgin_window_skipdialog, new RelativeLayout(context));
        setContentView(view);
        // The cast requires an Activity; any other Context throws ClassCastException.
        setOwnerActivity((Activity) context);

        textView = view.findViewById(R.id.tv_text);
        cancelButton = view.findViewById(R.id.btn_cancel);
        sureButton = view.findViewById(R.id.btn_sure);
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        // Sure gets the initial focus, so on a D-pad device confirming is the default choice.
        sureButton.requestFocus();
    }

    public void setMessage(String message) {
        if (textView != null) {
            textView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean onKeyUp = super.onKeyUp(keyCode, event);
        // Only Enter and D-pad center are handled here; other keys just return the superclass
        // result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onConfirmKey();
                break;
        }
        return onKeyUp;
    }

    /**
     * A confirm key is treated like back: it dismisses without calling onSure.
     */
    private void onConfirmKey() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public interface SkipDialogListener {
        void onSure();

        void onCancel();
    }
}
