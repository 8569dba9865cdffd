/*
 * Looks up the indicator and the title by id in the source view and stores them in the row's
 * package-private fields; unbind clears both, and may be called once.
 */
package com.lordara.video.search.tv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class LinkinTVHDMenuItem_ViewBinding implements Unbinder {
    private LinkinTVHDMenuItem target;

    public LinkinTVHDMenuItem_ViewBinding(LinkinTVHDMenuItem target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException when the id is absent, naming the field in
        // its message.
        target.mActivatedImg = Utils.findRequiredView(source, R.id.cview_hd_menu_item_activated_img, "field 'mActivatedImg'");
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.cview_hd_menu_item_txt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkinTVHDMenuItem target = this.target;
        // The target is nulled at the next step, so a second unbind fails here rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivatedImg = null;
        target.mTitleTxt = null;
    }
}
