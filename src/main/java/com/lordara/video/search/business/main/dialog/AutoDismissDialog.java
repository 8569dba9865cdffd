package com.lordara.video.search.business.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BlurDialog;

/**
 * Blur dialog that closes itself delaySeconds after each show.
 */
public class AutoDismissDialog extends BlurDialog {
    private int delaySeconds;

    public AutoDismissDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_warun_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Zero or a negative delay disables auto-close. Set the delay before show; a timer already
        // posted keeps its delay.
        if (delaySeconds <= 0) {
            return;
        }
        // Handler binds to the calling thread's looper, so show must run on a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },delaySeconds*1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
