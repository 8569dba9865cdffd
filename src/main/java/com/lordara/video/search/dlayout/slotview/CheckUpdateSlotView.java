/*
 * Shows a fixed update icon as a focusable layout slot and, when clicked, announces an
 * update-check request on the default EventBus. Binding is handed to a SlotViewHelper, which
 * stores the host, slot and priority. getSlot, getActivity and the focus animator later read those
 * back, so onBindSlot has to run before their answers mean anything.
 */
package com.lordara.video.search.dlayout.slotview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordara.video.search.data.event.CheckUpdateEvent;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.view.ExactSizeImageView;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotViewHelper;

public class CheckUpdateSlotView extends ExactSizeImageView implements ISlotView {

    /**
     * Receives the bind call and answers getSlot, getActivity and the focus-change animator for
     * this view.
     */
    private SlotViewHelper slotViewHelper = new SlotViewHelper(this);

    public CheckUpdateSlotView(Context context) {
        this(context, null);
    }

    public CheckUpdateSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckUpdateSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setFocusable(true);
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority p) {
        slotViewHelper.onBindSlot(host, slot, p);

        // Only ExactSize slots carry a height; any other slot passes -1 to the drawable factory.
        // For example, an ExactSize slot of height 200 gets an icon built for 200.
        int expectedHeight = slot instanceof ExactSize ? ((ExactSize) slot).getHeight() : -1;
        Drawable d = PlaceholderUtils.createUpdateIconDrawable(expectedHeight);
        setImageDrawable(d);
    }

    @Override
    public <T extends Slot> T getSlot() {
        return slotViewHelper.getSlot();
    }

    @Override
    public Activity getActivity() {
        return slotViewHelper.getActivity();
    }

    @Override
    public ValueAnimator onCreateFocusChangeAnimator() {
        return slotViewHelper.onCreateFocusChangeAnimator();
    }

    @Override
    public boolean isFocusDrawerBelowView() {
        return false;
    }

    @Override
    public boolean isClickConsumedInternally() {
        // Reports the click as handled here, because performClick itself posts the event.
        return true;
    }

    @Override
    public boolean performClick() {
        // The event is posted ahead of the standard click handling, and the result of
        // super.performClick is what gets returned.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CheckUpdateEvent());
        return super.performClick();
    }

    @Override
    public float getScaleWhenFocused() {
        return 1.1f;
    }

    @Override
    public String getSlotType() {
        return "unknown";
    }

}
