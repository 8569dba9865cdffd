/*
 * Base for presenters that ties polling tasks, a main-thread Handler and tagged HTTP requests to
 * page lifecycle callbacks. onResume resumes every registered polling task and onPause pauses
 * them. onDestroy stops and drops all tasks, clears pending Handler messages and cancels requests.
 * Tasks are kept by string key, the Handler and the tag list are created lazily on first use, and
 * the HTTP callbacks and handleMessage do nothing until a subclass overrides them.
 */
package com.lordara.video.search.base.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordara.video.search.base.PageLifecycleListener;
import com.lordara.video.search.utils.polling.BasePolling;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter 基类
 *
 */
public abstract class BasePresenter implements Handler.Callback,
        PageLifecycleListener, IHttpObserver {

    /**
     * Created on the first putTask; null means no task has been added yet.
     */
    private Map<String, BasePolling> tasks;
    private Handler mainHandler;
    private List<String> requestTags;

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        resumeTasks();
    }

    @Override
    public void onPause() {
        pauseTasks();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        destroyTasks();
        removeHandlerCallbacks();
        cancelRequests();
    }

    protected void resumeTasks() {
        if (tasks != null) {
            for (String key : tasks.keySet()) {
                BasePolling task = tasks.get(key);
                if (task != null) {
                    task.resumePolling();
                }
            }
        }
    }

    protected void pauseTasks() {
        if (tasks != null) {
            for (String key : tasks.keySet()) {
                BasePolling task = tasks.get(key);
                if (task != null) {
                    task.pause();
                }
            }
        }
    }

    /**
     * Stops every task before clearing the map, so no task keeps polling after destroy.
     */
    protected void destroyTasks() {
        if (tasks != null) {
            for (String key : tasks.keySet()) {
                BasePolling task = tasks.get(key);
                if (task != null) {
                    task.stopPolling();
                }
            }
            tasks.clear();
        }
    }

    protected void putTask(String taskKey, BasePolling task) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        // A task already stored under the same key is stopped before it is replaced, so at most
        // one stored task polls per key; the new task is started only if it is not already
        // running.
        BasePolling tmp = tasks.get(taskKey);
        if (tmp != null) {
            tmp.stopPolling();
        }
        tasks.put(taskKey, task);
        if (!task.isStarted()) {
            task.startPolling();
        }
    }

    protected void removeTask(String taskKey) {
        if (tasks != null) {
            BasePolling task = tasks.get(taskKey);
            if (task != null) {
                task.stopPolling();
            }
            tasks.remove(taskKey);
        }
    }

    protected <T extends BasePolling> T getTask(String taskKey) {
        if (tasks != null) {
            return (T) tasks.get(taskKey);
        }
        return null;
    }

    protected Handler getHandler() {
        if (mainHandler == null) {
            // Built on the main looper with this presenter as its callback, so messages sent
            // through it arrive in handleMessage on the main thread.
            mainHandler = new Handler(Looper.getMainLooper(), this);
        }
        return mainHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled.
        return true;
    }

    /**
     * Tags added here are cancelled and forgotten by cancelRequests when the page is destroyed.
     */
    protected void addRequestTag(String tag) {
        if (requestTags == null) {
            requestTags = new ArrayList<>();
        }
        requestTags.add(tag);
    }

    protected void removeHandlerCallbacks() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void cancelRequests() {
        if (requestTags != null && !requestTags.isEmpty()) {
            for (String tag : requestTags) {
                RequestManager.getInstance().cancelRequest(tag);
            }
            requestTags.clear();
        }
        // Runs even when there are no tags, and also calls cancelRequest with the presenter
        // itself.
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String url, Object response) {

    }

    @Override
    public void onHttpError(String url, int code, HttpError reason) {

    }
}
