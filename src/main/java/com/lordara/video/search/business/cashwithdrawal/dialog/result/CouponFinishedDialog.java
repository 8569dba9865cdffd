/*
 * Result dialog saying the coupons are all claimed, shown only in the default layout's title.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog.result;

import android.view.View;

public class CouponFinishedDialog extends BaseResultDialog {
    @Override
    protected void bindContent() {
        titleText.setText("优惠券已领完\n小哇努力上货中...");
        titleText.setVisibility(View.VISIBLE);
    }
}
