/*
 * One cover tile of the recommendation list. It inflates a layout with a background picture, a
 * play indicator, a name and a mask, and loads the cover through Glide. It keeps its adapter
 * position so the hosting list can map focus and clicks back to its data. Activation swaps in an
 * animated play indicator, and the mask shows whenever the tile is not focused.
 */
package com.lordara.video.search.business.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class RecommendItemView extends TvConstraintLayout {

    private ImageView backgroundImage;
    private ImageView playImage;
    private TextView nameText;
    private View maskView;
    private int position;
    private RequestManager imageLoader;

    public RecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // setActivated only starts the animated indicator once this loader is set, which is why it
        // checks for null.
        imageLoader = Glide.with(getContext());
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_item_view, this);
        backgroundImage = (ImageView) findViewById(R.id.recommend_item_bg);
        playImage = (ImageView) findViewById(R.id.recommend_item_play);
        nameText = (TextView) findViewById(R.id.recommend_item_name);
        maskView = findViewById(R.id.recommend_item_mask);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void bindItem(String thumbnailUrl, String name) {
        RequestManager imageLoader = Glide.with(getContext());
        // Clearing first cancels any pending load on a recycled tile, so a late cover for an
        // earlier item cannot land on this one.
        imageLoader.clear(backgroundImage);
        imageLoader.load(thumbnailUrl).into(backgroundImage);
        nameText.setText(name);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (isActivated() && imageLoader != null) {
            playImage.setVisibility(View.VISIBLE);
            // If the animated resource cannot load, the indicator is cleared and hidden instead of
            // being left half-shown.
            try {
                imageLoader.asGif().load(R.raw.video_playing_effect).into(playImage);
            } catch (Exception e) {
                Glide.with(getContext()).clear(playImage);
                playImage.setVisibility(View.GONE);
            }
        } else {
            Glide.with(getContext()).clear(playImage);
            playImage.setVisibility(View.GONE);
        }
    }

    /**
     * The mask is the inverse of focus: the focused tile shows uncovered, and every other tile
     * shows under the mask.
     */
    public void setFocusedMask(boolean isFocus) {
        if (isFocus) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }
    }
}
