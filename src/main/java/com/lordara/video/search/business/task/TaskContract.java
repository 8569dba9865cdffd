/*
 * Pairs the task screen's view and presenter. The view gets its presenter through ResultCallback
 * and shows poster, goods and records. The presenter adds task execution by id and action
 * parameters to its lifecycle.
 */
package com.lordara.video.search.business.task;

import android.content.Context;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.bean.ExchangeRecord;
import com.lordara.video.search.data.bean.GoodsItem;

import java.util.List;

interface TaskContract {

    interface TaskView extends ResultCallback<TaskPresenter> {

        void showPoster(String url);

        void showGoods(String qrCode,List<GoodsItem> goodsItems);

        void showExchangeRecords(List<ExchangeRecord> records);
    }

    interface TaskPresenter extends Lifecycle {
        void executeTask(Context context,int taskId, String actionParams);
    }
}
