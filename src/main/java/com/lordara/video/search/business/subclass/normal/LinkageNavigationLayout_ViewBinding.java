/*
 * Connects LinkageNavigationLayout's six view fields to the views with matching ids under the
 * given root, and requires the two navigation columns to be of their declared types. unbind nulls
 * the same fields, and the binding can be released only once.
 */
package com.lordara.video.search.business.subclass.normal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;

public class LinkageNavigationLayout_ViewBinding implements Unbinder {
   private LinkageNavigationLayout target;

   public LinkageNavigationLayout_ViewBinding(LinkageNavigationLayout target, View source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time when the id is absent or the view has another
      // type; the quoted field name goes into that error message.
      target.mFirstNavigationLayout = Utils.findRequiredViewAsType(source, R.id
          .cview_linkage_first_navigation_view, "field 'mFirstNavigationLayout'", SideNavigationLayout.class);
      target.mSecondNavigationLayout = Utils.findRequiredViewAsType(source, R.id
          .cview_linkage_second_navigation_view, "field 'mSecondNavigationLayout'", SearchAndFilterNavigationLayout.class);
      target.mTipImg = Utils.findRequiredView(source, R.id.cview_linkage_tip_img, "field 'mTipImg'");
      target.mTipArrowImg = Utils.findRequiredView(source, R.id.cview_linkage_tip_arrow_img,
          "field 'mTipArrowImg'");
      target.mUpArrowImg = Utils.findRequiredView(source, R.id.cview_linkage_navigation_up_arrow_img,
          "field 'mUpArrowImg'");
      target.mDownArrowImg = Utils.findRequiredView(source, R.id.cview_linkage_navigation_down_arrow_img,
          "field 'mDownArrowImg'");
   }

   @Override
   public void unbind() {
      LinkageNavigationLayout target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // target is cleared before the fields, so a second unbind call finds null and throws instead
      // of clearing again.
      this.target = null;

      target.mFirstNavigationLayout = null;
      target.mSecondNavigationLayout = null;
      target.mTipImg = null;
      target.mTipArrowImg = null;
      target.mUpArrowImg = null;
      target.mDownArrowImg = null;
   }
}
