/*
 * Assigns RecommendSlotView's annotated fields from the inflated layout and later releases them.
 * The constructor looks up each required id inside source, and unbind sets every field back to
 * null.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class RecommendSlotView_ViewBinding implements Unbinder {
    private RecommendSlotView target;

    /**
     * ButterKnife.bind(this) in the view's constructor creates this binding with the view as both
     * target and source. findRequiredViewAsType throws when an id is missing or has another type,
     * and its message uses the field description.
     */
    public RecommendSlotView_ViewBinding(RecommendSlotView target, View source) {
        this.target = target;

        target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_pic_4, "field 'mImageView4'", ImageView.class);
        target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_pic_3, "field 'mImageView3'", ImageView.class);
        target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_pic_2, "field 'mImageView2'", ImageView.class);
        target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_pic_1, "field 'mImageView1'", ImageView.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_count, "field 'mCount'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_title, "field 'mTitle'", TextView.class);
        target.mPlay = Utils.findRequiredViewAsType(source, R.id.slot_item_recommend_play, "field 'mPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Works only once: the stored target is cleared first, so a second call sees null and
        // throws.
        RecommendSlotView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields in RecommendSlotView would throw
        // NullPointerException.
        target.mImageView4 = null;
        target.mImageView3 = null;
        target.mImageView2 = null;
        target.mImageView1 = null;
        target.mCount = null;
        target.mTitle = null;
        target.mPlay = null;
    }
}
