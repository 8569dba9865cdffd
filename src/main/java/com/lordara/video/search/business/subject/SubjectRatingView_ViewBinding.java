/*
 * Looks up the rating bar and score text inside a SubjectRatingView by id and stores them in its
 * fields; unbind nulls them and throws if called twice.
 */
package com.lordara.video.search.business.subject;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class SubjectRatingView_ViewBinding implements Unbinder {
  private SubjectRatingView target;

  /**
   * Both views are required: a missing id or wrong type fails at bind time instead of leaving a
   * null field.
   */
  public SubjectRatingView_ViewBinding(SubjectRatingView target, View source) {
    this.target = target;

    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.cview_subject_rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mScoreTxt = Utils.findRequiredViewAsType(source, R.id.cview_subject_score_txt, "field 'mScoreTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectRatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mScoreTxt = null;
  }
}
