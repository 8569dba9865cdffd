/*
 * Connects a SelectLabelActivity to the views in its layout. The constructor looks up the next
 * button, both title texts, the loading layout and the frame layout in the given source view and
 * writes them into the activity's fields, routing next-button clicks to onButtonClick. unbind
 * reverses this and can run once per binding.
 */
package com.lordara.video.search.business.recommend.label;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class SelectLabelActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private SelectLabelActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has been cleared.
     */
    private View viewSelectLabelButton;

    public SelectLabelActivity_ViewBinding(final SelectLabelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method in its message,
        // so a layout without this button fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.select_label_button, "field 'mNextButton' and method 'onButtonClick'");
        target.mNextButton = Utils.castView(view, R.id.select_label_button, "field 'mNextButton'", Button.class);
        viewSelectLabelButton = view;
        // The debouncing listener drops clicks that arrive while a previous click is still being
        // handled, so one fast double press calls onButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        target.mTitleLastText = Utils.findRequiredViewAsType(source, R.id.select_label_title_last, "field 'mTitleLastText'", TextView.class);
        target.mTitleTipText = Utils.findRequiredViewAsType(source, R.id.select_label_title_tip, "field 'mTitleTipText'", TextView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.select_label_loading, "field 'mLoadingLayout'", TvLinearLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.select_label_frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SelectLabelActivity target = this.target;
        // A second unbind call throws here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mTitleLastText = null;
        target.mTitleTipText = null;
        target.mLoadingLayout = null;
        target.mFrameLayout = null;

        // Removing the listener stops the button from keeping a reference to the activity after
        // unbinding.
        viewSelectLabelButton.setOnClickListener(null);
        viewSelectLabelButton = null;
    }
}
