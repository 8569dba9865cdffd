/*
 * Supplies the history grid's item views: onCreateViewHolder makes one fresh item view per holder,
 * and onBindViewHolder fills it from the HistoryItem at the bound position, adding the tip
 * highlight only for items that ask for it.
 */
package com.lordara.video.search.business.history;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

/**
 * Builds each item as a NormalVideoItemView and passes it the given RequestManager along with the
 * item's picture, name and tags.
 */
class HistoryAdapter extends VSimpleDataAdapter<HistoryItem> {

    /**
     * Shared image loader given to every bound item view; set once by the constructor.
     */
    private RequestManager requestManager;

    HistoryAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs on every bind, so a recycled view is set up again for its new position.
        observeLongClickEvent(holder.itemView);
        HistoryItem item = getItem(position);
        // The cast holds because onCreateViewHolder only creates NormalVideoItemView holders.
        NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
        AppLog.info("NewHistoryAdapter", item.getPicUrl());
        itemView.setData(requestManager, item.getPicUrl(), item.getName(),
                item.getInfoTip(), item.isVip(), item.isExcl(), item.isPurchasable());
        // 处理高亮显示
        if (item.isScoreTip())
            itemView.highlightTip();
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());
        return new TvViewHolder(itemView);
    }
}
