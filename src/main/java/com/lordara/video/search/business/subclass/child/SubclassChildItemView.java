/*
 * A grid cell frame whose title ellipsis follows focus, and whose size is fixed at 280 by 375
 * design units scaled by LayoutRadio, whatever size its parent offers.
 */
package com.lordara.video.search.business.subclass.child;

import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.TextViewUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class SubclassChildItemView extends TvFrameLayout {

    @BindView(R.id.item_img)
    ImageView mImg;
    @BindView(R.id.item_title_txt)
    TextView  mTitleTxt;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // TextViewUtils.setTextEllipsis receives the focus state on every change, gain and loss
        // alike.
        TextViewUtils.setTextEllipsis(mTitleTxt, gainFocus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY, so parent constraints are ignored and children measure against
        // the scaled size.
        int fixedWidth = LayoutRadio.rWidthOf(280);
        int fixedHeight = LayoutRadio.rHeightOf(375);
        super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
    }

    protected SubclassChildItemView() {
        super(null);
    }

}
