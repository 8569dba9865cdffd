/*
 * Exposure helper without a reporter that checks newly exposed views for video slots. Each exposed
 * VideoSlotView is released, and if none is among them, a TryToStopVideoEvent is posted on the
 * default EventBus. DynamicLayoutFragment registers it with both the layout manager and the
 * recycler view.
 */
package com.lordara.video.search.dlayout;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.data.event.TryToStopVideoEvent;
import com.lordara.video.search.dlayout.slotview.VideoSlotView;
import com.zalnotix.ui.dynamiclayout.report.ExposureReportHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VideoExposureHelper extends ExposureReportHelper {

    VideoExposureHelper(ViewGroup rootView) {
        super(rootView, null);
        // A delay of 650 is passed to the base helper's delay setting.
        setDelayTime(650L);
    }

    /**
     * 新曝光的View中没有视频时, 发送停止视频播放的事件
     * @param newExposedViews 新显示的View
     */
    @Override
    protected void onNewExposedViewsCollected(List<View> newExposedViews) {
        boolean hasVideo = false;
        for (View v : newExposedViews) {
            // Every video view among the new exposures is released, not only the first one found.
            if (v instanceof VideoSlotView) {
                hasVideo = true;
                ((VideoSlotView) v).release();
            }
        }
        if (!hasVideo) {
            EventBus.getDefault().post(new TryToStopVideoEvent());
        }
    }

}
