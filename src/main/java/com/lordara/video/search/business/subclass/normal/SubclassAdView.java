/*
 * Shows one advert picture as a focusable, centre-cropped image of fixed size, and opens the
 * advert's action on request. setAdvert stores the advert and starts the picture load.
 * jumpToAdvert and getAdName read that stored advert and fall back when none has been set yet.
 */
package com.lordara.video.search.business.subclass.normal;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class SubclassAdView extends AppCompatImageView {

    private AdvertResp advert;

    public SubclassAdView(Context context) {
        this(context, null);
    }

    public SubclassAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Returns whether navigation was started. false means no advert has been stored yet.
     */
    public boolean jumpToAdvert() {
        if (advert != null) {
            ActionNavigator.jumpToAction(getContext(), advert.getActionCommon(), advert.getAppInfo());
            return true;
        }
        return false;
    }

    public String getAdName() {
        // A missing advert and a blank name give the same fixed label, so the result is never
        // empty.
        if (advert == null) return "频道页广告";
        if (TextUtils.isEmpty(advert.getName())) return "频道页广告";

        return advert.getName();
    }

    public void setAdvert(AdvertResp advert) {
        this.advert = advert;

        // advert must be non-null here because its picture URL is read at once. The placeholder
        // gets 280, the same figure onMeasure uses for the height.
        PlaceholderUtils
                .getRequestManager(getContext())
                .load(advert.getPictureUrl())
                .apply(new RequestOptions().placeholder(PlaceholderUtils.createPlaceholder(280)))
                .into(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored. The view is always measured exactly to the sizes
        // LayoutRadio derives from 1460 and 280.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(1460), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(280), MeasureSpec.EXACTLY)
        );
    }
}
