/*
 * Shows related stars as a single horizontal row of DetailSectionSimpleView cards under a fixed
 * heading, reusing the base list's focus, click and scaling logic. Like the clip list, it trims
 * lists of seven or more to five entries plus a "more" cell. That cell is drawn from a local
 * drawable and label instead of a URL, and the oval focus drawer's filter excludes it. Height,
 * padding and item gaps are fixed design values.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.zalnotix.ui.focuslib.BitmapFocusDrawer;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StarListView extends DetailCardListView {

    public StarListView(Context context, com.bumptech.glide.RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected void initAdapter(Context context) {
        setTitle("相关明星");

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemViewType(int position) {
                // Both types build the same view class, but the separate type keeps holders bound
                // to the local "more" resource apart from those bound from URLs.
                return items.get(position) == EMPTY_ITEM ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new DetailSectionSimpleView(parent.getContext());
                view.setId(View.generateViewId());
                return new TvViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DetailItem item = items.get(position);
                // Real items load their image through the shared image loader, while the sentinel
                // shows a fixed drawable and label.
                if (item != EMPTY_ITEM) {
                    ((DetailSectionSimpleView) holder.itemView).bindUrl(imageLoader,item.getImageUrl(), item.getDescription());
                } else {
                    ((DetailSectionSimpleView) holder.itemView).bindResource(R.drawable.selector_detail_item_more_actor, "全部明星");
                }

                // The tag lets onClick pass the item on and lets the focus drawer filter recognise
                // the sentinel.
                holder.itemView.setTag(item);
                holder.itemView.setOnFocusChangeListener(StarListView.this);
                holder.itemView.setOnClickListener(StarListView.this);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        });
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        int padding = 29;

        FocusDrawer drawer = new BitmapFocusDrawer(ContextCompat.getDrawable(getContext(),R.drawable.focus_oval_big_v7), null, padding, 19, 29, 39, this);
        drawer.setAlphaAnimEnable(false);
        drawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View v) {
                // Returns false only for the "more" cell, whose tag is EMPTY_ITEM.
                return v.getTag() != EMPTY_ITEM;
            }
        });
        return drawer;
    }

    @Override
    public void setData(List<DetailItem> list) {
        // long lists show the first five items followed by a "more" entry
        if (list != null && list.size() > 6) {
            // For example, 9 stars give 6 entries, indices 0 to 4 followed by the sentinel, while
            // exactly 6 stars are shown unchanged with no "more" cell.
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
        return 312;
    }

    @Override
    protected int getRcyViewPaddingHorizontal() {
        return 60;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Equal 34 gaps on both sides of every card, scaled to the screen by the base decoration.
        outRect.set(34, 0, 34, 0);
    }
}
