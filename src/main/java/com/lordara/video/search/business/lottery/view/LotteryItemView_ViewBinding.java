/*
 * Fills LotteryItemView's image and name fields from the inflated layout, and clears them on
 * unbind. Each lookup throws if its id is missing or the view has the wrong type.
 */
package com.lordara.video.search.business.lottery.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LotteryItemView_ViewBinding implements Unbinder {
    private LotteryItemView target;

    public LotteryItemView_ViewBinding(LotteryItemView target, View source) {
        this.target = target;

        target.mPrizeImgView = Utils.findRequiredViewAsType(source, R.id.prize_img, "field 'mPrizeImgView'", ImageView.class);
        target.mPrizeNameView = Utils.findRequiredViewAsType(source, R.id.prize_name, "field 'mPrizeNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        LotteryItemView target = this.target;
        // A second unbind throws, because the target reference was already cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrizeImgView = null;
        target.mPrizeNameView = null;
    }
}
