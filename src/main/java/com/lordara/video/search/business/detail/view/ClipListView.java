/*
 * Shows related clips as a three-column grid of cards under a fixed heading, built on
 * DetailCardListView, which owns the title, the RecyclerView and the click and focus handling.
 * setData trims long lists to five cards plus a trailing "more" cell, and the list height follows
 * the item count. While attached, the view listens for VideoCheckedEvent on the default EventBus
 * and keeps the program and episode ids it carries as the active pair. A card whose item carries
 * that same pair is drawn activated, both when it is bound and when an event arrives.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipListView extends DetailCardListView {

    /**
     * Program and episode ids of the last VideoCheckedEvent; both stay 0 until an event arrives.
     */
    private long activeProgramId;
    private long activeEpisodeId;

    public ClipListView(Context context, com.bumptech.glide.RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle("周边花絮");

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemViewType(int position) {
                // Type 1 marks the EMPTY_ITEM sentinel appended by setData and gets the "more"
                // layout instead of a DetailSectionView; the comparison is by identity, so only
                // that one instance counts.
                return items.get(position) == EMPTY_ITEM ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                if (viewType == 1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_section_more, parent, false);
                } else {
                    view = new DetailSectionView(parent.getContext());
                }
                view.setId(View.generateViewId());
                return new TvViewHolder(view, 550, 190);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DetailItem item = items.get(position);
                // The "more" cell carries no data, so only real items are bound; the tag and
                // listeners below are set for both, which is how onClick and the focus drawer's
                // filter recognise the sentinel.
                if (item != EMPTY_ITEM) {
                    ((DetailSectionView) holder.itemView).bindItem(imageLoader, item.getImageUrl(), item.getDateStr(), item.getDescription());
                }
                holder.itemView.setTag(item);
                holder.itemView.setOnFocusChangeListener(ClipListView.this);
                holder.itemView.setOnClickListener(ClipListView.this);

                // Gives views scrolled in after an event their state; EMPTY_ITEM reports -1 for
                // both ids, so it is activated only when the active pair is -1 and -1.
                holder.itemView.setActivated(activeProgramId == item.getProgramId() && activeEpisodeId == item.getEpisodeId());
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        });
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        FocusDrawer drawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        drawer.setAlphaAnimEnable(false);
        drawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View v) {
                // Returns false only for the "more" cell, whose tag is the EMPTY_ITEM set in
                // onBindViewHolder.
                return v.getTag() != EMPTY_ITEM;
            }
        });
        return drawer;
    }

    @Override
    public void setData(List<DetailItem> list) {
        // long lists show the first five items followed by a "more" entry
        if (list != null && list.size() > 6) {
            List<DetailItem> subList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                subList.add(list.get(i));
            }
            subList.add(EMPTY_ITEM);
            super.setData(subList);
        } else {
            super.setData(list);
        }
    }

    @Override
    protected int getRcyViewHeight() {
        // With three columns, more than three items means a second row: 6 entries give 410, while
        // 3 entries give the single-row 190, both design units scaled by updateListHeight.
        return items != null && items.size() > 3 ? 410 : 190;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 90;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        // Positions 3 and above sit on the second row of the three-column grid and get a 30 top
        // gap from the first row.
        if (holder.getAdapterPosition()>=3){
            outRect.set(15,30,15,0);
        }else{
            outRect.set(15,0,15,0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            // Raises the focused card so its scaled-up drawing is not covered by neighbours; the
            // base class then runs the focus scale animation for both gain and loss.
            v.bringToFront();
        }
        super.onFocusChange(v, hasFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // attach from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();
        // Skips the pass over the children when the same pair arrives again.
        if (activeProgramId == programId && activeEpisodeId == episodeId) {
            return;
        }

        activeProgramId = programId;
        activeEpisodeId = episodeId;

        if (items != null && recyclerView.getAdapter() != null) {
            // Only laid-out children are updated here; views bound later pick up the state in
            // onBindViewHolder, and a child without an adapter position is cleared rather than
            // matched.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childView = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(childView);
                if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    DetailItem item = items.get(holder.getAdapterPosition());
                    childView.setActivated(activeProgramId == item.getProgramId() && activeEpisodeId == item.getEpisodeId());
                } else {
                    childView.setActivated(false);
                }
            }
        }
    }
}
