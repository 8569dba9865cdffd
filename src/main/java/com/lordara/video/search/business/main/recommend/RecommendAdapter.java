/*
 * Binds SearchItem entries into recommendation cells inflated from item_recommend_navi: each cell
 * shows the item's name, shows the score only when it is non-empty, and loads the thumbnail with
 * rounded corners and a placeholder. Image loads go through the Glide RequestManager passed to the
 * constructor, and items come from the base adapter through getItem.
 */
package com.lordara.video.search.business.main.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class RecommendAdapter extends VSimpleDataAdapter {
    /**
     * The one Glide RequestManager used for every thumbnail load in loadThumb.
     */
    private RequestManager requestManager;


    RecommendAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TvViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout_* attributes on the
        // item root, so the item gets its designed layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_navi, parent, false);
        return new TvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.item_img);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.item_title);
        TextView tvScore = (TextView) holder.itemView.findViewById(R.id.item_score);
        // The cast expects every adapter item to be a SearchItem; any other type throws
        // ClassCastException here.
        SearchItem item = (SearchItem) getItem(position);
        loadThumb(imageView, item);
        tvTitle.setText(item.name);
        // GONE rather than INVISIBLE frees the score's space, and the text is cleared so a
        // recycled holder never shows a previous item's score.
        boolean hasScore = !TextUtils.isEmpty(item.getScore());
        tvScore.setVisibility(hasScore ? View.VISIBLE : View.GONE);
        tvScore.setText(hasScore ? item.getScore() : "");
    }

    private void loadThumb(ImageView imageView, SearchItem item) {
        // The corner radius is LayoutRadio.rWidthOf(10), and the placeholder is shown until the
        // thumbnail finishes loading.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(LayoutRadio.rWidthOf(10)))//设置圆角
                .placeholder(PlaceholderUtils.createDefaultPlaceholder());
        requestManager
                .load(item.thumb)
                .apply(options)
                .into(imageView);

    }
}
