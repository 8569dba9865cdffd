/*
 * Binds GetCouponSuccessDialog's time, price and button fields to views found in the layout and
 * routes button clicks to onUseClick. The constructor looks up each view by id and fails if one is
 * missing or of the wrong type. unbind clears the fields and the click listener, and a second call
 * throws.
 */
package com.lordara.video.search.business.detail.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class GetCouponSuccessDialog_ViewBinding implements Unbinder {
    private GetCouponSuccessDialog target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View buttonView;

    public GetCouponSuccessDialog_ViewBinding(final GetCouponSuccessDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent, so the layout must contain all three
        // views.
        target.textTime = Utils.findRequiredViewAsType(source, R.id.get_coupon_success_time, "field 'textTime'", TextView.class);
        target.textPrice = Utils.findRequiredViewAsType(source, R.id.get_coupon_success_price, "field 'textPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.get_coupon_success_button, "field 'button' and method 'onUseClick'");
        target.button = Utils.castView(view, R.id.get_coupon_success_button, "field 'button'", Button.class);
        buttonView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUseClick();
            }
        });
    }

    @Override
    public void unbind() {
        GetCouponSuccessDialog target = this.target;
        // A null target means unbind already ran, so a second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTime = null;
        target.textPrice = null;
        target.button = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
