/*
 * Provides a subject row on the lanscape_same layout, built like LandscapeCustomView but bound to
 * the _same view ids. LandscapeSameView_ViewBinding fills the six view fields, and the getter
 * overrides expose them to the base classes. initViews adds item spacing before LandscapeBaseView
 * installs the adapter and the horizontal layout manager. mRecyclerView must be bound before
 * initViews runs, because it is used there directly.
 */
package com.lordara.video.search.business.subject.landscape;

import android.content.Context;
import android.support.v7.widget.EnhanceRecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.subject.SubjectRatingView;
import com.zalnotix.ui.recyclerview.OffsetDecoration;

public class LandscapeSameView extends LandscapeBaseView {

    /**
     * The shorter constructors default attrs to null and defStyleAttr to 0.
     */
    public LandscapeSameView(Context context) {
        this(context, null);
    }

    public LandscapeSameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeSameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned by LandscapeSameView_ViewBinding, which needs these fields to be non-private. They
     * are null before binding and after unbind.
     */
    @BindView(R.id.cview_subject_screen_same_bg_img)
    ImageView mBgImg;

    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    @BindView(R.id.cview_subject_screen_same_title_txt)
    TextView mSubjectTitleTxt;

    @BindView(R.id.cview_subject_screen_same_video_title_txt)
    TextView mVideoTitleTxt;

    @BindView(R.id.cview_subject_screen_same_rating_view)
    SubjectRatingView mRatingView;

    @BindView(R.id.cview_subject_screen_same_desc_txt)
    TextView mDescTxt;

    @Override
    protected TextView getSubjectTitleTxt() {
        return mSubjectTitleTxt;
    }

    @Override
    protected SubjectRatingView getRatingView() {
        return mRatingView;
    }

    @Override
    protected TextView getVideoTitleTxt() {
        return mVideoTitleTxt;
    }

    @Override
    protected TextView getVideoDescriptionTxt() {
        return mDescTxt;
    }

    @Override
    protected ImageView getBackgroundImageView() {
        return mBgImg;
    }

    @Override
    public EnhanceRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initViews() {
        // Spacing goes on first, ahead of the adapter and layout manager that super.initViews
        // sets.
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 40, 20, 0));
        super.initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cview_subject_screen_lanscape_same;
    }
}
