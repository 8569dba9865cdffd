/*
 * Binds RecommendNaviFragment to its inflated view. The constructor assigns the recycler, the
 * loading group and the empty tip from source, and sends debounced clicks on btn_change to
 * onChangeClick. unbind clears these fields and the listener, so the fragment must not use them
 * afterwards.
 */
package com.lordara.video.search.business.main.recommend;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;

public class RecommendNaviFragment_ViewBinding implements Unbinder {
  private RecommendNaviFragment target;

  private View changeButton;

  public RecommendNaviFragment_ViewBinding(final RecommendNaviFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FocusAtFrontRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", Group.class);
    target.mEmptyTipView = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTipView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onChangeClick'");
    changeButton = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onChangeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendNaviFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyTipView = null;

    changeButton.setOnClickListener(null);
    changeButton = null;
  }
}
