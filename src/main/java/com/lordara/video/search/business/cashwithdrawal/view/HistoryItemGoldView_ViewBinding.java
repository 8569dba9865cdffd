/*
 * Binds HistoryItemGoldView's image and text fields to views found by id inside the source view,
 * and sets them back to null on unbind.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class HistoryItemGoldView_ViewBinding implements Unbinder {

    private HistoryItemGoldView target;

    public HistoryItemGoldView_ViewBinding(HistoryItemGoldView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_history_gold_image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.item_history_gold_text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryItemGoldView target = this.target;
        // unbind works once per binding; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
    }
}
