/*
 * Tip dialog shown while a log upload is in progress; it closes itself when an
 * UploadLogTipDismissEvent is posted. It joins the default EventBus on construction and leaves it
 * in dismiss.
 */
package com.lordara.video.search.log;

import android.app.Activity;

import com.lordara.video.search.R;
import com.lordara.video.search.data.event.UploadLogTipDismissEvent;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadLogTipDialog extends TranslucentDialog {
    public UploadLogTipDialog(Activity ctx) {
        super(ctx);
        setContentView(R.layout.layout_log_report_tip);

        // Registers as soon as it is built, before show, so a dismiss event posted early still
        // reaches this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Unregistering here pairs with the register call in the constructor, so a dismissed
        // dialog no longer receives events.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(UploadLogTipDismissEvent event) {
        // Delivered on the main thread; the showing check avoids dismissing, and unregistering
        // again, a dialog that is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }
}
