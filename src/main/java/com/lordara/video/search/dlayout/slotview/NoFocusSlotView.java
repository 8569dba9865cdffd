/*
 * Displays a non-focusable image tile whose picture URL comes from the slot's content data. It has
 * no click handling of its own and only loads the image on bind, with a placeholder sized to the
 * expected height.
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
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

public class NoFocusSlotView extends SlotFrameLayout {

    private ImageView image;

    public NoFocusSlotView(Context context) {
        this(context, null);
    }

    public NoFocusSlotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Not focusable, so key navigation passes over this tile.
        setFocusable(false);

        LayoutInflater.from(context).inflate(R.layout.layout_slot_no_focus, this);
        image = findViewById(R.id.image);
    }


    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            // Empty string for a missing key, null when the bundle itself is null.
            String imgUrl = contentData != null ? contentData.getString("img", "") : null;

            int height = mSlotViewHelper.getExpectedHeight();

            // Loads at once with the bind's activity and a one-tenth thumbnail, with no size
            // override or priority.
            Glide.with(activity).load(imgUrl).thumbnail(0.1f)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height)))
                    .into(image);
        }
    }

    @Override
    public String getSlotType() {
        return "noFocus";
    }
}
