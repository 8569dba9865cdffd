/*
 * Request observer that also receives upload progress values.
 */
package com.zalnotix.base.http.inter;

/**
 * 上传文件的观察者：进度为整数百分比
 */
public interface IHttpUploadFileObserver<T> extends IHttpObserver<T> {

    void onProgress(int progress);
}
