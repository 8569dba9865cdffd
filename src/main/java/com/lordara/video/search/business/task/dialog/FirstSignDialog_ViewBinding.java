/*
 * ButterKnife binder for FirstSignDialog. The constructor finds the required image view in the
 * source view and assigns it to the dialog. unbind clears that field and drops the target, so a
 * second unbind throws.
 */
package com.lordara.video.search.business.task.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class FirstSignDialog_ViewBinding implements Unbinder {
    private FirstSignDialog target;

    public FirstSignDialog_ViewBinding(FirstSignDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not an ImageView.
        target.mSignTipView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mSignTipView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FirstSignDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSignTipView = null;
    }
}
