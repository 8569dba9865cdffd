/*
 * Sets and clears MyAppSlotView's recycler-view field for ButterKnife.bind.
 */
package com.lordara.video.search.dlayout.slotview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;

public class MyAppSlotView_ViewBinding implements Unbinder {
    private MyAppSlotView target;

    public MyAppSlotView_ViewBinding(MyAppSlotView target, View source) {
        this.target = target;

        // Throws if the layout lacks this view, so a missing id fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_app_recycler_view, "field 'mRecyclerView'", FocusAtFrontRecyclerView.class);
    }

    @Override
    public void unbind() {
        MyAppSlotView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
