/*
 * Wires LotteryView's center text, light image and eight item views from its inflated layout, and
 * clears all three fields on unbind. A missing id or wrong view type throws at bind time.
 */
package com.lordara.video.search.business.lottery.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LotteryView_ViewBinding implements Unbinder {
    private LotteryView target;

    public LotteryView_ViewBinding(LotteryView target, View source) {
        this.target = target;

        target.mWaCoinsView = Utils.findRequiredViewAsType(source, R.id.item_center_wacoin, "field 'mWaCoinsView'", TextView.class);
        target.mLightView = Utils.findRequiredViewAsType(source, R.id.lottery_light, "field 'mLightView'", ImageView.class);
        // The list order, lottery_item_1 through lottery_item_8, defines the indices that
        // lightIndex, selectedIndex and setPrizes use. The wheel therefore lights the items in
        // this order, and prize i shows on the i-th id here.
        target.mLotteryItemViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.lottery_item_1, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_2, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_3, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_4, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_5, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_6, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_7, "field 'mLotteryItemViews'", LotteryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_item_8, "field 'mLotteryItemViews'", LotteryItemView.class));
    }

    @Override
    public void unbind() {
        LotteryView target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWaCoinsView = null;
        target.mLightView = null;
        // After this, any code that reads mLotteryItemViews, such as a tick handler message or
        // setPrizes, gets null.
        target.mLotteryItemViews = null;
    }
}
