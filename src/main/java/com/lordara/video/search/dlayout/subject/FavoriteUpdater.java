/*
 * Keeps clusters of type favor filled with favorites queried with a limit of 5 from
 * FavoriteRepository, refreshing after login, favorite-update and collect events. Each favorite
 * becomes a fixed-size image slot. The slot opens DetailActivity with the program's name, id and
 * type, and carries report data whose column name comes from the first cluster held during the
 * refresh. applySlots rebuilds each cluster as its first slot, then the new slots, then a copy of
 * its last slot whose tip text reads either a no-records message or an all-favorites label.
 */
package com.lordara.video.search.dlayout.subject;

import android.os.Bundle;
import android.util.Log;

import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.data.event.CollectEvent;
import com.lordara.video.search.data.event.UpdateFavEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.c.FavoriteRepository;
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

public class FavoriteUpdater extends ClusterUpdater<FavoriteBean> {

    private FavoriteRepository favoriteDataSource = new FavoriteRepository();

    FavoriteUpdater(ClusterAdapter adapter) {
        super(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFavEvent(UpdateFavEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        refresh();
    }

    @Override
    protected void subscribe(DataRepository.Callback2<List<FavoriteBean>> callback) {
        favoriteDataSource.queryLimit(5, callback);
    }

    @Override
    protected Slot createSlot(FavoriteBean data) {
        // 245 by 350 is only a default: applySlots resizes each slot to the template's size when
        // the template is an AbsoluteSlot.
        FixedSizeSlot slot = new FixedSizeSlot(data.getProgramId(), data.getName(), "simpleImage");
        slot.setSize(245, 350);
        Bundle bundle = new Bundle();
        bundle.putString("img", data.getPicUrl());
        slot.setContentData(bundle);

        ActionBean actionBean = new ActionBean();
        IntentBean intentBean = new IntentBean();
        intentBean.setPackageName("com.example.videoapp");
        intentBean.setClassName(DetailActivity.class.getName());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PROGRAM_NAME", TypeValueParser.makeString(data.getName()));
        map.put("PROGRAM_ID", TypeValueParser.makeLong(data.getProgramId()));
        map.put("VIDEO_TYPE_ID", TypeValueParser.makeInt(data.getTypeId()));
        intentBean.setExtras(map);
        actionBean.setIntent(intentBean);
        actionBean.setComponent(ComponentType.ACTIVITY);
        slot.setAction(actionBean);
        // clusters is set only between refresh and the end of the data reply, so the column-name
        // entries appear only when createSlot runs in that window; position and video ids are
        // always reported as -1.
        HashMap<String, Object> reportParam = new HashMap<>();
        if (clusters != null && !clusters.isEmpty()) {
            Cluster cluster = clusters.get(0);
            String clusterName = cluster.getName();
            reportParam.put("栏目名称", clusterName);
            reportParam.put("栏目显示标题", clusterName);
        }
        reportParam.put("坑位ID", -1);
        reportParam.put("专辑Id", data.getProgramId());
        reportParam.put("视频Id", -1);
        slot.setReportData(reportParam);
        return slot;
    }

    @Override
    protected void applySlots(List<Cluster> clusters, List<Slot> slots) {
        for (Cluster cluster : clusters) {
            List<Slot> oldSlots = cluster.getSlots();
            // Clusters with fewer than two slots are skipped with a warning and keep their old
            // content.
            if (oldSlots.size() < 2) {
                Log.w("#FavorUpdater", "数据不正常, favor布局应该至少有2个slot, 标题和提示slot");
                continue;
            }
            List<Slot> list = new ArrayList<>();
            // The first slot is kept as is; any old slots between the first and last are dropped,
            // and the last one is copied and must be a VSlot or the cast throws
            // ClassCastException.
            list.add(oldSlots.get(0));
            VSlot template = (VSlot) oldSlots.get(oldSlots.size() - 1).copy();
            Bundle bundle = template.getContentData();
            if (bundle != null) {
                bundle.putString("tip", slots.isEmpty() ? "暂无记录" : "全部收藏");
            }
            // Example: a 300 by 420 AbsoluteSlot template resizes every new FixedSizeSlot to 300
            // by 420.
            if (!slots.isEmpty()) {
                for (Slot item : slots) {
                    if (item instanceof FixedSizeSlot && template instanceof AbsoluteSlot) {
                        AbsoluteSlot layout = (AbsoluteSlot) template;
                        ((FixedSizeSlot) item).setSize(layout.getWidth(), layout.getHeight());
                    }
                }
            }
            // Final order is first slot, the new slots in query order, then the tip template.
            list.addAll(slots);
            list.add(template);
            cluster.setSlots(list);
        }
    }

    @Override
    protected String getClusterType() {
        return "favor";
    }
}
