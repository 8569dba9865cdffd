/*
 * Binds search results into a recycler adapter for the TV-style list. Each row is a new
 * NormalVideoItemView filled with the item's thumbnail, name, tip text and vip, exclusive and
 * purchasable flags through the shared Glide request manager. Stable ids come from each item's id,
 * which lets the list keep track of rows across data changes.
 */
package com.lordara.video.search.business.search;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

class SearchResultAdapter extends VSimpleDataAdapter<SearchItem> {

    private RequestManager requestManager;

    SearchResultAdapter(RequestManager requestManager) {
        super();
        this.requestManager = requestManager;
        setHasStableIds(true);
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());
        // A generated id gives each row view its own id.
        itemView.setId(View.generateViewId());
        return new TvViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchItem item = getItem(position);
        NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
        itemView.setData(requestManager, item.thumb, item.name, item.getTipString(), item.isVip(), item.isExclusive(), item.isPurchasable());
        // The tip is highlighted only for items flagged as score tips.
        if (item.isScoreTip()) {
            itemView.highlightTip();
        }
    }

    /**
     * Returns the item's own id; together with setHasStableIds this lets the recycler treat equal
     * ids as the same row.
     */
    @Override
    public long getItemId(int position) {
        SearchItem item = getItem(position);
        return item.id;
    }
}
