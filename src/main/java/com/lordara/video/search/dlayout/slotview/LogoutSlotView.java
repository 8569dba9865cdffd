/*
 * Shows a focusable image tile that opens a logout dialog when clicked. On bind, the image URL
 * from the slot's content data is loaded straight into the ImageView with a placeholder sized to
 * the slot's expected height.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.history.LogoutDialog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

public class LogoutSlotView extends SlotFrameLayout {

    private ImageView image;

    public LogoutSlotView(Context context) {
        // Every constructor chains to the three-argument one, which does all the setup.
        this(context, null);
    }

    public LogoutSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoutSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_slot_logout, this);
        image = findViewById(R.id.image);
    }


    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            // A missing key gives "", but a null bundle gives null; either value is handed to
            // Glide as is.
            String imgUrl = contentData != null ? contentData.getString("img", "") : null;

            int height = mSlotViewHelper.getExpectedHeight();
            // Loaded at once with the activity passed in, without the post, size override or
            // priority that the coupon and last-play tiles use.
            Glide.with(activity).load(imgUrl).thumbnail(0.1f)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height)))
                    .into(image);
        }
    }

    @Override
    public boolean performClick() {
        // No dialog opens without an activity; the superclass click runs either way.
        if (getActivity() != null) {
            LogoutDialog logoutDialog = new LogoutDialog(getActivity());
            logoutDialog.show();
        }
        return super.performClick();
    }

    @Override
    public String getSlotType() {
        return "logout";
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }
}
