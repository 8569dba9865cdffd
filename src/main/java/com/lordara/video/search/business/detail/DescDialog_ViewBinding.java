/*
 * Assigns the description dialog's two text views from a source view, and clears them again on
 * unbind.
 */
package com.lordara.video.search.business.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class DescDialog_ViewBinding implements Unbinder {
    private DescDialog target;

    public DescDialog_ViewBinding(DescDialog target, View source) {
        this.target = target;

        target.mDetailView = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetailView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_desc_title, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        DescDialog target = this.target;
        // Unbind may run only once: the target reference is cleared before the fields, so a second
        // call throws instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetailView = null;
        target.mTitleView = null;
    }
}
