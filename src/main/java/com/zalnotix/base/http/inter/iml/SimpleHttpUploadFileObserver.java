/*
 * Upload observer inheriting SimpleHttpObserver's callbacks; it only adds onProgress.
 */
package com.zalnotix.base.http.inter.iml;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.inter.IHttpUploadFileObserver;

/**
 * 上传文件最简单的观察者：打印上传进度及请求状态
 */
public class SimpleHttpUploadFileObserver extends SimpleHttpObserver implements IHttpUploadFileObserver {

    @Override
    public void onProgress(int progress) {
        // Passes each value to L.d under the parent's tag string "SimpleHttpObserver".
        L.d("SimpleHttpObserver", "upload progress = " + progress);
    }
}
