/*
 * Dialog that shows an image loaded with Glide from a URL given at construction, caching the
 * decoded resource on disk. It reports an exposure each time it is shown. Center or Enter closes
 * it, first opening TaskActivity unless fromTask was set; other keys get the default dialog
 * handling.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.task.TaskActivity;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class FirstSignDialog extends TranslucentDialog {

    @BindView(R.id.image)
    ImageView mSignTipView;

    private Context context;
    private String signTipUrl;
    private boolean fromTask;

    public FirstSignDialog(Context context, String imageUrl, boolean fromTask) {
        super(context);
        this.context = context;
        this.signTipUrl = imageUrl;
        this.fromTask = fromTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_sign);
        // Binding must follow setContentView so the image view exists. Because loading runs in
        // onCreate, it starts on the dialog's first show.
        ButterKnife.bind(this);
        PlaceholderUtils.getRequestManager(context)
                .load(signTipUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mSignTipView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // When fromTask is true, confirming only closes the dialog and opens nothing.
                if (!fromTask) {
                    Intent intent = new Intent(context, TaskActivity.class);
                    context.startActivity(intent);
                }

                dismiss();
                // Returning true consumes the key, so the default dialog handling does not also
                // run.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
        DplusEvents.reportTaskDialogExposure("首次签到");
    }
}
