/*
 * Focusable card that shows one image above a description, inflated from a layout. bindUrl loads a
 * remote image through the given RequestManager and crops it into a circle, while bindResource
 * shows a local drawable. The focus frame is reported as the image bounds only, and scaling pivots
 * on the view's centre.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.CircleTransform;
import com.zalnotix.ui.focuslib.DecorationRectScaleInfo;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class DetailSectionSimpleView extends TvConstraintLayout implements DecorationRectScaleInfo {
    private ImageView imageView;
    private TextView descText;

    public DetailSectionSimpleView(Context context) {
        this(context, null);
    }

    public DetailSectionSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSectionSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_detail_section_v3, this);
        imageView = (ImageView) findViewById(R.id.item_img);
        descText = (TextView) findViewById(R.id.item_desc_txt);
        setFocusable(true);
    }

    public void bindUrl(RequestManager requestManager, String imageUrl, String desc) {
        // Clearing first cancels any earlier Glide load into this ImageView, so a slow earlier
        // request cannot overwrite the new image when the card is reused.
        Glide.with(getContext()).clear(imageView);
        // With a null manager the image stays cleared, but the description is still updated.
        if (requestManager != null) {
            requestManager.load(imageUrl)
                    .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).transform(new CircleTransform()))
                    .into(imageView);
        }
        descText.setText(desc);
    }

    public void bindResource(int imageRes, String desc) {
        Glide.with(getContext()).clear(imageView);
        // The background is removed and pending loads are cleared before the local resource is
        // set, so a late remote result cannot replace it.
        imageView.setBackground(null);
        imageView.setImageResource(imageRes);
        descText.setText(desc);
    }


    @Override
    public void getFocusedRect(Rect r) {
        // The drawing rect is in the image's own coordinates, so it is offset into this layout's
        // coordinates before being returned.
        imageView.getDrawingRect(r);
        offsetDescendantRectToMyCoords(imageView, r);
    }

    @Override
    public void getScalePivot(int[] xy) {
        // The pivot is the card's centre, half the width and half the height.
        xy[0] = getWidth() / 2;
        xy[1] = getHeight() / 2;
    }
}
