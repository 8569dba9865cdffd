/*
 * Shows history entries as focusable TV grid cells. Each cell inflates its layout, loads the
 * entry's picture as a bitmap through the injected Glide RequestManager with a default
 * placeholder, and shows the entry's name. On focus changes the title switches between scrolling
 * and end-truncated text before the base adapter handles the focus.
 */
package com.lordara.video.search.business.history;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

class HistoryAdapter2 extends VSimpleDataAdapter<HistoryItem> {

    /**
     * Supplied by the caller, and every image load in this adapter goes through it.
     */
    private RequestManager requestManager;

    HistoryAdapter2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_subject_item, parent, false);
        // 320 and 200 go to TvViewHolder as the focus width and height, matching the
        // HistoryViewHolder constructor parameters.
        return new HistoryViewHolder(itemView, 320, 200);
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs on every bind, so recycled item views also get it for their new position.
        observeLongClickEvent(holder.itemView);
        final HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        final HistoryItem item = getItem(position);
        final String thumb = item.getPicUrl();
        // The placeholder shows until the bitmap arrives, and loading into the holder's image
        // replaces any earlier request for that view.
        requestManager.asBitmap().load(thumb).apply(new RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()))
                .into(viewHolder.image);
        viewHolder.title.setText(item.getName());
    }

    @Override
    protected void onItemFocusChange(RecyclerView.ViewHolder viewHolder, View itemView, boolean hasFocus) {
        final HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        // Scroll the title as a marquee while focused, otherwise truncate it
        if (hasFocus) {
            holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 makes the marquee repeat without limit, and 0 on blur stops it.
            holder.title.setMarqueeRepeatLimit(-1);
        } else {
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setMarqueeRepeatLimit(0);
        }
        // Base focus handling runs only after the title's ellipsize mode has changed.
        super.onItemFocusChange(viewHolder, itemView, hasFocus);
    }

    private static class HistoryViewHolder extends TvViewHolder {
        /**
         * These field initializers run after the TvViewHolder constructor returns, so findViewById
         * already has the item view to search.
         */
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView title = (TextView) findViewById(R.id.title);

        HistoryViewHolder(View itemView, int focusWidth, int focusHeight) {
            super(itemView, focusWidth, focusHeight);
        }
    }
}
