/*
 * Connects a ManageFragment to its layout: the constructor looks up the root, title text and the
 * delete and clear buttons by id and stores them in the fragment's fields, and unbind undoes all
 * of it. Both buttons send clicks to onManagerClick and focus changes to onFocusChange, so the
 * fragment tells them apart by the view it receives.
 */
package com.lordara.video.search.business.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class ManageFragment_ViewBinding implements Unbinder {
  private ManageFragment target;

  /**
   * The two button views are kept here so unbind can remove their listeners after the fragment's
   * own fields are nulled.
   */
  private View deleteBtnView;

  private View clearBtnView;

  public ManageFragment_ViewBinding(final ManageFragment target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.dialog_manager_title_txt, "field 'mTitleTxt'", TextView.class);
    // findRequiredView fails with this description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.dialog_manager_delete_btn, "field 'mDeleteBtn', method 'onManagerClick', and method 'onFocusChange'");
    target.mDeleteBtn = Utils.castView(view, R.id.dialog_manager_delete_btn, "field 'mDeleteBtn'", Button.class);
    deleteBtnView = view;
    // The debouncing listener drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManagerClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v,hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_manager_clear_btn, "field 'mClearBtn', method 'onManagerClick', and method 'onFocusChange'");
    target.mClearBtn = Utils.castView(view, R.id.dialog_manager_clear_btn, "field 'mClearBtn'", Button.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManagerClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v,hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    ManageFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitleTxt = null;
    target.mDeleteBtn = null;
    target.mClearBtn = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView.setOnFocusChangeListener(null);
    deleteBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView.setOnFocusChangeListener(null);
    clearBtnView = null;
  }
}
