/*
 * "My records" row on a six-span grid. It can start with a two-span HISTORY_ITEM card built from
 * the RecordBean given to setRecord, followed by gold cards for CashActivityRecordBean items and a
 * trailing more card. setRecord has to come before setData, because setData decides from the
 * record whether to add HISTORY_ITEM, and the history card reads the record when its view is
 * created. The overrides of updateListHeight and getHistoryTitleName make exposure reports name
 * the history card after the record.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.CashActivityRecordBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class RecordSectionView extends BaseSectionView {

    /**
     * Sentinel compared by identity. Its getters return only null or -1, because the card's
     * content comes from record instead.
     */
    public static final DetailItem HISTORY_ITEM = new DetailItem() {
        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public long getEpisodeId() {
            return -1;
        }

        @Override
        public long getProgramId() {
            return -1;
        }

        @Override
        public String getDateStr() {
            return null;
        }
    };

    /**
     * Set through setRecord; setData and the history card's view creation both read it.
     */
    private RecordBean record;

    public RecordSectionView(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle(getSectionName());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        // HISTORY_ITEM takes two of the six spans and every other item takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                DetailItem item = items.get(position);
                return item == HISTORY_ITEM ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecordAdapter());
        super.initAdapter(context);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setData(List<DetailItem> data) {
        List<DetailItem> showList = new ArrayList<>();
        if (record != null) showList.add(HISTORY_ITEM);

        // The history card takes two spans, so fewer records fit beside it
        if (showList.size() == 1) {
            // data is read with size() directly, so it must not be null. With a record at most 3
            // items follow, and without one at most 5; e.g. 7 items with a record show the history
            // card plus the first 3.
            if (data.size() < 4) {
                showList.addAll(data);
            } else {
                showList.addAll(data.subList(0, 3));
            }
        } else {
            if (data.size() < 6) {
                showList.addAll(data);
            } else {
                showList.addAll(data.subList(0, 5));
            }
        }

        // The more card is added only from four entries up: with a record, 3 items give history, 3
        // gold cards and more; with no record, 2 items give just 2 cards.
        if (showList.size() >= 4) showList.add(EMPTY_ITEM);
        super.setData(showList);
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        FocusDrawer focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                return view.getTag() != EMPTY_ITEM;
            }
        });
        return focusDrawer;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(20, 0, 20, 12);
    }

    @Override
    protected int getRcyViewHeight() {
        return 360;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 85;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Raising the focused card makes it draw over its neighbours.
        if (hasFocus) v.bringToFront();
    }

    @Override
    public View getFirstItemView() {
        return super.getFirstItemView();
    }

    @Override
    public String getSectionName() {
        return "我的战绩";
    }

    @Override
    public String getMoreTitleName() {
        return "更多战绩";
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    @Override
    protected boolean updateListHeight() {
        // True whenever a record exists, which makes BaseSectionView report unmatched items, the
        // history card, under getHistoryTitleName().
        return record != null;
    }

    @Override
    protected String getHistoryTitleName() {
        return record != null ? record.getName() : "";
    }

    public RecordBean getRecord() {
        return record;
    }

    private class RecordAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the more card, 2 the history card and 1 a gold card.
            DetailItem item = items.get(position);
            if (item == EMPTY_ITEM) return 0;
            else if (item == HISTORY_ITEM) return 2;
            else return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TvConstraintLayout view;
            int width = 260;
            if (viewType == 0) {
                MoreItemView card = new MoreItemView(parent.getContext());
                // true makes the card read as more records.
                card.setText(true);
                view = card;
            } else if (viewType == 2) {
                // The history card is 560 wide against 260 for the others, and every card is 360
                // tall.
                width = 560;
                HistoryItemInfoView infoView = new HistoryItemInfoView(parent.getContext());
                // Float.valueOf parses the record's score string and throws NumberFormatException
                // if it is not numeric. The card is filled once here from the current record, not
                // in onBindViewHolder.
                float play = Float.valueOf(record.getScore());
                infoView.setItem(record.getName(), play, record.getPicUrl());
                view = infoView;
            } else {
                view = new HistoryItemGoldView(parent.getContext());
            }
            view.setId(View.generateViewId());
            return new TvViewHolder(view, width, 360);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            DetailItem elem = items.get(position);
            holder.itemView.setTag(elem);
            holder.itemView.setOnFocusChangeListener(RecordSectionView.this);
            holder.itemView.setOnClickListener(RecordSectionView.this);
            // The more and history cards have nothing to bind here.
            if (viewType == 0) return;
            if (viewType == 2) return;
            // Every remaining item is cast to CashActivityRecordBean, so data given to setData
            // must hold only those beans.
            CashActivityRecordBean data = (CashActivityRecordBean) items.get(position);
            HistoryItemGoldView itemView = (HistoryItemGoldView) holder.itemView;
            itemView.setGoldInfo(data.getGold(), data.getPicUrl());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before setData runs.
            return items == null ? 0 : items.size();
        }
    }
}
