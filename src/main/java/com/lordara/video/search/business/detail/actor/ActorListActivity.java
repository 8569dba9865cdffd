/*
 * Shows the actors of one video in a six-column focusable grid and opens an actor's page when one
 * is selected. start packs the video and type ids into the Intent, and initData reads them back
 * and calls loadItems, which shows the loading state and sends a VideoActorReq with this activity
 * as observer. onHttpSuccess hands the actor list to setItems from the base class. ActorAdapter
 * binds each bean's image and description into a DetailSectionSimpleView and reacts to clicks and
 * focus changes.
 */
package com.lordara.video.search.business.detail.actor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.actor.ActorActivity;
import com.lordara.video.search.business.detail.DetailListActivity;
import com.lordara.video.search.business.detail.view.DetailSectionSimpleView;
import com.lordara.video.search.data.VideoActorReq;
import com.lordara.video.search.data.VideoActorResp;
import com.zalnotix.ui.focuslib.BitmapFocusDrawer;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class ActorListActivity extends DetailListActivity<VideoActorResp.VideoActorBean> {
    private static final int SPAN_COUNT = 6;

    private long videoId = -1;
    private int typeId = -1;

    /**
     * Both extras use the keys read back in initData, where an absent key yields -1.
     */
    public static void start(Activity activity, long videoId, int typeId) {
        Intent intent = new Intent(activity, ActorListActivity.class);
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
        // A negative id ends the activity, but execution carries on into loadItems, whose own id
        // check then keeps the request from being sent.
        if (videoId < 0 || typeId < 0) {
            finish();
        }

        loadItems();
    }

    @Override
    protected FocusDrawer createFocusDrawer() {
        // The focus highlight is drawn from an oval bitmap, with no second drawable and the four
        // numbers passed straight to BitmapFocusDrawer.
        return new BitmapFocusDrawer(getResources().getDrawable(R.drawable.focus_oval_big_v7), null, 29, 19, 29, 39, mRoot);
    }

    @Override
    protected void computePadding(Rect out) {
        out.set(60, 0, 60, 50);
    }

    @Override
    protected void computeItemOffsets(Rect out) {
        // Left, right and bottom spacing go through LayoutRadio.rWidthOf, while the top value of
        // 20 is passed unscaled.
        int sp = LayoutRadio.rWidthOf(35);
        out.set(sp, 20, sp, LayoutRadio.rWidthOf(20));
    }

    @Override
    protected VSimpleDataAdapter<VideoActorResp.VideoActorBean> createAdapter() {
        return new ActorAdapter();
    }

    private void loadItems() {
        showLoading();

        if (videoId >= 0 && typeId >= 0) {
            new VideoActorReq(videoId, typeId).execute(this, VideoActorResp.class);
        }
    }

    @Override
    protected int getSpanCount() {
        return SPAN_COUNT;
    }

    @Override
    protected String getTitleFormat() {
        return "相关明星 %d个";
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        super.onHttpSuccess(tag, data);

        // The cast assumes the only request sent from here is the VideoActorReq from loadItems,
        // whose response class is VideoActorResp.
        VideoActorResp resp = (VideoActorResp) data;
        setItems(resp.getActorList());
    }

    private class ActorAdapter extends VSimpleDataAdapter<VideoActorResp.VideoActorBean> {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DetailSectionSimpleView view = new DetailSectionSimpleView(parent.getContext());
            return new TvViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            DetailSectionSimpleView view = (DetailSectionSimpleView) holder.itemView;
            VideoActorResp.VideoActorBean item = getItem(position);
            // The description is the caption here and is also what onItemClicked passes on to
            // ActorActivity.
            view.bindUrl(Glide.with(ActorListActivity.this), item.getImageUrl(), item.getDescription());
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View focusView) {
            super.onItemClicked(holder, focusView);

            // The holder's current adapter position is used rather than the position it was bound
            // at.
            VideoActorResp.VideoActorBean item = getItem(holder.getAdapterPosition());
            ActorActivity.start(ActorListActivity.this, item.getId(), item.getDescription());
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View focusView, boolean hasFocus) {
            super.onItemFocusChange(holder, focusView, hasFocus);

            // This is called for both focus gain and loss without checking hasFocus, so the scale
            // of 1.1 is handed to animateFocusScale in both cases.
            animateFocusScale(focusView, 1.1f);
        }
    }
}
