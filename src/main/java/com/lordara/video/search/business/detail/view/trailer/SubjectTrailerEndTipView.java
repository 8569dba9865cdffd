/*
 * Subject-page variant of the end tip that behaves like the small-window one, running its check
 * outside full screen. It inflates its own layout, which must therefore contain a view with the
 * small background id for the base class to find.
 */
package com.lordara.video.search.business.detail.view.trailer;

import android.content.Context;
import android.util.AttributeSet;

import com.lordara.video.search.R;

/**
 * Description: 专题预告结束窗口
 */
public class SubjectTrailerEndTipView extends TrailerEndTipView {

    public SubjectTrailerEndTipView(Context context) {
        super(context);
    }

    public SubjectTrailerEndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectTrailerEndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isFullScreenMode() {
        return false;
    }

    @Override
    protected int getBgId() {
        return R.id.trailer_end_tip_small_bg;
    }

    @Override
    protected int getRootViewLayoutId() {
        return R.layout.layout_trailer_end_tip_subjec;
    }
}
