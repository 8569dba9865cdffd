/*
 * Shows one image with a caption as a focusable slot, filled from the content bundle of a VSlot.
 * The constructor inflates the layout and keeps its image and title views. onBindSlot then loads
 * the image through Glide at the size the inherited slot helper expects, and sets the caption.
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
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotRelativeLayout;

public class RecordSlotView extends SlotRelativeLayout {

    private ImageView imageView;
    private TextView titleView;

    public RecordSlotView(Context context) {
        this(context, null);
    }

    public RecordSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_record, this);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority p) {
        super.onBindSlot(host, slot, p);

        // Slots of any other type leave the image and caption as they were.
        if (slot instanceof VSlot) {
            String imgUrl = "";
            String title = "";
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                // A missing bundle or missing keys yield empty strings, so the caption is cleared
                // and Glide is given an empty address.
                imgUrl = contentData.getString("img", "");
                title = contentData.getString("tip", "");
            }

            // The helper's expected size sets the decode size, and the height also sizes the
            // placeholder; thumbnail(0.1f) first shows a tenth-size version of the image.
            int maxWidth = mSlotViewHelper.getExpectedWidth();
            int viewHeight = mSlotViewHelper.getExpectedHeight();

            Glide.with(host)
                    .load(imgUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .override(maxWidth, viewHeight)
                            .placeholder(PlaceholderUtils.createSizedPlaceholder(host, viewHeight)))
                    .into(imageView);
            titleView.setText(title);
        }

    }

    @Override
    public String getSlotType() {
        return "record";
    }

}
