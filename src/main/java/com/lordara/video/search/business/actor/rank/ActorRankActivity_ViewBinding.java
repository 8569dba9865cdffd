/*
 * Connects ActorRankActivity's five view fields to the views in a layout and releases them again
 * later. The constructor looks up each field by id under source, checking its type where one is
 * given, and assigns it on the target. unbind clears the same fields and drops the target.
 */
package com.lordara.video.search.business.actor.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class ActorRankActivity_ViewBinding implements Unbinder {
  private ActorRankActivity target;

  public ActorRankActivity_ViewBinding(ActorRankActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mRoot'", TvFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.actor_rank_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty3_title, "field 'mEmptyTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorRankActivity target = this.target;
    // A second unbind throws, because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mEmptyTips = null;
  }
}
