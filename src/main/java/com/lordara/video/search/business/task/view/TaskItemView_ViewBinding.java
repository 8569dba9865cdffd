/*
 * Fills each bound field of a TaskItemView by looking up its id in the source view. A missing
 * view, or one of the wrong type, throws. unbind clears every field and can run only once per
 * binding.
 */
package com.lordara.video.search.business.task.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class TaskItemView_ViewBinding implements Unbinder {
  private TaskItemView target;

  public TaskItemView_ViewBinding(TaskItemView target, View source) {
    this.target = target;

    // The text argument names the field in the exception message when the view is missing or of
    // the wrong type.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_task_icon, "field 'mIconView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mNameView'", TextView.class);
    target.mWaCoinView = Utils.findRequiredViewAsType(source, R.id.tv_task_wacoin, "field 'mWaCoinView'", TextView.class);
    target.mTimesView = Utils.findRequiredViewAsType(source, R.id.tv_task_times, "field 'mTimesView'", TextView.class);
    target.mCompletedView = Utils.findRequiredView(source, R.id.v_task_completed, "field 'mCompletedView'");
    target.mCompleteTxt = Utils.findRequiredViewAsType(source, R.id.tv_to_complete, "field 'mCompleteTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskItemView target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mNameView = null;
    target.mWaCoinView = null;
    target.mTimesView = null;
    target.mCompletedView = null;
    target.mCompleteTxt = null;
  }
}
