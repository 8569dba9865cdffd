/*
 * Groups the history, favorite, SubjectFv and logout updaters over one adapter and forwards start,
 * stop and refresh to each in that order. The started flag turns repeated start or stop calls into
 * no-ops. start also registers this object for the adapter's structure changes and stop removes
 * it, and a change reported by that same adapter triggers a full refresh.
 */
package com.lordara.video.search.dlayout.subject;

import com.lordara.base.debug.logger.L;
import com.zalnotix.ui.dynamiclayout.ClusterAdapter;
import com.zalnotix.ui.dynamiclayout.component.Cluster;

import java.util.ArrayList;
import java.util.List;

public class UpdaterRepository implements Updater, ClusterAdapter.ClusterStructureChangedListener {

    private final List<Updater> updaters = new ArrayList<>();
    private final ClusterAdapter adapter;
    private boolean started;

    public UpdaterRepository(ClusterAdapter adapter) {
        this.adapter = adapter;
        updaters.add(new HistoryUpdater(adapter));
        updaters.add(new FavoriteUpdater(adapter));
        updaters.add(new SubjectFvUpdater(adapter));
        updaters.add(new LogoutUpdater(adapter));
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;

        for (Updater updater : updaters) {
            updater.start();
        }

        adapter.addClusterStructureChangedListener(this);
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;

        for (Updater updater : updaters) {
            updater.stop();
        }

        adapter.removeClusterStructureChangedListener(this);
    }

    @Override
    public void refresh() {
        for (Updater updater : updaters) {
            updater.refresh();
        }
    }

    private void refreshOnChange() {
        refresh();
    }

    @Override
    public void onClusterStructureChanged(ClusterAdapter clusterAdapter, List<Cluster> oldList) {
        // Changes reported by any other adapter are ignored with a warning.
        if (adapter != clusterAdapter) {
            L.w("#UpdaterRepository", "ClusterAdapter不一致, 忽略");
            return;
        }

        refreshOnChange();
    }

}
