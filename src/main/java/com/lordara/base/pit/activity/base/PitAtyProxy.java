/*
 * Abstract callback target to which a hosting PitBaseAty forwards its lifecycle, key, new-intent
 * and result events, passing itself as the first argument. Subclasses must implement onCreate and
 * getActivityName, and every other hook does nothing by default. The key hooks return nothing, so
 * they cannot consume an event: the host always returns its superclass's result afterwards.
 */
package com.lordara.base.pit.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lordara.base.app.BaseActivity;

import java.util.Map;

/**
 * activity生命周期代理类
 */
public abstract class PitAtyProxy {

    public abstract void onCreate(BaseActivity activity, Bundle savedInstanceState);

    public void onDestroy(BaseActivity activity) {
    }

    public void onPause(BaseActivity activity) {
    }

    public void onResume(BaseActivity activity) {
    }

    public void onStop(BaseActivity activity) {
    }

    public void onKeyDown(BaseActivity activity, int keyCode, KeyEvent event) {
    }

    public void onKeyLongPress(BaseActivity activity, int keyCode, KeyEvent event) {
    }

    public void onKeyMultiple(BaseActivity activity, int keyCode, int repeatCount, KeyEvent event) {
    }

    public void onKeyShortcut(BaseActivity activity, int keyCode, KeyEvent event) {
    }

    public void onKeyUp(BaseActivity activity, int keyCode, KeyEvent event) {
    }

    public void onNewIntent(BaseActivity activity, Intent intent) {
    }

    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Defaults to true, so the host counts as a reporter page unless a subclass overrides this.
     */
    protected boolean isReporterPage(BaseActivity activity) {
        return true;
    }

    /**
     * 附加信息
     */
    protected Map<String, Object> getActivityExtData(BaseActivity activity) {
        // Null by default, and the host activity returns this value unchanged from its
        // getActivityExtData.
        return null;
    }

    /**
     * activity名称
     */
    protected abstract String getActivityName(BaseActivity activity);
}
