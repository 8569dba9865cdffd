/*
 * Shows a three-column grid of highlight clips for one video and opens the fullscreen player on
 * the chosen clip. A caller launches it through start, which packs the video id, type id and time
 * string into the intent. initData reads them back, and loadItems sends a VideoHighlightReq with
 * this activity as its observer. onHttpSuccess hands the returned list to setItems. The inner
 * adapter binds each bean to a DetailSectionView and, on click, passes the clicked ids plus the
 * full list to FSPlayerActivity.
 */
package com.lordara.video.search.business.detail.highlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailListActivity;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.business.detail.view.DetailSectionView;
import com.lordara.video.search.data.VideoHighlightReq;
import com.lordara.video.search.data.VideoHighlightResp;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

public class HighlightListActivity extends DetailListActivity<VideoHighlightResp.VideoHighlightBean> {

    /**
     * A value of -1 or null means the extra was not supplied, and initData checks for this.
     */
    private long videoId = -1;
    private int typeId = -1;
    private String videoTime;

    /**
     * The three extra keys must match the keys initData reads back.
     */
    public static void start(Activity from, long videoId, int typeId, String videoTime) {
        Intent intent = new Intent(from, HighlightListActivity.class);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("TYPE_ID", typeId);
        intent.putExtra("VIDEO_TIME", videoTime);
        from.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // A default of -1 lets a missing extra be caught by the negative check below.
        videoId = intent.getLongExtra("VIDEO_ID", -1);
        typeId = intent.getIntExtra("TYPE_ID", -1);
        videoTime = intent.getStringExtra("VIDEO_TIME");
        // A negative id or a null time string ends the activity.
        if (videoId < 0 || typeId < 0 || videoTime == null) {
            finish();
        }
        loadItems();
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        return new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRoot);
    }

    @Override
    protected void computePadding(Rect rect) {
        // These are fixed 53 px insets on the left and right only, while the item offsets below
        // are passed through LayoutRadio.rWidthOf.
        rect.set(53, 0, 53, 0);
    }

    @Override
    protected void computeItemOffsets(Rect rect) {
        // Items get the same horizontal offset on both sides, with a bottom offset larger than the
        // top one.
        int horizontal = LayoutRadio.rWidthOf(27);
        int top = LayoutRadio.rWidthOf(10);
        int bottom = LayoutRadio.rWidthOf(45);
        rect.set(horizontal, top, horizontal, bottom);
    }

    @Override
    protected VSimpleDataAdapter<VideoHighlightResp.VideoHighlightBean> createAdapter() {
        return new HighlightAdapter();
    }

    private void loadItems() {
        // The loading state is shown before the id check, so it appears even when no request is
        // sent.
        showLoading();
        if (videoId < 0 || typeId < 0) {
            return;
        }
        VideoHighlightReq req = new VideoHighlightReq(videoId, typeId, videoTime);
        // The response arrives in onHttpSuccess as a VideoHighlightResp.
        req.execute(this, VideoHighlightResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object model) {
        super.onHttpSuccess(tag, model);
        // The cast holds because the request in loadItems, the only one this class sends, asks for
        // VideoHighlightResp.class.
        VideoHighlightResp resp = (VideoHighlightResp) model;
        List<VideoHighlightResp.VideoHighlightBean> items = resp.getHighlightList();
        setItems(items);
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    @Override
    protected String getTitleFormat() {
        // This is a format string with a single %d integer placeholder.
        return "本期看点 %d部";
    }

    private class HighlightAdapter extends VSimpleDataAdapter<VideoHighlightResp.VideoHighlightBean> {
        @NonNull
        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DetailSectionView view = new DetailSectionView(parent.getContext());
            return new TvViewHolder(view, 550, 190);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DetailSectionView view = (DetailSectionView) holder.itemView;
            VideoHighlightResp.VideoHighlightBean bean = getItem(position);
            view.bindItem(Glide.with(HighlightListActivity.this), bean.getImageUrl(),
                    bean.getDateStr(), bean.getDescription());
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View v) {
            super.onItemClicked(holder, v);
            // getAdapterPosition gives the holder's current position in the adapter data, which
            // getItem then reads.
            int position = holder.getAdapterPosition();
            VideoHighlightResp.VideoHighlightBean bean = getItem(position);
            // The adapter data is copied into a new ArrayList so the player receives every
            // highlight, not only the clicked one.
            ArrayList<VideoHighlightResp.VideoHighlightBean> items = new ArrayList<>(getData());
            FSPlayerActivity.startWithHighlights(HighlightListActivity.this, bean.getProgramId(), bean.getEpisodeId(), items);
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
            super.onItemFocusChange(holder, v, hasFocus);
            // The focused item is scaled by 1.05 after the superclass has handled the focus
            // change.
            animateFocusScale(v, 1.05f);
        }
    }

}
