/*
 * Binds BootAdDialog's single ad view field by id and type, failing when the layout lacks it.
 * unbind clears that field and the target, so a second call throws.
 */
package com.lordara.video.search.business.main.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.splash.ADView;

public class BootAdDialog_ViewBinding implements Unbinder {
    private BootAdDialog target;

    public BootAdDialog_ViewBinding(BootAdDialog target, View source) {
        this.target = target;

        target.mADView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mADView'", ADView.class);
    }

    @Override
    public void unbind() {
        BootAdDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mADView = null;
    }
}
