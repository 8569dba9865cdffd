/*
 * Shows one full-size image plus an optional video picture, both loaded with Glide from URLs
 * passed in the fragment arguments. pendingLoads counts the Glide loads started in onCreateView.
 * Each success or failure lowers it, and when it reaches zero the listener's onAllLoaded runs so
 * the host can hide its loading overlay. A blank full URL shows a default drawable and notifies
 * the listener at once, without waiting for the video picture. onAllLoaded can therefore run more
 * than once, for example again when that video picture later finishes. The listener must be set
 * before onCreateView, or the immediate notification is missed.
 */
package com.lordara.video.search.business.vip.vipright;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;

/**
 * Show a image.
 */
public class ImageFragment extends Fragment implements RequestListener<Drawable> {

    private static final String KEY_IMAGE = "fragment_image_full";
    private static final String KEY_IMAGE_VIDEO_PIC = "fragment_image_video_pic";

    @BindView(R.id.fragment_image_full)
    ImageView mImageViewFull;
    @BindView(R.id.fragment_image_video_pic)
    ImageView mImageViewVideoPic;

    private String fullImageUrl;
    private String videoPicUrl;

    private Unbinder unbinder;

    private OnImageLoadListener loadListener;
    /**
     * Counts loads started but not yet finished. It rises in onCreateView and falls in the two
     * Glide callbacks.
     */
    private int pendingLoads = 0;

    public ImageFragment() {
    }

    /**
     * Both URLs go into the arguments bundle and are read back in onCreateView.
     */
    public static ImageFragment newInstance(String fullImageUrl, String videoPicUrl) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE, fullImageUrl);
        bundle.putString(KEY_IMAGE_VIDEO_PIC, videoPicUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments both URLs stay null. Null is treated as blank, so the default image
        // shows and the video picture is hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fullImageUrl = bundle.getString(KEY_IMAGE);
            videoPicUrl = bundle.getString(KEY_IMAGE_VIDEO_PIC);
        }

        // Show full image
        if (!StringUtils.isBlank(fullImageUrl)) {
            // Incremented before the load starts, so a callback arriving during into() cannot see
            // an early zero.
            pendingLoads++;
            loadImage(fullImageUrl, mImageViewFull);
        } else {
            // The default background replaces the image, and the listener is told right away,
            // because no full-image load will report back.
            mImageViewFull.setImageResource(R.drawable.bg_vip_right_default);
            if (loadListener != null) {
                loadListener.onAllLoaded();
            }
        }

        // Show video pic
        if (!StringUtils.isBlank(videoPicUrl)) {
            pendingLoads++;
            loadImage(videoPicUrl, mImageViewVideoPic);
        } else {
            // INVISIBLE rather than GONE keeps the view's layout space.
            mImageViewVideoPic.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private void loadImage(String url, ImageView imageView) {
        // PREFER_RGB_565 uses 2 bytes per pixel instead of 4. The transparent placeholder and
        // error drawables leave the area blank while loading or after a failure.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(android.R.color.transparent)
                        .error(android.R.color.transparent)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop())
                .listener((RequestListener<Drawable>) this)
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load also counts as done.
        pendingLoads--;
        if (pendingLoads == 0 && loadListener != null) {
            loadListener.onAllLoaded();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        pendingLoads--;
        if (pendingLoads == 0 && loadListener != null) {
            loadListener.onAllLoaded();
        }
        // Returning false lets Glide put the image into the target itself.
        return false;
    }

    public void setLoadListener(OnImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnImageLoadListener {

        void onAllLoaded();
    }
}
