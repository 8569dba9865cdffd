/*
 * Binds DirectionActivity's root view, image view and loading view by id. ButterKnife's required
 * lookups fail fast if a view is absent or, for mView, is not an ImageView. unbind clears all
 * three fields and throws IllegalStateException if it is called a second time.
 */
package com.lordara.video.search.business.vip.buy;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class DirectionActivity_ViewBinding implements Unbinder {
    private DirectionActivity target;

    public DirectionActivity_ViewBinding(DirectionActivity target, View source) {
        this.target = target;
        target.mRootView = Utils.findRequiredView(source, R.id.root_view,"field 'mRootView'");
        target.mView = Utils.findRequiredViewAsType(source, R.id.iv_direction,"field 'mView'", ImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading,"field 'mLoadingView'");

    }

    @Override
    public void unbind() {
        DirectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields are cleared, so a repeated unbind reaches the exception
        // above.
        this.target = null;
        target.mRootView = null;
        target.mView = null;
        target.mLoadingView = null;
    }
}
