/*
 * A blur-backed dialog showing the loading layout that can close itself after a set number of
 * seconds. The timer is armed only inside show(): a handler posts a runnable that calls dismiss(),
 * so setDelaySeconds must be called before show for the delay to take effect.
 */
package com.lordara.video.search.business.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BlurDialog;

public class AutoDismissDialog extends BlurDialog {
    private int delaySeconds;
    private Handler dismissHandler;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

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
        if (dismissHandler != null) {
            dismissHandler.removeCallbacks(dismissRunnable);
        }
        // Zero or a negative delay disables auto-close. Set the delay before show; each show
        // replaces any timer already posted.
        if (delaySeconds <= 0) {
            return;
        }
        dismissHandler = new Handler();
        // Seconds become milliseconds, e.g. 5 gives 5000; new Handler() binds to the calling
        // thread's looper, so show must run on a looper thread such as the UI thread.
        dismissHandler.postDelayed(dismissRunnable, delaySeconds*1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
