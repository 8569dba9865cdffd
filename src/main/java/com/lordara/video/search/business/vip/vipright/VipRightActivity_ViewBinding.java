/*
 * Wires VipRightActivity to its layout. The constructor looks up each required view by id, casts
 * it and stores it in the activity's fields. It also attaches a debounced click listener that
 * forwards button presses to onButtonClick. unbind undoes this by nulling those fields and
 * detaching the listener; it may run only once per binding, and the activity must not use the
 * fields afterwards.
 */
package com.lordara.video.search.business.vip.vipright;

import android.support.v4.view.TvViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class VipRightActivity_ViewBinding implements Unbinder {
    private VipRightActivity activity;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View buttonView;

    public VipRightActivity_ViewBinding(final VipRightActivity activity, View view) {
        this.activity = activity;

        // Fails if the root lacks this id; the description names the field and method that need
        // the view, for the error message.
        View buttonView = Utils.findRequiredView(view, R.id.vip_right_button, "field 'mButton' and method 'onButtonClick'");
        activity.mButton = Utils.castView(buttonView, R.id.vip_right_button, "field 'mButton'", Button.class);
        this.buttonView = buttonView;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a fast double press runs onButtonClick once.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onButtonClick();
            }
        });

        activity.mTipLeft = Utils.findRequiredViewAsType(view, R.id.vip_right_tip_left, "field 'mTipLeft'", ImageView.class);
        activity.mTipRight = Utils.findRequiredViewAsType(view, R.id.vip_right_tip_right, "field 'mTipRight'", ImageView.class);
        activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.vip_right_view_page, "field 'mViewPager'", TvViewPager.class);
        activity.mLinearLayout = Utils.findRequiredViewAsType(view, R.id.vip_right_tip_bottom, "field 'mLinearLayout'", TvLinearLayout.class);
        activity.mRoot = Utils.findRequiredViewAsType(view, R.id.vip_right_root, "field 'mRoot'", ViewGroup.class);
        activity.mLoading = Utils.findRequiredViewAsType(view, R.id.vip_right_loading, "field 'mLoading'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        VipRightActivity activity = this.activity;
        // Nulling activity first makes any second call fail here instead of clearing the fields
        // again.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        activity.mButton = null;
        activity.mTipLeft = null;
        activity.mTipRight = null;
        activity.mViewPager = null;
        activity.mLinearLayout = null;
        activity.mRoot = null;
        activity.mLoading = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
