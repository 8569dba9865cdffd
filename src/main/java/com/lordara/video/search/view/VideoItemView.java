/*
 * Provides a video card view whose layout is chosen once by setDimenType: 0 normal, 1 small, 2
 * landscape, any other value following the normal sizes. That call inflates the matching layout
 * into this view and binds the image and text fields, which stay null until then. Measurement
 * forces an exact size scaled by LayoutRadio, focus changes switch the title's ellipsis behaviour,
 * and getFocusedRect reports a trimmed rectangle used when scrolling to the focused card.
 */
package com.lordara.video.search.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.TextViewUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class VideoItemView extends TvConstraintLayout {

    /**
     * 普通 260*448
     * 小显示 234*404
     * 横屏 405*316
     *
     */

    private int dimenType = -1;
    private boolean subclassChild;
    private boolean childStyle;
    /**
     * Read by getFocusedRect, where it ends the reported rect 10 px above the image's bottom and
     * starts it at -5.
     */
    private boolean fullExit;
    private boolean autoPlayPage;

    public void setChildStyle(boolean childStyle) {
        this.childStyle = childStyle;
    }

    public void setSubclassChild(boolean subclassChild) {
        this.subclassChild = subclassChild;
    }

    public void setDimenType(int dimenType) {
        // -1 means no layout yet; a second call logs and returns, so the layout is inflated and
        // bound only once.
        if (this.dimenType != -1) {
            Log.e("#VideoItemView", "只能设置一次尺寸");
            return;
        }

        this.dimenType = dimenType;

        // A dimenType outside 0 to 2 leaves layoutRes at 0, which names no layout, though the type
        // is already stored.
        int layoutRes = 0;
        switch (dimenType) {
            case 0:
                layoutRes = R.layout.item_video_normal;
                break;
            case 1:
                layoutRes = R.layout.item_video_small;
                break;
            case 2:
                layoutRes = R.layout.item_video_landscape;
                break;
        }

        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        // Binding must follow the inflate because it looks up the views just added; it fills the
        // @BindView fields below.
        ButterKnife.bind(this);
    }


    /**
     * These stay null until setDimenType has bound them, which is why updateTitleMarquee and
     * getFocusedRect guard before use.
     */
    @BindView(R.id.video_item_img)
    ImageView mPicImg;
    @BindView(R.id.video_item_tag_img)
    ImageView mTagImg;
    @BindView(R.id.video_item_tip_mask)
    View mMaskView;
    @BindView(R.id.video_item_tip_txt)
    TextView mTipTxt;
    @BindView(R.id.video_item_title_txt)
    TextView mTitleTxt;


    private int getImgWidth() {
        if (dimenType == 1) {
            return 234;
        } else if (dimenType == 2) {
            return 405;
        } else  {
            return 260;
        }
    }

    private int getImgHeight() {
        if (dimenType == 1) {
            return 324;
        } else if (dimenType == 2) {
            return 228;
        } else {
            return 360;
        }
    }

    public void setFullExit(boolean fullExit) {
        this.fullExit = fullExit;
    }

    public void setAutoPlayPage(boolean autoPlayPage) {
        this.autoPlayPage = autoPlayPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored; dimenType 1 forces rWidthOf(234) by rHeightOf(404),
        // and an unset type gets the normal size.
        int childWidth;
        int childHeight;
        if (dimenType == 1) {
            childWidth = LayoutRadio.rWidthOf(234);
            childHeight = LayoutRadio.rHeightOf(404);
        } else if (dimenType == 2) {
            childWidth = LayoutRadio.rWidthOf(405);
            childHeight = LayoutRadio.rHeightOf(316);
        } else {
            childWidth = LayoutRadio.rWidthOf(260);
            childHeight = LayoutRadio.rHeightOf(448);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Runs on every focus gain and loss so the title's ellipsis follows the focus state.
        updateTitleMarquee();
    }

    private void updateTitleMarquee() {
        if (mTitleTxt == null) {
            return;
        }

        // Before the first measure the width is 0, so the update is reposted until the view has a
        // size.
        if (getMeasuredWidth() <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTitleMarquee();
                }
            });
        } else {
            // isFocused passes the current focus state to TextViewUtils.setAutoEllipsis.
            TextViewUtils.setAutoEllipsis(mTitleTxt, isFocused());
        }
    }


    @Override
    public void getFocusedRect(Rect r) {
        // Without a bound layout the image and title fields are null, so the default rect is used.
        if (dimenType == -1) {
            super.getFocusedRect(r);
        } else {
            // Example: image 360 and title 40 give a bottom of 397 and a top of -2, reaching
            // slightly above the card; the bottom is then capped at the measured height.
            int fixBottom = mPicImg.getMeasuredHeight() - 3 + mTitleTxt.getMeasuredHeight();
            int fixTop = -2;

            if (fullExit) {
                fixBottom = mPicImg.getMeasuredHeight() - 10;
                fixTop = -5;
            }
            fixBottom = Math.min(getMeasuredHeight(), fixBottom);

            r.set(0, fixTop, getMeasuredWidth(), fixBottom);
        }
    }

    protected VideoItemView() {
        super(null);
    }

}
