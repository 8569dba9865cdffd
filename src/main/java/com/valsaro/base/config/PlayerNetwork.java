package com.valsaro.base.config;

/**
 * Network change hook of the player layer.
 */
public class PlayerNetwork {
    public interface NetworkObserver {
        void onNetworkChanged(boolean connected);
    }
}
