/*
 * Binds the four views shared by every DetailListActivity subclass; it takes the raw abstract
 * type, so one binding serves every item type.
 */
package com.lordara.video.search.business.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class DetailListActivity_ViewBinding implements Unbinder {
    private DetailListActivity target;

    /**
     * Every id is required, so a subclass layout missing the root, title, list or loading view
     * makes binding fail.
     */
    public DetailListActivity_ViewBinding(DetailListActivity target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TvConstraintLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.detail_list_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        DetailListActivity target = this.target;
        // A second unbind throws because the target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mTitleTxt = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
