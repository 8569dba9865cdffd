/*
 * Binds SubjectActivity's views to its fields and attaches the collection button's click handler;
 * unbind undoes both. The button view is also kept in a field of this class, so unbind can still
 * remove the listener after the activity's fields are nulled.
 */
package com.lordara.video.search.business.subject;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class SubjectActivity_ViewBinding implements Unbinder {
  private SubjectActivity target;

  private View viewCollectionBtn;

  public SubjectActivity_ViewBinding(final SubjectActivity target, View source) {
    this.target = target;

    View view;
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.subject_background_img, "field 'mBackgroundImg'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.subject_screen_container, "field 'mContainer'", TvFrameLayout.class);
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.subject_collection_btn, "field 'mCollectionBtn' and method 'onClick'");
    // castView checks that the view already found is a Button before assigning it.
    target.mCollectionBtn = Utils.castView(view, R.id.subject_collection_btn, "field 'mCollectionBtn'", Button.class);
    viewCollectionBtn = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    SubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mBackgroundImg = null;
    target.mContainer = null;
    target.mCollectionBtn = null;
    target.mLoadingView = null;

    // Removing the listener drops its reference to the activity captured in target.
    viewCollectionBtn.setOnClickListener(null);
    viewCollectionBtn = null;
  }
}
