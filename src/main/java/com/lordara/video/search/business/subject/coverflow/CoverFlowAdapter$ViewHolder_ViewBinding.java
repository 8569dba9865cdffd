/*
 * Connects the CoverFlowAdapter.ViewHolder fields to the views in an item layout and releases them
 * again. The constructor looks up each view by id in source and fails if one is missing or has the
 * wrong type. unbind clears the fields and throws if it is called a second time.
 */
package com.lordara.video.search.business.subject.coverflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class CoverFlowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoverFlowAdapter.ViewHolder holder;

  public CoverFlowAdapter$ViewHolder_ViewBinding(CoverFlowAdapter.ViewHolder target, View source) {
    this.holder = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'itemImage'", ImageView.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'itemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CoverFlowAdapter.ViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.itemImage = null;
    target.maskView = null;
    target.itemTitle = null;
  }
}
