/*
 * Focusable card for one history entry, showing its title, score, star rating and image. init
 * inflates the layout into this view and binds the fields, so setItem can only fill them after
 * construction.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class HistoryItemInfoView extends TvConstraintLayout {

    @BindView(R.id.item_history_info_img)
    ImageView mImageView;
    @BindView(R.id.item_history_info_title)
    TextView mTitle;
    @BindView(R.id.item_history_info_score)
    TextView mScore;
    @BindView(R.id.item_history_info_button)
    TextView mButton;
    @BindView(R.id.item_history_info_rating_bar)
    RatingBar mRatingBar;

    public HistoryItemInfoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.item_history_info_view, this);
        // Binding must follow inflation, since the bound ids live in the inflated layout.
        ButterKnife.bind(this);
    }

    public void setItem(String title, float score, String imageUrl) {
        mTitle.setText(title);
        // The rating bar shows half of the score
        mRatingBar.setRating(score / 2);
        // One decimal place in the default locale, e.g. a score of 7.84 shows as 7.8, with 3.92
        // stars.
        mScore.setText(String.format("%.1f", score));
        // Loads through Glide with this view's own context, not with a RequestManager passed in by
        // the sections.
        Glide.with(getContext()).load(imageUrl).into(mImageView);
    }
}
