/*
 * Offers a switch between two browsing modes as a focusable slot. It shows a background image,
 * labels itself with the mode it would switch to, and on click asks for confirmation before
 * flipping the stored flag. FastModeUtil supplies the current mode for the label and for building
 * the dialog, and SharedPrefs receives the new value once the user confirms.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.dialog.AutoDismissDialog;
import com.lordara.video.search.business.main.dialog.SkipDialog;
import com.lordara.video.search.repository.Constants;
import com.lordara.video.search.repository.FastModeUtil;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotRelativeLayout;

public class ToggleSlotView extends SlotRelativeLayout {

    private ImageView imageView;
    private TextView titleView;

    public ToggleSlotView(Context context) {
        this(context, null);
    }

    public ToggleSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_toggle, this);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority p) {
        super.onBindSlot(host, slot, p);

        String imgUrl = "";
        // Slots that aren't a VSlot load no image but still get their title updated below.
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                imgUrl = contentData.getString("background", "");
            }

            int maxWidth = mSlotViewHelper.getExpectedWidth();
            int viewHeight = mSlotViewHelper.getExpectedHeight();

            Glide.with(host)
                    .load(imgUrl)
                    .thumbnail(0.1f)
                    .apply((maxWidth > 0 && viewHeight > 0 ? new RequestOptions().override(maxWidth, viewHeight) : new RequestOptions())
                            .centerCrop()
                            .placeholder(PlaceholderUtils.createSizedPlaceholder(host, viewHeight)))
                    .into(imageView);
        }

        updateTitle();
    }

    private void updateTitle() {
        // The label names the other mode, the one a click would switch to.
        titleView.setText(FastModeUtil.isFastMode() ? "高级模式" : "极速模式");
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }

    @Override
    public boolean performClick() {
        showModeSwitchDialog();
        return super.performClick();
    }

    private void showModeSwitchDialog() {
        // Without a bound activity, no dialog is shown and the click just falls through to the
        // default handling.
        if (getActivity() == null) return;

        // Captured once, so the dialog's message, the report and the written value all refer to
        // the mode in force when the dialog opened.
        boolean fastMode = FastModeUtil.isFastMode();
        String msg = fastMode
                ? "想看更多精彩内容？立即切换回高级模式"
                : "页面卡顿，内容加载慢？立即切换到极速模式";
        SkipDialog dialog = new SkipDialog(getActivity());
        dialog.setMessage(msg);
        dialog.setListener(new SkipDialog.SkipDialogListener() {
            @Override
            public void onSure() {
                // Reports the old mode and stores its opposite under Constants.fastModeKey. It
                // then relabels the view and shows a tip that closes after two seconds.
                DplusEvents.reportSwitchMode(fastMode);
                SharedPrefs.getInstance().putBoolean(Constants.fastModeKey, !fastMode);
                updateTitle();
                showTipDialog();
            }

            // Cancelling leaves the mode and the label unchanged.
            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void showTipDialog() {
        if (getActivity() != null) {
            AutoDismissDialog dialog = new AutoDismissDialog(getActivity());
            dialog.setDelaySeconds(2);
            dialog.show();
        }
    }

    @Override
    public String getSlotType() {
        return "toggle";
    }

}
