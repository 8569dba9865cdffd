/*
 * Video slot view built on the picture slot. On binding, it turns the slot's extra bundle into a
 * video bean holding program and episode details. It keeps its picture view visible whenever a
 * stop-video event arrives or the view is detached. It registers with the default EventBus on
 * attach and unregisters on detach, so stop-video events reach it only while it is in a window.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlaceholder;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.data.event.TryToStopVideoEvent;
import com.lordara.video.search.dlayout.view.CountdownView;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频推荐位
 */
public class VideoSlotView extends PictureSlotView {

    @BindView(R.id.video_container)
    TvFrameLayout mVideoContainer;
    @BindView(R.id.countdown_tip)
    CountdownView mCountdownView;

    private AiqiyiVideoBean aiqiyiInfo;
    private AiqiyiPlaceholder player;

    public VideoSlotView(Context context) {
        super(context);
    }


    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Only a VSlot with a non-null extra bundle gets a new video bean; any other slot leaves
        // aiqiyiInfo as it was.
        if (slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            Bundle extra = vSlot.getExtraData();
            if (extra != null) {
                parseExtra(extra);
                onBindActivity(activity);
            }
        }
    }

    private void onBindActivity(Activity activity) {
    }

    private void parseExtra(Bundle extra) {

        // Missing keys fall back to empty strings, zero ids and a drm value of 1, so the bean is
        // built even from a sparse bundle.
        String programName = extra.getString("name", "");

        long programId = extra.getLong("programId", 0);
        String programType = extra.getString("programType", "");
        long epId = extra.getLong("epId", 0);
        String epName = extra.getString("epName", "");
        String epType = extra.getString("epType", "");
        int drm = extra.getInt("drm", 1);

        aiqiyiInfo = new AiqiyiVideoBean(programId, programName, programType, epId, epName, epType, drm);

        AppLog.debug("VideoSlotView", "initExtra: " + aiqiyiInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slot_view_video;
    }

    @Override
    public float getScaleWhenFocused() {
        return -1;
    }

    @Override
    public String getSlotType() {
        return "video";
    }

    public void release() {

    }

    /**
     * POSTING delivers on the thread that posted the event. Because the handler changes view
     * visibility, the event has to come from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTryToStopVideoEvent(TryToStopVideoEvent event) {
        resetImage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debug("VideoSlotView", "onAttachedToWindow");
        // The check avoids a second registration when the view is attached again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debug("VideoSlotView", "onDetachedFromWindow");
        // After unregistering, the picture view is made visible, so a view that is attached again
        // starts out showing it.
        EventBus.getDefault().unregister(this);
        resetImage();
    }

    private void resetImage() {
        mImageView.setVisibility(View.VISIBLE);
        AiqiyiPlaceholder player = this.player;
    }
}
