/*
 * Binds SearchActivity's view fields to views found by id under a source view, and sets them back
 * to null in unbind. Every field is required, so a missing id or a view of the wrong class fails
 * during construction. The fields cover the keyboard input, the HotSearchLayout and SuggestLayout
 * panels, the result container with its list and navigation, and the empty, loading and helper
 * views.
 */
package com.lordara.video.search.business.search;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.HorizontalNavigationLayout;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvConstraintLayout.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.v_keyboard, "field 'mKeyboardView'", V2KeyboardInputView.class);
    target.mHotSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_layout, "field 'mHotSearchLayout'", HotSearchLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.search_tag, "field 'tvTag'", TextView.class);
    target.mSuggestLayout = Utils.findRequiredViewAsType(source, R.id.search_suggest_layout, "field 'mSuggestLayout'", SuggestLayout.class);
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.search_result_container, "field 'mResultContainer'", TvFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.search_navigation, "field 'mNavigationView'", HorizontalNavigationLayout.class);
    // Fields declared as plain View, such as mEmptyView, mLoadingView, mLeftView and
    // mTempFocusView, use findRequiredView, which does no class check.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.empty3_image, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyTitleView = Utils.findRequiredViewAsType(source, R.id.empty3_title, "field 'mEmptyTitleView'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLeftView = Utils.findRequiredView(source, R.id.view_arrow_left, "field 'mLeftView'");
    target.mTempFocusView = Utils.findRequiredView(source, R.id.temp_focus, "field 'mTempFocusView'");
  }

  /**
   * A second call throws IllegalStateException. After the first call every bound field on the
   * activity is null, so those fields must not be used after unbinding.
   */
  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mKeyboardView = null;
    target.mHotSearchLayout = null;
    target.tvTag = null;
    target.mSuggestLayout = null;
    target.mResultContainer = null;
    target.mRecyclerView = null;
    target.mNavigationView = null;
    target.mEmptyView = null;
    target.mEmptyImageView = null;
    target.mEmptyTitleView = null;
    target.mLoadingView = null;
    target.mLeftView = null;
    target.mTempFocusView = null;
  }
}
