/*
 * Binds the fragment's page TextView and RecyclerView fields to views found by id, and clears both
 * fields on unbind.
 */
package com.lordara.video.search.business.recommend.label;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class BaseSelectLabelFragment_ViewBinding implements Unbinder {
    private BaseSelectLabelFragment target;

    public BaseSelectLabelFragment_ViewBinding(BaseSelectLabelFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has a different type, so a
        // layout mismatch fails at bind time.
        target.mPageText = Utils.findRequiredViewAsType(source, R.id.fragment_select_label_page, "field 'mPageText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_select_label_content, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseSelectLabelFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mPageText = null;
            target.mRecyclerView = null;
        }
    }
}
