/*
 * Full-screen variant of the trailer end tip. It inflates the full-screen layout, finds its
 * background by the full-screen id and reports full-screen mode. The base class therefore loads
 * the response's full-screen image and handles the pay and back keys while the player is in full
 * state.
 */
package com.lordara.video.search.business.detail.view.trailer;

import android.content.Context;
import android.util.AttributeSet;

import com.lordara.video.search.R;

/**
 * Description: 全屏播放结束提示
 */
public class FullTrailerEndTipView extends TrailerEndTipView {

    public FullTrailerEndTipView(Context context) {
        super(context);
    }

    public FullTrailerEndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullTrailerEndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isFullScreenMode() {
        return true;
    }

    @Override
    protected int getBgId() {
        return R.id.trailer_end_tip_full_bg;
    }

    @Override
    protected int getRootViewLayoutId() {
        return R.layout.layout_trailer_end_tip_full;
    }
}
