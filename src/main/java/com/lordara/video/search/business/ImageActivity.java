/*
 * Provides an abstract base screen that inflates an image-only layout and gives subclasses a
 * helper to show a remote picture. Its initData does nothing, so each subclass decides when to
 * call loadImage.
 */
package com.lordara.video.search.business;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public abstract class ImageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @BindView(R.id.image_view)
    ImageView mImageView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Decodes at the size reported by LayoutRadio, in RGB_565 to halve per-pixel memory against
     * ARGB_8888, and center-crops to fill; the home background shows while loading and on failure.
     */
    protected void loadImage(String url) {
        Glide.with(this).load(url)
                .apply(new RequestOptions()
                        .override(LayoutRadio.getRealWidth(), LayoutRadio.getRealHeight())
                        .placeholder(R.drawable.bg_home)
                        .error(R.drawable.bg_home)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                )
                .into(mImageView)
        ;
    }
}
