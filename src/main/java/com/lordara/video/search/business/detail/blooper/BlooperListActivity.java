/*
 * Lists the behind-the-scenes clips of a video in a three-column grid and plays a selected clip
 * fullscreen. start stores the video and type ids, initData reads them and calls loadItems, which
 * sends a VideoBlooperReq with this activity as observer, and onHttpSuccess passes the clip list
 * to setItems. BlooperAdapter binds image, date and description into a DetailSectionView. A click
 * hands the whole current list to FSPlayerActivity, so the clips can be browsed there without
 * another request.
 */
package com.lordara.video.search.business.detail.blooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailListActivity;
import com.lordara.video.search.business.detail.view.DetailSectionView;
import com.lordara.video.search.data.VideoBlooperReq;
import com.lordara.video.search.data.VideoBlooperResp;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;

public class BlooperListActivity extends DetailListActivity<VideoBlooperResp.VideoBlooperBean> {
    private static final int SPAN_COUNT = 3;

    private long videoId = -1;
    private int typeId = -1;

    public static void start(Activity activity, long videoId, int typeId) {
        Intent intent = new Intent(activity, BlooperListActivity.class);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("TYPE_ID", typeId);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Intent intent = getIntent();
        videoId = intent.getLongExtra("VIDEO_ID", -1);
        typeId = intent.getIntExtra("TYPE_ID", -1);
        // -1 is the default for an absent extra. finish() does not return, so loadItems is
        // still called after it.
        if (videoId < 0 || typeId < 0) {
            finish();
        }

        loadItems();
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        // A white rectangular focus frame, with 0 passed straight to FocusDrawer.
        return new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRoot);
    }

    @Override
    protected void computePadding(Rect out) {
        // Only horizontal padding of 53 on each side; top and bottom are zero.
        out.set(53, 0, 53, 0);
    }

    @Override
    protected void computeItemOffsets(Rect out) {
        // Each cell gets rWidthOf(27) on both sides, rWidthOf(10) above and rWidthOf(45) below, so
        // the gap under a card is larger than the one above it.
        int sp = LayoutRadio.rWidthOf(27);
        int vsp = LayoutRadio.rWidthOf(10);
        out.set(sp, vsp, sp, LayoutRadio.rWidthOf(45));
    }

    @Override
    protected VSimpleDataAdapter<VideoBlooperResp.VideoBlooperBean> createAdapter() {
        return new BlooperAdapter();
    }

    private void loadItems() {
        showLoading();

        // The ids are checked again because initData calls this even after finish().
        if (videoId >= 0 && typeId >= 0) {
            new VideoBlooperReq(videoId, typeId).execute(this, VideoBlooperResp.class);
        }
    }

    @Override
    protected int getSpanCount() {
        return SPAN_COUNT;
    }

    @Override
    protected String getTitleFormat() {
        return "周边花絮 %d部";
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        super.onHttpSuccess(tag, data);

        // The cast assumes the response belongs to the VideoBlooperReq sent in loadItems.
        VideoBlooperResp resp = (VideoBlooperResp) data;
        setItems(resp.getBlooperList());
    }

    private class BlooperAdapter extends VSimpleDataAdapter<VideoBlooperResp.VideoBlooperBean> {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DetailSectionView sectionView = new DetailSectionView(parent.getContext());
            return new TvViewHolder(sectionView, 550, 190);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            DetailSectionView sectionView = (DetailSectionView) holder.itemView;
            VideoBlooperResp.VideoBlooperBean item = getItem(position);
            // Unlike the actor grid, each card also carries the date string of the clip.
            sectionView.bindItem(Glide.with(BlooperListActivity.this),
                    item.getImageUrl(), item.getDateStr(), item.getDescription());
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View focusView) {
            super.onItemClicked(holder, focusView);

            VideoBlooperResp.VideoBlooperBean item = getItem(holder.getAdapterPosition());
            // The adapter data is copied into a new ArrayList because putParcelableArrayListExtra
            // takes an ArrayList. The clicked bean's program and episode ids then let the player
            // pick that entry out of the full list.
            ArrayList<VideoBlooperResp.VideoBlooperBean> data = new ArrayList<>(getData());
            FSPlayerActivity.startWithBloopers(BlooperListActivity.this, item.getProgramId(), item.getEpisodeId(), data);
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View focusView, boolean hasFocus) {
            super.onItemFocusChange(holder, focusView, hasFocus);

            // Cards here scale to 1.05 on focus changes, less than the 1.1 used for actors.
            animateFocusScale(focusView, 1.05f);
        }
    }
}
