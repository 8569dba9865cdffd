/*
 * Grid adapter for the filter screen: it creates one video item view per holder and fills it from
 * the SearchItem at each position. Images load through the RequestManager the activity passes in.
 */
package com.lordara.video.search.business.filter;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

class FilterAdapter extends VSimpleDataAdapter {

    private RequestManager imageLoader;

    FilterAdapter(RequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Assumes every stored item is a SearchItem and every item view is a NormalVideoItemView,
        // which is the type onCreateViewHolder creates.
        SearchItem data = (SearchItem) getItem(position);
        NormalVideoItemView normalVideoItemView = (NormalVideoItemView) holder.itemView;
        normalVideoItemView.setData(imageLoader, data.thumb, data.name, data.getTipString(),
                data.isVip(), data.isExclusive(), data.isPurchasable());
        // The highlight is only ever added here, never removed.
        if (data.isScoreTip()) {
            normalVideoItemView.highlightTip();
        }
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NormalVideoItemView normalVideoItemView = new NormalVideoItemView(parent.getContext());
        return new TvViewHolder(normalVideoItemView);
    }
}
