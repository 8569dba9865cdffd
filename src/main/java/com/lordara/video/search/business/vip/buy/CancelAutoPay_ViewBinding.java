/*
 * Binds CancelAutoPay's four view fields from the inflated layout and clears them on unbind. The
 * constructor uses ButterKnife's required lookups, which throw if an id is missing or a view has
 * the wrong type. mLoadingView uses the untyped lookup because the field is a plain View.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CancelAutoPay_ViewBinding implements Unbinder {
    private CancelAutoPay target;

    public CancelAutoPay_ViewBinding(CancelAutoPay target, View source) {
        this.target = target;

        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancelauto, "field 'cancelBtn'", Button.class);
        target.cancelTip = Utils.findRequiredViewAsType(source, R.id.cancel_tip, "field 'cancelTip'", TextView.class);
        target.cancelTime = Utils.findRequiredViewAsType(source, R.id.cancel_time, "field 'cancelTime'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.cancel_loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        CancelAutoPay target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails the null check above instead of
        // clearing again.
        this.target = null;

        target.cancelBtn = null;
        target.cancelTip = null;
        target.cancelTime = null;
        target.mLoadingView = null;
    }
}
