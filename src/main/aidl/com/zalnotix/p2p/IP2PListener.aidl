package com.zalnotix.p2p;
interface IP2PListener {
    void onStartTask();
    void onProgress(int progress);
    void onSuccess(String path);
    void onFail(String msg);
    void onCancel();
}
