/*
 * Lists search items as video tiles, with an optional advert tile held at position 0. The advert
 * row is a placeholder SearchItem with id -999999, and getItemViewType tells the two kinds apart
 * only by that id. setAdView inserts the placeholder at once, and set reinserts it ahead of every
 * new list, so the advert stays first.
 */
package com.lordara.video.search.business.subclass.normal;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

import java.util.List;

class SubclassAdapter extends VSimpleDataAdapter {

    private RequestManager glideRequests;
    private SubclassAdView adView;

    SubclassAdapter(RequestManager glideRequests) {
        this.glideRequests = glideRequests;
    }

    /**
     * Inserts the placeholder and reports only that one insertion at 0, so the existing rows shift
     * down by one.
     */
    void setAdView(SubclassAdView adView) {
        this.adView = adView;
        insertAdItem();
        notifyItemInserted(0);
    }

    @Override
    public void set(List list) {
        // Clearing and then reinserting the placeholder keeps position 0 reserved whenever an ad
        // view is set. A null or empty list leaves only the placeholder, or nothing.
        getData().clear();
        if (adView != null) insertAdItem();

        if (list != null && !list.isEmpty()) getData().addAll(list);
        notifyDataSetChanged();
    }

    private void insertAdItem() {
        SearchItem ad = new SearchItem();
        // This id alone marks the row as the advert; any item carrying the same id would be
        // treated as the advert too.
        ad.id = -999999L;
        ad.name = adView.getAdName();
        getData().add(0, ad);
    }

    boolean isAdItemPosition(int position) {
        return getItemViewType(position) == VIEW_TYPE_AD;
    }

    private static final int VIEW_TYPE_AD = 1, VIEW_TYPE_VIDEO = 2;

    @Override
    public int getItemViewType(int position) {
        SearchItem item = (SearchItem) getItem(position);
        // Every row is cast to SearchItem, so the list passed to set must hold only SearchItems.
        return -999999L == item.id ? VIEW_TYPE_AD : VIEW_TYPE_VIDEO;
    }

    /**
     * Subtracts the advert row when an ad view is set: with 20 videos plus the advert,
     * getItemCount is 21 and this returns 20.
     */
    int getVideoCount() {
        if (adView == null) return getItemCount();
        return getItemCount() - 1;
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Advert rows get only the base binding; only video rows are filled with item data.
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            SearchItem item = (SearchItem) getItem(position);
            NormalVideoItemView itemView = (NormalVideoItemView) holder.itemView;
            itemView.setData(glideRequests,
                    item.thumb, item.name, item.getTipString(),
                    item.isVip(), item.isExclusive(), item.isPurchasable());

            if (item.isScoreTip()) {
                itemView.highlightTip();
            }
        }
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Advert holders reuse the single adView held by the adapter rather than creating a new
        // view.
        if (viewType == VIEW_TYPE_AD) {
            // 频道广告
            return new TvViewHolder(adView);
        }

        NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());
        return new TvViewHolder(itemView);
    }
}
