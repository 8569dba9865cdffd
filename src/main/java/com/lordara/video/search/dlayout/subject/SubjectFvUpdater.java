/*
 * Fills "subject" clusters with slots built from stored SubjectFvBean records. Two main-thread
 * event handlers call the inherited refresh(), and subscribe() asks the repository for up to 7
 * records. createSlot() turns each record into a fixed-size image slot that opens SubjectActivity
 * with the subject id and carries report data. applySlots() then puts the new slots between each
 * cluster's first slot and a copy of its last slot.
 */
package com.lordara.video.search.dlayout.subject;

import android.os.Bundle;
import android.util.Log;

import com.lordara.video.search.business.subject.SubjectActivity;
import com.lordara.video.search.data.event.SubjectCollectEvent;
import com.lordara.video.search.data.event.UpdateSubjectFvEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.c.SubjectFvRepository;
import com.zalnotix.ui.dynamiclayout.ClusterAdapter;
import com.zalnotix.ui.dynamiclayout.bean.ActionBean;
import com.zalnotix.ui.dynamiclayout.bean.ComponentType;
import com.zalnotix.ui.dynamiclayout.bean.IntentBean;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.slot.FixedSizeSlot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.utils.TypeValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectFvUpdater extends ClusterUpdater<SubjectFvBean> {

    /**
     * Created in the constructor and used only by subscribe().
     */
    private SubjectFvRepository repository;

    SubjectFvUpdater(ClusterAdapter adapter) {
        super(adapter);
        repository = new SubjectFvRepository();
    }

    /**
     * Both handlers ignore the event's contents and only trigger the inherited refresh().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSubjectFvEvent(UpdateSubjectFvEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectSubjectEvent(SubjectCollectEvent event) {
        refresh();
    }

    @Override
    protected void subscribe(DataRepository.Callback2<List<SubjectFvBean>> callback) {
        // The 7 caps the number of records and so the number of new slots per cluster.
        repository.queryLimit(7, callback);
    }

    @Override
    protected Slot createSlot(SubjectFvBean item) {
        FixedSizeSlot fixedSizeSlot = new FixedSizeSlot(item.getId(), item.getName(), "simpleImage");
        // 388x220 is the default size; applySlots() overwrites it when a cluster's last slot is an
        // AbsoluteSlot.
        fixedSizeSlot.setSize(388, 220);
        Bundle bundle = new Bundle();
        bundle.putString("img", item.getThumb());
        fixedSizeSlot.setContentData(bundle);

        //action
        ActionBean actionBean = new ActionBean();
        IntentBean intentBean = new IntentBean();
        intentBean.setPackageName("com.cybenia.tv.lite");
        intentBean.setClassName(SubjectActivity.class.getName());

        HashMap<String, String> extras = new HashMap<>();
        // The id goes through TypeValueParser.makeInt, so the string extra is marked as an int
        // value.
        extras.put("subjectId", TypeValueParser.makeInt(item.getId()));
        intentBean.setExtras(extras);
        actionBean.setIntent(intentBean);
        actionBean.setComponent(ComponentType.ACTIVITY);
        fixedSizeSlot.setAction(actionBean);

        //report data
        HashMap<String, Object> reportData = new HashMap<>();
        // The title comes from the first cluster only when clusters are already known; otherwise
        // those two report keys are absent.
        if (clusters != null && !clusters.isEmpty()) {
            String title = clusters.get(0).getName();
            reportData.put("栏目名称", title);
            reportData.put("栏目显示标题", title);
        }
        // Slot, album and video ids are fixed at -1 for these slots.
        reportData.put("坑位ID", -1);
        reportData.put("专辑Id", -1);
        reportData.put("视频Id", -1);
        fixedSizeSlot.setReportData(reportData);
        return fixedSizeSlot;
    }

    @Override
    protected void applySlots(List<Cluster> clusters, List<Slot> newSlots) {
        for (Cluster cluster : clusters) {
            List<Slot> slotList = cluster.getSlots();
            // The first slot is the title and the last is the tip. A cluster with fewer than 2
            // slots is logged and left unchanged.
            if (slotList.size() < 2) {
                Log.w("#SubjectFvUpdater", "数据不正常, subject布局应该至少有2个slot, 标题和提示slot");
                continue;
            }

            List<Slot> slots = new ArrayList<>();
            slots.add(slotList.get(0));
            VSlot lastSlot = (VSlot) slotList.get(slotList.size() - 1).copy();
            Bundle bundle = lastSlot.getContentData();
            if (bundle != null) {
                // The tip text depends only on whether any new slots exist.
                bundle.putString("tip", !newSlots.isEmpty() ? "全部专题" : "暂无记录");
            }
            for (Slot slot : newSlots) {
                // Each new FixedSizeSlot takes the last slot's width and height. For example, a
                // 400x225 AbsoluteSlot turns 388x220 into 400x225.
                if (slot instanceof FixedSizeSlot && lastSlot instanceof AbsoluteSlot) {
                    FixedSizeSlot fixedSizeSlot = (FixedSizeSlot) slot;
                    AbsoluteSlot absoluteSlot = (AbsoluteSlot) lastSlot;
                    fixedSizeSlot.setSize(absoluteSlot.getWidth(), absoluteSlot.getHeight());
                }
            }
            // Any old middle slots are dropped. With 5 old slots and 3 new ones, the result is
            // title, 3 new slots, tip.
            slots.addAll(newSlots);
            slots.add(lastSlot);
            cluster.setSlots(slots);
        }
    }

    @Override
    protected String getClusterType() {
        return "subject";
    }
}
