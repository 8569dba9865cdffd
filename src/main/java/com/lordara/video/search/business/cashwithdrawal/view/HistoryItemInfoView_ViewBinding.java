/*
 * Binds HistoryItemInfoView's image, title, score, button and rating-bar fields to views found by
 * id in the source view, and sets every one of them back to null on unbind.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class HistoryItemInfoView_ViewBinding implements Unbinder {

    private HistoryItemInfoView target;

    public HistoryItemInfoView_ViewBinding(HistoryItemInfoView target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_history_info_img, "field 'mImageView'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_history_info_title, "field 'mTitle'", TextView.class);
        target.mScore = Utils.findRequiredViewAsType(source, R.id.item_history_info_score, "field 'mScore'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.item_history_info_button, "field 'mButton'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.item_history_info_rating_bar, "field 'mRatingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        HistoryItemInfoView target = this.target;
        // unbind works once per binding; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTitle = null;
        target.mScore = null;
        target.mButton = null;
        target.mRatingBar = null;
    }
}
