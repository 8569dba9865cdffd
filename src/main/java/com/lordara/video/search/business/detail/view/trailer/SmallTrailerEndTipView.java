/*
 * Small-window variant of the trailer end tip. It inflates the small layout with the small
 * background id and reports non-full-screen mode. The base class therefore loads the small-screen
 * image, runs its end check only while the player is not full screen, and leaves Enter and Back
 * keys to the parent handling.
 */
package com.lordara.video.search.business.detail.view.trailer;

import android.content.Context;
import android.util.AttributeSet;

import com.lordara.video.search.R;

/**
 * Description: 小屏播放结束提示
 */
public class SmallTrailerEndTipView extends TrailerEndTipView {

    public SmallTrailerEndTipView(Context context) {
        super(context);
    }

    public SmallTrailerEndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallTrailerEndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        return R.layout.layout_trailer_end_tip_small;
    }
}
