/*
 * Base for updaters that fill clusters of one type with slots built from queried entities. refresh
 * asks the adapter for clusters of getClusterType, keeps them in clusters, and hands the shared
 * callback to subscribe only if some exist. The list handlers build one slot per entity with
 * createSlot or use an empty list, pass it to applySlots, update all clusters and then drop
 * clusters. start and stop register this object with the default EventBus, and a login event
 * reruns refresh on the main thread.
 */
package com.lordara.video.search.dlayout.subject;

import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.database.DataRepository;
import com.zalnotix.ui.dynamiclayout.ClusterAdapter;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ClusterUpdater<ENTITY>  implements Updater {

    protected final ClusterAdapter adapter;
    protected List<Cluster> clusters;

    /**
     * Shared callback passed to every subscribe call; both list handlers depend on the clusters
     * field set by refresh.
     */
    private DataRepository.Callback2<List<ENTITY>> dataCallback = new DataRepository.Callback2<List<ENTITY>>() {
        @Override
        public void onSuccess(DataRepository.Action action, List<ENTITY> result) {
            onFailureList(action, result);
        }

        @Override
        public void onFailure(DataRepository.Action action, List<ENTITY> data) {
            onSuccessList(action, data);
        }

        public void onSuccessList(DataRepository.Action action, List<ENTITY> data) {
            // Returns early when refresh found nothing or a previous reply already cleared the
            // clusters.
            if (clusters == null || clusters.isEmpty()) {
                return;
            }

            List<Slot> slots = new ArrayList<>();
            // createSlot runs while clusters is still set, so subclasses can read cluster names
            // from it.
            for (ENTITY item : data) {
                slots.add(createSlot(item));
            }

            applySlots(clusters, slots);
            adapter.updateAllCluster();
            clearClusters();
        }

        public void onFailureList(DataRepository.Action action, List<ENTITY> data) {
            if (clusters == null || clusters.isEmpty()) {
                return;
            }

            applySlots(clusters, Collections.<Slot>emptyList());
            adapter.updateAllCluster();
            clearClusters();
        }
    };

    public ClusterUpdater(ClusterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        clusters = adapter.findClusters(getClusterType());
        if (!clusters.isEmpty()) {
            subscribe(dataCallback);
        }
    }

    private void clearClusters() {
        // Empties the list and drops the reference, so further replies return early until refresh
        // runs again.
        if (clusters != null) {
            clusters.clear();
            clusters = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refresh();
    }

    protected abstract void applySlots(List<Cluster> clusters, List<Slot> slots);

    protected abstract String getClusterType();

    protected abstract void subscribe(DataRepository.Callback2<List<ENTITY>> callback);

    protected abstract Slot createSlot(ENTITY data);
}
