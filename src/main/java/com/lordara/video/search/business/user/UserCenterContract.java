/*
 * Couples a presenter, started by loadData and tied to lifecycle callbacks, with a view that
 * receives the presenter through onResult and renders the cluster lists it delivers.
 */
package com.lordara.video.search.business.user;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.zalnotix.ui.dynamiclayout.component.Cluster;

import java.util.List;

interface UserCenterContract {

    interface Presenter extends Lifecycle {
        void loadData();
    }

    interface View2 extends ResultCallback<Presenter> {
        /**
         * isUpdate is true when this list replaces one first shown from the database.
         */
        void showClusters(long headId, List<Cluster> clusterList, boolean isUpdate);
    }
}
