/*
 * Assigns SigninSlotView's annotated fields from the inflated layout and later releases them. The
 * constructor looks up each required id inside source, and unbind nulls each field again.
 */
package com.lordara.video.search.dlayout.slotview;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.dlayout.TwoStateImageView;

public class SigninSlotView_ViewBinding implements Unbinder {
    private SigninSlotView target;

    /**
     * Created through ButterKnife.bind(this) in the view's constructor. Each lookup throws if the
     * id is absent or not of the given type, naming the field in the message.
     */
    public SigninSlotView_ViewBinding(SigninSlotView target, View source) {
        this.target = target;

        target.mBgImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBgImg'", TwoStateImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mSignView = Utils.findRequiredViewAsType(source, R.id.layout_wa_info, "field 'mSignView'", Group.class);
        target.mWaView = Utils.findRequiredViewAsType(source, R.id.tv_wa_money, "field 'mWaView'", TextView.class);
        target.mSubView = Utils.findRequiredViewAsType(source, R.id.tv_wa_money2, "field 'mSubView'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already cleared and throws.
        SigninSlotView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, SigninSlotView must not touch these fields until bound again.
        target.mBgImg = null;
        target.mTitleView = null;
        target.mSignView = null;
        target.mWaView = null;
        target.mSubView = null;
    }
}
