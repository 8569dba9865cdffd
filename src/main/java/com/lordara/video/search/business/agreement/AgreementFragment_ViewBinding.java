/*
 * Assigns the fragment's WebView and no-network text view from the inflated layout and clears them
 * on unbind, which may run only once.
 */
package com.lordara.video.search.business.agreement;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class AgreementFragment_ViewBinding implements Unbinder {
  private AgreementFragment target;

  public AgreementFragment_ViewBinding(AgreementFragment target, View source) {
    this.target = target;

    // Both lookups throw when the layout lacks the id or the view has a different type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mTvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'mTvNoNetwork'", TextView.class);
  }

  @Override
  public void unbind() {
    AgreementFragment target = this.target;
    // Clearing target on the first call makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTvNoNetwork = null;
  }
}
