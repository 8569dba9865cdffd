/*
 * Connects PureSlotView's six annotated view fields to the inflated children. The constructor
 * looks up each id under source and casts the result, and unbind nulls every field once.
 * ButterKnife.bind finds this class by its name, and the lookups succeed only after the tile's
 * constructor has inflated its layout.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class PureSlotView_ViewBinding implements Unbinder {

    private PureSlotView target;

    public PureSlotView_ViewBinding(PureSlotView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here, and the quoted field description
        // appears in the exception message.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mTagImg = Utils.findRequiredViewAsType(source, R.id.slot_corner_tag_img, "field 'mTagImg'", ImageView.class);
        target.mMaskView = Utils.findRequiredView(source, R.id.slot_corner_mask, "field 'mMaskView'");
        target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.slot_corner_tip_txt, "field 'mTipTxt'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTxt'", TextView.class);
        target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescText'", TextView.class);
    }

    @Override
    public void unbind() {
        PureSlotView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of quietly
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTagImg = null;
        target.mMaskView = null;
        target.mTipTxt = null;
        target.mTitleTxt = null;
        target.mDescText = null;
    }
}
