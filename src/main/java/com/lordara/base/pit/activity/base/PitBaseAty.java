/*
 * Activity base that hosts one PitAtyProxy and forwards its lifecycle, key, new-intent, result and
 * reporting callbacks to it. In onCreate it picks the proxy by getIndex() from the array that
 * getPitAtyProxy returns. If that array is missing or too short, or the slot holds null, the
 * activity finishes instead of starting the proxy. Framework callbacks run super first and then
 * the proxy, except onDestroy, which runs the proxy's hook and clears it before calling super.
 */
package com.lordara.base.pit.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lordara.base.app.BaseActivity;

import java.util.Map;

/**
 * 代理与代理调用 activity 基类
 */
public abstract class PitBaseAty extends BaseActivity {

    /**
     * Set only in onCreate from the chosen slot, and reset to null in onDestroy after its
     * onDestroy hook has run.
     */
    protected PitAtyProxy mPitAtyProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PitAtyProxy[] pitAtyProxy = getPitAtyProxy();
        // Index n needs a length of at least n + 1: getIndex() 2 needs three elements, and a
        // two-element array leads to finish().
        if (pitAtyProxy != null && pitAtyProxy.length >= getIndex() + 1) {
            mPitAtyProxy = pitAtyProxy[getIndex()];
            if (mPitAtyProxy == null) {
                // A null slot also ends the activity, and the return skips the proxy's onCreate,
                // which needs a non-null proxy.
                finish();
                return;
            }
            mPitAtyProxy.onCreate(this, savedInstanceState);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPitAtyProxy.onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPitAtyProxy.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPitAtyProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPitAtyProxy.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that finished in onCreate without obtaining a proxy.
        if (mPitAtyProxy != null) {
            mPitAtyProxy.onDestroy(this);
            mPitAtyProxy = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The proxy only observes the key event, and the value returned always comes from the
        // superclass.
        mPitAtyProxy.onKeyUp(this, keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mPitAtyProxy.onKeyDown(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        mPitAtyProxy.onKeyMultiple(this, keyCode, repeatCount, event);
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        mPitAtyProxy.onKeyLongPress(this, keyCode, event);
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        mPitAtyProxy.onKeyShortcut(this, keyCode, event);
        return super.onKeyShortcut(keyCode, event);

    }

    @Override
    protected boolean isReporterPage() {
        // These three queries are answered entirely by the proxy, with this activity passed as its
        // argument.
        return mPitAtyProxy.isReporterPage(this);
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        return mPitAtyProxy.getActivityExtData(this);
    }

    @Override
    protected String getActivityName() {
        return mPitAtyProxy.getActivityName(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mPitAtyProxy.onActivityResult(this, requestCode, resultCode, intent);
    }

    /**
     * Slot this activity reads from the proxy array, fixed by each concrete subclass.
     */
    protected abstract int getIndex();

    /**
     * Supplies the proxy array, and each intermediate base class picks one of the application
     * helper's arrays.
     */
    public abstract PitAtyProxy[] getPitAtyProxy();
}
