/*
 * Hides slots of type logout when the user has no VIP info and shows them otherwise, rerunning on
 * login events. The first refresh that finds logout slots caches each owning cluster by id
 * together with the slot list it had then. Each refresh then looks that cluster up again in the
 * adapter and starts from the cached list, or from the current slots when the cache is empty. For
 * non-VIP users it filters out logout slots, then reparents the result to the current cluster and
 * pushes it to the adapter.
 */
package com.lordara.video.search.dlayout.subject;

import android.util.LongSparseArray;

import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.dynamiclayout.ClusterAdapter;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoutUpdater implements Updater {

    private final List<String> logoutTypes = new ArrayList<>();

    /**
     * Filled once by collectClusters; its ids select the cached slot lists in slotsById.
     */
    private final LongSparseArray<Cluster> clustersById = new LongSparseArray<>();

    private final Map<Long, List<Slot>> slotsById = new ConcurrentHashMap<>();

    private final ClusterAdapter adapter;

    LogoutUpdater(ClusterAdapter adapter) {
        this.adapter = adapter;

        logoutTypes.add("logout");
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refresh();
    }

    @Override
    public void refresh() {
        collectClusters();

        final int size = clustersById.size();
        for (int i = 0; i < size; i++) {
            Cluster cluster = clustersById.valueAt(i);
            refreshCluster(cluster);
        }
    }

    private void collectClusters() {
        // The scan runs only while nothing is cached, so if no logout slot was found it repeats on
        // every refresh; a cluster with several logout slots is stored once under its id.
        if (clustersById.size() != 0) {
            return;
        }

        List<Slot> allSlots = adapter.getAllSlots();
        for (Slot item : allSlots) {
            for (String type : logoutTypes) {
                if (type.equals(item.getType())) {
                    if (item.getParentCluster() != null) {
                        Cluster cluster = item.getParentCluster();
                        clustersById.put(cluster.getId(), cluster);

                        slotsById.put(cluster.getId(), cluster.getSlots());
                    }
                }
            }
        }
    }

    private void refreshCluster(Cluster oldCluster) {
        // Works on the adapter's current cluster with that id rather than the cached object; if
        // none is found nothing changes.
        List<Cluster> clusters = adapter.findClusters(oldCluster.getId());
        if (clusters.isEmpty()) {
            return;
        }

        Cluster cluster = clusters.get(0);
        List<Slot> slots = slotsById.get(oldCluster.getId());
        List<Slot> list = null;
        if (slots != null && slots.size() != 0) {
            list = slots;
        } else {
            list = cluster.getSlots();
        }

        boolean isVip = UserSession.hasVipInfo();
        if (!isVip) {
            // 去掉登出类型的slot
            List<Slot> filtered = new ArrayList<>(list.size());
            for (Slot item : list) {
                boolean matched = false;
                for (String type : logoutTypes) {
                    if (type.equals(item.getType())) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    filtered.add(item);
                }
            }
            list = filtered;
        }

        replaceSlots(cluster, list);
    }

    private void replaceSlots(Cluster cluster, List<Slot> slots) {
        for (Slot slot : slots) {
            slot.setParentCluster(cluster);
        }
        cluster.setSlots(slots);
        adapter.updateCluster(cluster);
    }
}
