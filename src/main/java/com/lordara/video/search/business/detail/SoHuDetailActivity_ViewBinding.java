/*
 * Binds the three views of SoHuDetailActivity by id into its fields and clears them again on
 * unbind. The constructor finds each view in source and throws if one is missing or of another
 * type.
 */
package com.lordara.video.search.business.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class SoHuDetailActivity_ViewBinding implements Unbinder {
    private SoHuDetailActivity target;

    public SoHuDetailActivity_ViewBinding(SoHuDetailActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.sohuParent = Utils.findRequiredViewAsType(source, R.id.sohuparent, "field 'sohuParent'", RelativeLayout.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'mTvDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        SoHuDetailActivity target = this.target;
        // unbind works once: the target is cleared first, so a second call throws instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.sohuParent = null;
        target.mTvDuration = null;
    }
}
