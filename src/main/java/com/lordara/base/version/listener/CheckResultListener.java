/*
 * Plain callbacks for a version check's outcome, which CheckResultListenerProxy delivers through
 * the UI thread.
 */
package com.lordara.base.version.listener;

import com.lordara.base.version.bean.AppVInfo;

public interface CheckResultListener {

    void onStart();

    void onProgress(AppVInfo appVInfo);

    void onYes(AppVInfo appVInfo);

    void onNo(int code);
}
