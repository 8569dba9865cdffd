/*
 * Binds AdvertisementDialog's two view fields from the inflated layout and clears them again. The
 * constructor looks up each view by id and type, and fails if a view is missing or of another
 * type. unbind nulls both fields and drops the target, so a second unbind throws rather than
 * silently clearing twice.
 */
package com.lordara.video.search.business.main.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.CountDownTextView;

public class AdvertisementDialog_ViewBinding implements Unbinder {
    private AdvertisementDialog target;

    public AdvertisementDialog_ViewBinding(AdvertisementDialog target, View source) {
        this.target = target;

        target.mImg = Utils.findRequiredViewAsType(source, R.id.dialog_ad_img, "field 'mImg'", ImageView.class);
        target.mCountDownTxt = Utils.findRequiredViewAsType(source, R.id.dialog_ad_txt, "field 'mCountDownTxt'", CountDownTextView.class);
    }

    @Override
    public void unbind() {
        AdvertisementDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImg = null;
        target.mCountDownTxt = null;
    }
}
