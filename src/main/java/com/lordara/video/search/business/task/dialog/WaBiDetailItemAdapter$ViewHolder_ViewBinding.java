/*
 * ButterKnife binder for the detail row's ViewHolder. The constructor looks up the title, time and
 * value text views in the row and stores them on the holder. unbind nulls all three and forgets
 * the holder, throwing if called a second time.
 */
package com.lordara.video.search.business.task.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class WaBiDetailItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WaBiDetailItemAdapter.ViewHolder target;

    public WaBiDetailItemAdapter$ViewHolder_ViewBinding(WaBiDetailItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row layout or is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_wa_bi_detail_title, "field 'mTitle'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.item_wa_bi_detail_time, "field 'mTime'", TextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.item_wa_bi_detail_value, "field 'mValue'", TextView.class);
    }

    @Override
    public void unbind() {
        WaBiDetailItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTime = null;
        target.mValue = null;
    }
}
