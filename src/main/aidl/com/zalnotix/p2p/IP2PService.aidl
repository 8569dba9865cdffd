package com.zalnotix.p2p;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.IP2PListener;
import com.zalnotix.p2p.IHasTasksListener;
interface IP2PService {
    boolean executeTask(in P2PTask task, IP2PListener listener);
    void executeShare(in P2PTask task);
    boolean cancel(in P2PTask task);
    void cancelAll();
    void recycle();
    void setHasTasksListener(IHasTasksListener listener);
    List<String> getTasksFileId();
    int getVersion();
    boolean isInit();
    boolean checkParams(in P2PParams p2pParams);
    void setIsDeleteFailFile(boolean isDeleteFailFile);
    void setDebug(boolean isDebug);
    void setUDPPostfixHost(String postfixHost);
    void setUDPTracker(boolean udpTracker);
    void isShare(boolean isShare);
    void isCopyLib(boolean isCopyLib);
}
