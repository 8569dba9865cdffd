/*
 * Android started service that owns the sync tasks: start launches it, onCreate adds a
 * SyncHistoryTask and starts every task, and onDestroy stops each one. Binding isn't supported,
 * since onBind returns null.
 */
package com.lordara.video.search.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lordara.video.search.service.task.SyncHistoryTask;
import com.lordara.video.search.service.task.SyncTask;
import com.lordara.video.search.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BackgroundService extends Service {

    private List<SyncTask> syncTasks = new ArrayList<>();

    public static void start(Context context) {
        Intent i = new Intent(context, BackgroundService.class);
        context.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and starts the tasks again; later start calls reach only this method and do
        // nothing more.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("BackgroundService", "init");
        syncTasks.add(new SyncHistoryTask());
        for (SyncTask syncTask : syncTasks) {
            syncTask.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (SyncTask syncTask : syncTasks) {
            if (syncTask != null) {
                syncTask.stop();
            }
        }
    }
}
