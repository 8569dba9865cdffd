/*
 * Abstract FrameLayout base for module content views; each subclass must implement refresh to
 * redraw its content.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 模块内容的显示
 */
public abstract class ContentFrameView extends FrameLayout {

    public ContentFrameView(Context context) {
        super(context);
    }

    protected abstract void refresh();

}
