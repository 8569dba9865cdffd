/*
 * Connects PlaySettingActivity to its layout: the constructor finds each of the six setting
 * buttons by id, stores it as a Button in the activity's field and sends its clicks to goToPolicy,
 * then finds the tag view and tag text, which get no listener. unbind nulls every activity field
 * and removes the six click listeners, and throws if called a second time.
 */
package com.lordara.video.search.business.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class PlaySettingActivity_ViewBinding implements Unbinder {
  private PlaySettingActivity target;

  /**
   * Each button view is kept in its own field so unbind can remove its click listener after the
   * activity fields are cleared.
   */
  private View hardView;

  private View softView;

  private View jumpView;

  private View noJumpView;

  private View originView;

  private View fullView;

  public PlaySettingActivity_ViewBinding(final PlaySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, and castView fails if
    // the found view is not a Button.
    view = Utils.findRequiredView(source, R.id.playsetting_hard, "field 'btnHard' and method 'goToPolicy'");
    target.btnHard = Utils.castView(view, R.id.playsetting_hard, "field 'btnHard'", Button.class);
    hardView = view;
    // Every button gets its own debounced listener with the same body; goToPolicy switches on the
    // view's id to know which button was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playsetting_soft, "field 'btnSoft' and method 'goToPolicy'");
    target.btnSoft = Utils.castView(view, R.id.playsetting_soft, "field 'btnSoft'", Button.class);
    softView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playsetting_jump, "field 'btnJump' and method 'goToPolicy'");
    target.btnJump = Utils.castView(view, R.id.playsetting_jump, "field 'btnJump'", Button.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playsetting_nojump, "field 'btnNoJump' and method 'goToPolicy'");
    target.btnNoJump = Utils.castView(view, R.id.playsetting_nojump, "field 'btnNoJump'", Button.class);
    noJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playsetting_origin, "field 'btnOrigin' and method 'goToPolicy'");
    target.btnOrigin = Utils.castView(view, R.id.playsetting_origin, "field 'btnOrigin'", Button.class);
    originView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playsetting_full, "field 'btnFull' and method 'goToPolicy'");
    target.btnFull = Utils.castView(view, R.id.playsetting_full, "field 'btnFull'", Button.class);
    fullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPolicy(v);
      }
    });
    // The tag views are bound last and only as fields; initData hides them when isSoftServer is
    // set.
    target.tagView = Utils.findRequiredView(source, R.id.playsetting_tag, "field 'tagView'");
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.play_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaySettingActivity target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHard = null;
    target.btnSoft = null;
    target.btnJump = null;
    target.btnNoJump = null;
    target.btnOrigin = null;
    target.btnFull = null;
    target.tagView = null;
    target.tvTag = null;

    // Only click listeners are removed here; the focus listeners that the activity sets in
    // bindFocusListeners are left on the buttons.
    hardView.setOnClickListener(null);
    hardView = null;
    softView.setOnClickListener(null);
    softView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
    noJumpView.setOnClickListener(null);
    noJumpView = null;
    originView.setOnClickListener(null);
    originView = null;
    fullView.setOnClickListener(null);
    fullView = null;
  }
}
