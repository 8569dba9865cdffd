package com.valsaro.base.manager.datasource;

/**
 * Hears a play item's loading: start, failure and the start of its play flow.
 */
public interface BizzListener {
    void onStart(DataSource.LoadingStateListener.BizzType type);

    void onFailed(DataSource.LoadingStateListener.BizzType type, int errorCode, String errorMsg);

    void onPlayflowStart(PlayItem item, int startPosition);
}
