/*
 * Binds VipTopSlotView's image and text fields to views found in a source view, and clears them
 * again on unbind.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.TwoStateImageView;

public class VipTopSlotView_ViewBinding implements Unbinder {
    private VipTopSlotView target;

    public VipTopSlotView_ViewBinding(VipTopSlotView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mBgImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBgImg'", TwoStateImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        VipTopSlotView target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgImg = null;
        target.mText = null;
    }
}
