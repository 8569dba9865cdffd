/*
 * Shows the most recent play record as a clickable tile over a background image from the slot's
 * content data. Binding starts the background load and queries the play record repository; the
 * callback stores the result in record and refreshes the title and progress text. While attached,
 * the view listens on the default EventBus for history updates and play events and re-runs the
 * query on each one. A click opens the history screen when there is no record, or opens the
 * recorded item with the parent cluster's name as the title.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.event.PlayEvent;
import com.lordara.video.search.data.event.UpdateHistoryEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.lordara.video.search.database.convert.SearchItemConverter;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LastPlaySlotView extends SlotFrameLayout {
    protected ImageView image;
    protected TextView title;
    protected TextView desc;

    /**
     * One repository per view, created in the constructor and reused by every loadRecord call.
     */
    private PlayRecordRepository loader;
    /**
     * The record shown; null drives both the no-record text and the history-screen click target.
     */
    private RecordBean record;

    public LastPlaySlotView(Context context) {
        super(context);
        setFocusable(true);
        // Made clickable as well as focusable, so presses reach performClick.
        setClickable(true);

        initView(context);

        loader = new PlayRecordRepository();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_last_play, this);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            // Without a default, getString yields null for a missing key, and a null bundle also
            // gives null; that value goes to Glide as is.
            String bgUrl = contentData != null ? contentData.getString("background") : null;
            loadImage(bgUrl, priority);
        }

        // The query runs on each bind, so a rebound view re-reads the latest record.
        loadRecord();
    }

    private void loadImage(final String bgUrl, final Priority priority) {
        // Same deferred load as the coupon tile: skipped if no activity exists when the runnable
        // runs, with the size override only when both sizes are positive.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                //动态设置背景宽高，占位,加载图片
                com.bumptech.glide.RequestBuilder<Drawable> imageRequest = Glide.with(activity).load(bgUrl);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                int width = mSlotViewHelper.getExpectedWidth();
                int height = mSlotViewHelper.getExpectedHeight();
                if (width > 0 && height > 0) {
                    requestOptions = requestOptions.override(width, height);
                }
                requestOptions = requestOptions.centerCrop()
                        .priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(priority)))
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));
                imageRequest.thumbnail(0.1f).apply(requestOptions).into(image);
            }
        });
    }

    public String getVideoName() {
        // Reads getName, while the title uses getVideoName or getProgramName; a null record or
        // empty name gives "".
        if (record != null && !TextUtils.isEmpty(record.getName())) {
            return record.getName();
        } else {
            return "";
        }
    }

    @Override
    public boolean performClick() {
        // The superclass click runs first; its result is ignored and true is returned in every
        // case.
        super.performClick();
        if (record == null) {
            ActionNavigator.openHistory(getContext());
        } else {
            String slotTitle = "";
            // The cluster name is optional; without a slot or parent cluster the title passed on
            // stays empty.
            if (getSlot() != null && getSlot().getParentCluster() != null) {
                slotTitle = getSlot().getParentCluster().getName();
            }
            // The record is converted to a search item and opened with the fixed code 25 and the
            // cluster title.
            ActionNavigator.openSearchItemFrom(getContext(),
                    SearchItemConverter.convert(record), 25, slotTitle);
        }
        return true;
    }

    // Only the most recent play record is shown
    private void loadRecord() {
        loader.queryLimit(1, new DataRepository.Callback2<List<RecordBean>>() {
            @Override
            public void onSuccess(DataRepository.Action action, List<RecordBean> recordBeans) {
                record = null;
                updateViews();
            }

            @Override
            public void onFailure(DataRepository.Action action, List<RecordBean> recordBeans) {
                // An empty list leaves record null; otherwise only element 0 is kept.
                if (recordBeans.isEmpty()) {
                    record = null;
                } else {
                    record = recordBeans.get(0);
                }
                updateViews();
            }
        });
    }

    /**
     * Reads only the record field, so it can run again at any time after record changes.
     */
    private void updateViews() {
        if (record == null) {
            title.setText("暂无记录");
            desc.setText("");
        } else {
            // Falls back to the program name when the video name is null or empty.
            if (!TextUtils.isEmpty(record.getVideoName())) {
                title.setText(record.getVideoName());
            } else {
                title.setText(record.getProgramName());
            }
            // A percentage is shown only when 0 < position <= duration; this also keeps a zero
            // duration out of the division, since any positive position then exceeds it.
            if (record.getPosition() <= 0 || record.getDuration() < record.getPosition()) {
                desc.setText("上次观看");
            } else {
                // Truncated integer percent: position 450 of duration 1800 gives 45000 / 1800 =
                // 25, and %% prints a literal percent sign.
                desc.setText(String.format(
                        Locale.CHINA,
                        "上次观看至%d%%",
                        record.getPosition() * 100 / record.getDuration())
                );
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHistoryEvent(UpdateHistoryEvent event) {
        loadRecord();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        // Each play event also triggers a fresh query of the latest record.
        loadRecord();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded register, paired with the unregister in onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getSlotType() {
        return "lastplay";
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }
}
