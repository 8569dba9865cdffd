/*
 * Subject screen that shows the items as a horizontal cover flow over a full-screen background.
 * The base bindSubject leads to onDataChanged, which places a focus frame drawable and passes the
 * items to the CoverFlowView. When a card gains focus, the frame is moved onto it and bindItem
 * switches the background to that item's picture, and clicks are forwarded to the base item-click
 * listener. Only the background getter returns a view, so the base skips binding the subject
 * title, video title, rating and description.
 */
package com.lordara.video.search.business.subject.coverflow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.subject.BaseSubjectView;
import com.lordara.video.search.business.subject.SubjectRatingView;
import com.lordara.video.search.view.coverflow.CoverFlowAdapterView;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class CoverFlowScreenView extends BaseSubjectView
        implements CoverFlowView.CoverFlowFocusListener, CoverFlowAdapterView.OnItemClickListener {

    @BindView(R.id.cview_subject_screen_cover_flow_bg_img)
    ImageView mBgImg;

    @BindView(R.id.cview_subject_screen_cover_flow_view)
    CoverFlowView mCoverFlowView;

    private Rect focusBounds;
    private Drawable focusDrawable;

    public CoverFlowScreenView(Context context) {
        this(context, null);
    }

    public CoverFlowScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Negative spacing makes neighbouring cards overlap by the scaled equivalent of 150 units.
        mCoverFlowView.setSpacing(LayoutRadio.rWidthOf(-150));
        mCoverFlowView.setOnItemClickListener(this);
        mCoverFlowView.setItemFocusChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cview_subject_screen_cover_flow;
    }

    @Override
    public View getLastFocusView() {
        return null;
    }

    // places the focus frame around the centered item near the bottom of the screen
    private void setupDecoration() {
        // bindSubject stores childStyle just before onDataChanged calls this method, so the frame
        // matches the current subject's style.
        Drawable radio = getResources().getDrawable(childStyle ?
                R.drawable.focus_video_item_child_style : R.drawable.focus_rect_v7_white);
        addDecoration(radio);

        int focusWidth = LayoutRadio.rWidthOf(312);
        int focusHeight = LayoutRadio.rHeightOf(432);
        Rect rect = new Rect();
        radio.getPadding(rect);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // Worked example with assumed values: a scaled card of 312x432, a gap of 110, a 1920x1080
        // screen and padding of 10 on every side give l = (1920-312)/2-10 = 794, t =
        // 1080-110-432-10 = 528, r = 794+10+312+10 = 1126 and b = 528+10+432+10 = 980. The card
        // area is then centered, with its bottom 110 above the screen edge and the padding drawn
        // around it.
        int l = (LayoutRadio.getRealWidth() - focusWidth) / 2 - left;
        int t = LayoutRadio.getRealHeight() - LayoutRadio.rHeightOf(110) - focusHeight - top;
        int r = l + left + focusWidth + right;
        int b = t + top + focusHeight + bottom;
        radio.setBounds(l, t, r, b);

        // rect is reused as the saved bounds that onItemFocusChange restores when a card gains
        // focus.
        rect.set(l, t, r, b);
        focusBounds = rect;
        focusDrawable = radio;
    }

    @Override
    protected ImageView getBackgroundImageView() {
        return mBgImg;
    }

    @Override
    protected SubjectRatingView getRatingView() {
        return null;
    }

    @Override
    protected TextView getSubjectTitleTxt() {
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
    protected void onDataChanged() {
        // The frame is built before setData because setData creates the adapter, and its focus
        // callbacks use focusDrawable.
        setupDecoration();
        mCoverFlowView.setData(items);
    }

    @Override
    public void onItemFocusChange(View view, int position, boolean hasFocus) {
        // position is the raw endless-list index, which getSubjectItem maps back with modulo. Zero
        // bounds in the else branch hide the frame while no card has focus.
        if (hasFocus) {
            focusDrawable.setBounds(focusBounds);
            bindItem(mCoverFlowView.getSubjectItem(position));
        } else focusDrawable.setBounds(0, 0, 0, 0);
    }

    @Override
    public void onItemClick(CoverFlowAdapterView<?> parent, View view, int position, long id) {
        // The item is resolved through the adapter's modulo mapping, so a click on any copy of a
        // card yields the same SubjectItem.
        if (itemClickListener != null)
            itemClickListener.onItemClick(view, mCoverFlowView.getSubjectItem(position));
    }

}
