/*
 * Connects VipRecordActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under source and assigns the matching field, checking the class
 * where one is given. unbind nulls those fields and may run only once.
 */
package com.lordara.video.search.business.vip.record;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class VipRecordActivity_ViewBinding implements Unbinder {
    private VipRecordActivity mTarget;

    public VipRecordActivity_ViewBinding(VipRecordActivity target, View source) {
        mTarget = target;

        // Each required lookup throws, naming the field, if the id is absent or the view has the
        // wrong class, so a layout mismatch shows up at bind time.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TvConstraintLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_record_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mTitleRowView = Utils.findRequiredViewAsType(source, R.id.vip_record_title_row_view, "field 'mTitleRowView'", VipRecordRowView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_record_recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
        target.mOldRecordBtn = Utils.findRequiredView(source, R.id.vip_record_old_record_btn, "field 'mOldRecordBtn'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.vip_record_empty_txt, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        VipRecordActivity target = mTarget;
        // A second unbind call throws, because the first one cleared mTarget.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mRoot = null;
        target.mTitleTxt = null;
        target.mTitleRowView = null;
        target.mRecyclerView = null;
        target.mOldRecordBtn = null;
        target.mEmptyView = null;
        target.mLoadingView = null;
    }
}
