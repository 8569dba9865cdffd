/*
 * Requests the task list and passes the tasks from each successful response to
 * TaskManager2.updateTasks. No request id is kept, so any success delivered here is applied, and
 * errors are ignored.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.business.task.TaskManager2;
import com.lordara.video.search.data.TaskReq;
import com.lordara.video.search.data.TaskResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 任务请求器
 */
public class TaskRequester implements IHttpObserver {


    public void requestTasks() {
        new TaskReq().execute(this, TaskResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        TaskResp taskResp = (TaskResp) data;

        TaskManager2.updateTasks(taskResp.tasks);
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {

    }
}
