/*
 * Binds HotSearchLayout's view fields to children of a source view by id, wires the clean-history
 * button, and undoes both in unbind. Every lookup is required, so a missing id or a view of the
 * wrong type fails during construction, with the quoted field or method name in the error.
 */
package com.lordara.video.search.business.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

public class HotSearchLayout_ViewBinding implements Unbinder {
  private HotSearchLayout target;

  /**
   * Kept so that unbind can remove the click listener set on the clean button.
   */
  private View cleanButton;

  public HotSearchLayout_ViewBinding(final HotSearchLayout target, View source) {
    this.target = target;

    View view;
    target.mParent = Utils.findRequiredViewAsType(source, R.id.hot_search_parent, "field 'mParent'", TvRelativeLayout.class);
    target.mHistoryTitleLayout = Utils.findRequiredViewAsType(source, R.id.hot_search_history_title_layout, "field 'mHistoryTitleLayout'", TvFrameLayout.class);
    target.mHistoryKeywordContainer = Utils.findRequiredViewAsType(source, R.id.hot_search_history_container, "field 'mHistoryKeywordContainer'", TvFrameLayout.class);
    target.mHotTitleLayout = Utils.findRequiredViewAsType(source, R.id.hot_search_hot_title_layout, "field 'mHotTitleLayout'", TvFrameLayout.class);
    target.mHotKeywordContainer = Utils.findRequiredViewAsType(source, R.id.hot_search_keyword_container, "field 'mHotKeywordContainer'", TvLinearLayout.class);
    target.mHotKeywordLayout = Utils.findRequiredViewAsType(source, R.id.hot_search_keyword_layout, "field 'mHotKeywordLayout'", TvScrollView.class);
    target.mHotItemTitleTxt = Utils.findRequiredViewAsType(source, R.id.hot_search_recent_hot_title_txt, "field 'mHotItemTitleTxt'", TextView.class);
    target.mHotItemContainer = Utils.findRequiredViewAsType(source, R.id.hot_search_item_container, "field 'mHotItemContainer'", TvFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.hot_search_history_btn_clean, "method 'onCleanClick'");
    cleanButton = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so rapid presses
    // do not call onCleanClick several times in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanClick(v);
      }
    });
  }

  /**
   * May run only once; a second call throws because target has already been cleared. Setting the
   * fields to null releases the views held by the layout.
   */
  @Override
  public void unbind() {
    HotSearchLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParent = null;
    target.mHistoryTitleLayout = null;
    target.mHistoryKeywordContainer = null;
    target.mHotTitleLayout = null;
    target.mHotKeywordContainer = null;
    target.mHotKeywordLayout = null;
    target.mHotItemTitleTxt = null;
    target.mHotItemContainer = null;

    cleanButton.setOnClickListener(null);
    cleanButton = null;
  }
}
