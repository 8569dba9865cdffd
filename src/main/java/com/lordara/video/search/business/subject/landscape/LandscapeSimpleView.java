/*
 * Provides a minimal subject row on the lanscape_simple layout that binds only a background image
 * and the recycler view. The title, rating, video title and description getters return null
 * because this layout has none of those views. Before the base class rebuilds the focus frame and
 * loads items, onDataChanged positions the recycler view. Five or fewer items are centered with
 * equal side margins, while larger lists get left and bottom padding and a fixed right margin.
 */
package com.lordara.video.search.business.subject.landscape;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.EnhanceRecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.subject.SubjectRatingView;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class LandscapeSimpleView extends LandscapeBaseView {

    public LandscapeSimpleView(Context context) {
        this(context, null);
    }

    public LandscapeSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.cview_subject_screen_simple_bg_img)
    ImageView mBgImg;

    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    /**
     * This layout has no subject title view, so null is returned.
     */
    @Override
    protected TextView getSubjectTitleTxt() {
        return null;
    }

    @Override
    protected SubjectRatingView getRatingView() {
        return null;
    }

    @Override
    protected TextView getVideoTitleTxt() {
        return null;
    }

    @Override
    protected TextView getVideoDescriptionTxt() {
        return null;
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
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 40, 20, 0));
        super.initViews();
    }

    @Override
    protected void onDataChanged() {
        // Worked case: if rWidthOf returned its argument and getRealWidth were 1920, one slot
        // would be 260 + 20 * 2 = 300. Three items would then give a margin of (1920 - 900) / 2 =
        // 510 on each side.
        if (items.size() <= 5) {
            // few items: center them horizontally
            mRecyclerView.setPadding(0, 0, 0, 0);
            // This cast requires the recycler view's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            int itemWidth = LayoutRadio.rWidthOf(260) + LayoutRadio.rWidthOf(20) * 2;
            int margin = (LayoutRadio.getRealWidth() - itemWidth * items.size()) / 2;
            lp.setMargins(margin, 0, margin, 0);
        } else {
            mRecyclerView.setPadding(LayoutRadio.rWidthOf(180), 0, 0, LayoutRadio.rWidthOf(30));
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            // The right margin of 50 is in raw pixels and does not go through rWidthOf like the
            // padding does.
            lp.setMargins(0, 0, 50, 0);
        }
        // Margin changes on LayoutParams take effect only after a layout pass, which is requested
        // here before super.onDataChanged pushes items to the adapter.
        mRecyclerView.requestLayout();
        super.onDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cview_subject_screen_lanscape_simple;
    }
}
