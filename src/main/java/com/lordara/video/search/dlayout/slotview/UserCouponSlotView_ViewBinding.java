/*
 * Assigns UserCouponSlotView's four annotated fields from the inflated layout, and unbind releases
 * them again.
 */
package com.lordara.video.search.dlayout.slotview;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.TwoStateImageView;

public class UserCouponSlotView_ViewBinding implements Unbinder {
    private UserCouponSlotView target;

    /**
     * Built by ButterKnife.bind(this) in the view's constructor. A missing or wrongly typed id
     * makes the lookup throw with the field's description.
     */
    public UserCouponSlotView_ViewBinding(UserCouponSlotView target, View source) {
        this.target = target;

        target.mBgImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBgImg'", TwoStateImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mInfoGroup = Utils.findRequiredViewAsType(source, R.id.layout_coupon_info, "field 'mInfoGroup'", Group.class);
        target.mCouponView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'mCouponView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing the stored target first makes a repeated unbind throw rather than run twice.
        UserCouponSlotView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgImg = null;
        target.mTitleView = null;
        target.mInfoGroup = null;
        target.mCouponView = null;
    }
}
