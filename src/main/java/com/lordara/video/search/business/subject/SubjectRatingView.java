/*
 * Inflates a rating bar and a score label into itself, binds them, and turns a score string into
 * one of five star ratings.
 */
package com.lordara.video.search.business.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class SubjectRatingView extends TvLinearLayout {

    @BindView(R.id.cview_subject_rating_bar)
    RatingBar mRatingBar;

    @BindView(R.id.cview_subject_score_txt)
    TextView mScoreTxt;

    public SubjectRatingView(Context context) {
        this(context, null);
    }

    public SubjectRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cview_subject_rating, this);
        // Binding must follow inflation, because the bound views exist only once the layout has
        // been added to this view.
        ButterKnife.bind(this);

    }

    public void setScore(String scoreStr) {
        mScoreTxt.setText(scoreStr);

        // Unparsable or null text leaves score at 0, which maps to 2.5 stars, while the label
        // still shows the raw text.
        float score = 0;
        try {
            score = Float.parseFloat(scoreStr);
        } catch (Exception e) {
            // an unparsable score counts as 0
        }

        // Scores fall into bands: below 5 gives 2.5, up to 6.1 gives 3, up to 7.1 gives 3.5, up to
        // 8.1 gives 4, and above that 4.5. For example 7.5 passes 7.1 and gets 4.
        if (score < 5) {
            mRatingBar.setRating(2.5f);
        } else if (score <= 6.1) {
            mRatingBar.setRating(3f);
        } else if (score <= 7.1) {
            mRatingBar.setRating(3.5f);
        } else if (score <= 8.1) {
            mRatingBar.setRating(4f);
        } else {
            mRatingBar.setRating(4.5f);
        }

    }
}
