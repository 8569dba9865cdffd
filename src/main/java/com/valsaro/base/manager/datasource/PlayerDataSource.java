/*
 * Keeps the playlists behind a player: the caller's input items, album episodes loaded page by
 * page, related items and keyword items. It also picks which item plays now, next, previous or at
 * a given index. Public calls such as request, getCurrent, getNearBy and getVideoAt claim the
 * shared isLoadingPlayinfo flag and hand a Runnable to TaskExecutor. That Runnable resolves a
 * PlayItem and loads its data off the caller's thread. Results return through the threadNotify*
 * methods, which block while paused and post Messages to internalHandler. internalHandleMessage
 * then calls the listeners on the handler's thread, unless the source has been released or
 * canceled.
 */
package com.valsaro.base.manager.datasource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sohu.ott.ad.AdPlayerManager;
import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.TaskExecutor;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.api.exception.SohuSecurityException;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.manager.PlayInfo;
import com.valsaro.base.utils.AppContext;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 章节视频，关键词视频，关联视频的管理
 */
public final class PlayerDataSource implements DataSource {

    /**
     * Message codes handled by internalHandleMessage. MSG_LOAD_ALBUM triggers a new album page
     * load, and the notify codes carry results from worker threads back to the handler's thread.
     */
    protected static final int MSG_LOAD_ALBUM = 0x3E0;
    protected static final int MSG_NOTIFY_SUCCESS = 0x3E1;
    protected static final int MSG_NOTIFY_FAILED = 0x3E2;
    protected static final int MSG_NOTIFY_START = 0x3E3;
    protected static final int MSG_NOTIFY_VIDEOLIST = 0x3E4;
    protected static final int MSG_NOTIFY_NEXTPREVIOUS = 0x3E5;
    /**
     * Posted by threadNotifyPlayer, possibly with a delay. removeScheduledPlayerNotify removes
     * pending ones, so at most the newest play-info message stays queued.
     */
    protected static final int MSG_NOTIFY_PLAYINFO = 0x3E7;
    protected static final int MSG_NOTIFY_USER = 0x3E8;

    protected Context mContext;
    // 接口
    protected CallBack mCallback;
    /**
     * Receives the start, complete and failed events for each BizzType. release sets it to null,
     * so every notify method checks it before use.
     */
    protected LoadingStateListener mLoadingListener;

    // 加载 playinfo & nearby
    protected AtomicBoolean isLoadingPlayinfo;
    // 加载专辑名
    protected AtomicBoolean isLoadingAlbumList;
    // 加载相关视频名
    protected AtomicBoolean isLoadingRelativeVideoList;
    // 加载关键字搜索视频名
    protected AtomicBoolean isLoadingSearchVideoList;
    /**
     * Delay in milliseconds before the album list is requested again when the loaded pages do not
     * yet contain the current item.
     */
    private static final int DELAY_LOAD_ALBUM = 2000;

    protected String keyword = "";

    //是否暂停
    protected AtomicBoolean bPaused;
    /**
     * Monitor for pausing: waitPaused waits on it, while request, setCurrent, both resetting
     * setDataSource overloads and release clear bPaused and call notifyAll under it.
     */
    protected Object lockPaused = new Object();
    //是否终止
    protected AtomicBoolean bReleased;
    //此异步任务是否已取消
    protected AtomicBoolean bCanceled;

    /**
     * getNextItem waits on this monitor while the related list is still loading, and
     * isWaitingRelative is true for the duration of that wait.
     */
    private final Object lockWaitRelative = new Object();
    protected AtomicBoolean isWaitingRelative;

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that built this
     * object. Every listener callback that starts on a worker thread is delivered through it.
     */
    protected Handler internalHandler;

    // 相关video
    protected PlayList<PlayItem> relativeItems;
    /**
     * Used for list type 2 only when relativeItems is null or empty, and as the last fallback in
     * getNextItem.
     */
    protected PlayList<PlayItem> keywordItems;

    /**
     * Null until the first album page arrives, then grows by appending each later page in
     * RequestAlbumListRunnable.
     */
    protected PlayList<PlayItem> albumItems;
    // 输入
    protected PlayList<PlayItem> inputItems;

    /**
     * Filled lazily from inputItems by getCurrentPlayItem, replaced when a next, previous or index
     * request finds an item, and reset to null by both resetting setDataSource overloads.
     */
    private PlayItem currentItem;

    protected PlaylistListener playlistListener;
    protected PlayItemListener playitemListener;

    /**
     * handleException only logs this exception and sends no failure notification.
     */
    public static class GetMKeyException extends Exception {
    }

    /**
     * Passed to the PlayItem load methods. Start and failure reports are posted through the
     * handler, but onPlayflowStart calls mCallback directly on whichever thread reports it.
     */
    protected BizzListener bizzListener = new BizzListener() {
        @Override
        public void onStart(LoadingStateListener.BizzType type) {
            threadNotifyStart(type);
        }

        @Override
        public void onFailed(LoadingStateListener.BizzType type, int errorCode, String errorMsg) {
            SdkLogger.e("onFailed type:[" + type + "]" + errorCode + ",msg:" + errorMsg);
            threadNotifyFailed(type, errorCode, errorMsg);
        }

        @Override
        public void onPlayflowStart(PlayItem item, int startPosition) {
            mCallback.onStart(item, startPosition);
        }
    };

    /**
     * All flags start false. The Handler built here needs a Looper on the constructing thread;
     * Android throws a RuntimeException if there is none.
     */
    public PlayerDataSource(Context context) {
        mContext = context;
        isLoadingPlayinfo = new AtomicBoolean(false);
        isLoadingAlbumList = new AtomicBoolean(false);
        isLoadingRelativeVideoList = new AtomicBoolean(false);
        isLoadingSearchVideoList = new AtomicBoolean(false);

        bPaused = new AtomicBoolean(false);
        bReleased = new AtomicBoolean(false);
        bCanceled = new AtomicBoolean(false);
        isWaitingRelative = new AtomicBoolean(false);

        internalHandler = new InnerHandler(this);
    }

    /**
     * Holds the data source only weakly, so queued or delayed messages do not keep it alive.
     * Messages that arrive after it is collected or released are dropped.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<PlayerDataSource> mWrapper;

        InnerHandler(PlayerDataSource object) {
            mWrapper = new WeakReference<PlayerDataSource>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerDataSource played = mWrapper.get();
            if (played == null) {
                return;
            }
            // 是否已终止
            if (!played.bReleased.get() && msg != null) {
                played.internalHandleMessage(msg);
            }
        }
    }

    /**
     * Called by every threadNotify* method on a worker thread. When paused, the worker blocks
     * until a resume calls notifyAll on lockPaused. An interrupt is only printed, and the caller
     * then goes on to post its message.
     */
    protected void waitPaused() {
        if (bPaused.get()) {
            synchronized (lockPaused) {
                try {
                    SdkLogger.d("threadGet wait lockPaused");
                    lockPaused.wait();
                    SdkLogger.d("threadGet wait lockResumed");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false, without acting, when the source is released, canceled or given an unknown
     * code. Because setCurrent and setDataSource set bCanceled and only request clears it, results
     * from earlier tasks still in the queue are dropped until the next request.
     */
    protected boolean internalHandleMessage(Message msg) {
        SdkLogger.d("INTERNAL:what?" + msg.what + ",arg1:" + msg.arg1 + ",arg2:" + msg.arg2);
        if (bReleased.get()) {
            SdkLogger.w("INTERNAL:released? true");
            return false;
        }
        if (bCanceled.get()) {
            SdkLogger.w("INTERNAL:canceled? true");
            return false;
        }
        switch (msg.what) {
            case MSG_LOAD_ALBUM:
                requestAlbumList();
                break;
            case MSG_NOTIFY_SUCCESS:
                // arg1 holds the BizzType ordinal set by threadNotifySuccess, turned back into the
                // type here.
                notifySuccess(LoadingStateListener.BizzType.valueOf(msg.arg1), msg.obj);
                break;
            case MSG_NOTIFY_FAILED:
                // Only the type and code travel in the message, so the listener always gets an
                // empty error text on this path.
                notifyFailed((LoadingStateListener.BizzType) msg.obj, msg.arg1, "");
                break;
            case MSG_NOTIFY_START:
                notifyStart((LoadingStateListener.BizzType) msg.obj);
                break;
            case MSG_NOTIFY_VIDEOLIST:
                notifyPlayerList(msg.arg1, (PlayList<PlayItem>) msg.obj);
                break;
            case MSG_NOTIFY_NEXTPREVIOUS:
                // threadNotifyNextPrevious encodes each flag as 1 or 0.
                notifyNextPreviousState(msg.arg1 == 1, msg.arg2 == 1);
                break;
            case MSG_NOTIFY_PLAYINFO: {
                // While paused, the play info is discarded, not deferred; a new request is needed
                // to get it again.
                if (bPaused.get()) {
                    SdkLogger.w("try to notify playinfo, but bPaused");
                    break;
                }
                // arg2 carries the type ordinal. arg1 holds the delay used when the message was
                // scheduled and is not read here.
                LoadingStateListener.BizzType type = LoadingStateListener.BizzType.valueOf(msg.arg2);
                PlayItem item = (PlayItem) msg.obj;
                PlayInfo info = item.createPlayInfo();
                if (info != null) {
                    // Every delivered PlayInfo is marked as having a next item.
                    info.putNextExist(true);
                }
                notifyPlayer(type, item, info);
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * After DELAY_LOAD_ALBUM ms the handler calls requestAlbumList, which starts a new worker if
     * no album load is running.
     */
    private void loadAlbumListDelay() {
        internalHandler.sendEmptyMessageDelayed(MSG_LOAD_ALBUM, DELAY_LOAD_ALBUM);
    }

    /**
     * The third argument is true when the list is null or can load more. The fourth is true only
     * for the album list (type 1) when the current item can be downloaded.
     */
    private void notifyPlayerList(int listtype, PlayList<PlayItem> list) {
        if (playlistListener != null) {
            playlistListener.onPlaylistUpdated(PlayItem.PlayItemUtil.itemsToBuilders(list),
                    listtype,
                    list == null || list.needLoadMore(),
                    1 == listtype && getCurrentPlayItem().canDownload());
        }
    }

    /**
     * A null or empty info is reported as failure 4006. Otherwise the play-item listener runs
     * first (when both it and mCallback are set), then mCallback.onPlayInfo, then the success
     * notification.
     */
    private void notifyPlayer(LoadingStateListener.BizzType type, PlayItem item, PlayInfo info) {
        if (null != info && !info.isEmpty()) {
            // 进行回调
            if (null != mCallback) {
                if (null != playitemListener) {
                    SdkLogger.d("item: " + item.debug() + ",next?" + isNextExist() +
                            ",prev?" + isPreviousExist() + ",item.index:" + item.index +
                            "item.hasAlbum()：" + item.hasAlbum() +
                            ",albumItems.leftOver():" + (albumItems == null ? 0 : albumItems.leftOver()));
                    SohuPlayitemBuilder playitem = item.toBuilder();
                    playitemListener.onPlayItemChanged(playitem, item.index, getCurrentListType());
                    SdkLogger.d("notifyPlayer " + (item.hasAlbum() && (albumItems == null || albumItems.size() == 0)));
                }
                mCallback.onPlayInfo(info);
            } else {
                SdkLogger.d("mCallback == null");
            }
            notifySuccess(type, info);
            // Cleared after delivery, so a later play-info notification for the same item starts
            // from position 0.
            item.startPosition = 0;

        } else {
            SdkLogger.w("notifyCallback detail:info.isEmpty()");
            notifyFailed(type, 4006, "info empty");
        }
    }

    /**
     * Returns 0 while inputItems.leftOver() is non-negative. Otherwise it returns 1 when the
     * current item or the album list can move forward or back, and 2 in all other cases.
     */
    private int getCurrentListType() {
        int ret = 1;
        if (inputItems.leftOver() >= 0) {
            ret = 0;
        } else {
            PlayItem item = getCurrentPlayItem();
            SdkLogger.d("getVideoList: albumItems != null?" + (albumItems != null)
                            + ",albumItems.hasNext()?" + (albumItems != null && albumItems.hasNext())
                            + ",albumItems.hasPreviouse()?" + (albumItems != null && albumItems.hasPreviouse())
            );
            if (item.hasNextWithinAlbum() ||
                    item.hasPreviousWithinAlbum() ||
                    (albumItems != null && (albumItems.hasNext() || albumItems.hasPreviouse()))
                    ) {
                SdkLogger.d("getVideoList: album:next?" + item.hasNextWithinAlbum() + ",previous?" + item.hasPreviousWithinAlbum());
            } else if (relativeItems != null && relativeItems.size() > 0) {
                ret = 2;
                SdkLogger.d("getVideoList: relative");
            } else {
                ret = 2;
                SdkLogger.d("getVideoList: keywordItems");
            }
        }
        return ret;
    }

    /**
     * Type 0 is the input list, 1 the album list and 2 the related list, or the keyword list when
     * the related list is null or empty. Any other type gives null.
     */
    @Override
    public PlayList<PlayItem> getVideoList(int listType) {
        switch (listType) {
            case 0:
                return inputItems;
            case 1:
                return albumItems;
            case 2:
                if (relativeItems != null && relativeItems.size() > 0) {
                    return relativeItems;
                } else {
                    return keywordItems;
                }
        }
        return null;
    }

    /**
     * Blocking network call through the shared player client, so it must run on a worker thread.
     */
    protected <T> T syncRequest(RequestParam<T> param) throws SohuParseException, SohuPlayerException {
        return AppContext.getInstance().getPlayerClient().request(param);
    }

    protected void notifyNextPreviousState(boolean nextExist, boolean previousExist) {
        if (mLoadingListener != null) {
            mLoadingListener.notifyNextPreviousState(nextExist, previousExist);
        }
    }

    /**
     * Runs on a worker thread. It may block in waitPaused, then posts the list for
     * notifyPlayerList on the handler thread.
     */
    protected void threadNotifyVideoList(int listType, PlayList<PlayItem> list) {
        SdkLogger.d("threadNotifyVideoList:" + listType + ",list total:" + (list == null ? 0 : list.getTotal()));
        waitPaused();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_VIDEOLIST;
        msg.arg1 = listType;
        msg.obj = list;
        internalHandler.sendMessage(msg);
    }

    /**
     * Returns false in every case, as isPreviousExist does.
     */
    @Override
    public boolean isNextExist() {
        return false;
    }

    @Override
    public boolean isPreviousExist() {
        return false;
    }

    /**
     * Removes both immediate and delayed play-info messages that are still queued.
     */
    protected final void removeScheduledPlayerNotify() {
        SdkLogger.d("removeScheduledPlayerNotify");
        if (internalHandler != null) {
            internalHandler.removeMessages(MSG_NOTIFY_PLAYINFO);
        }
    }

    /**
     * The flags travel as 1 or 0 in arg1 and arg2 and are decoded back to booleans in
     * internalHandleMessage.
     */
    protected final void threadNotifyNextPrevious(boolean nextExist, boolean previousExist) {
        SdkLogger.d("threadNotifyNextPrevious:" + nextExist + "," + previousExist);
        waitPaused();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_NEXTPREVIOUS;
        msg.arg1 = nextExist ? 1 : 0;
        msg.arg2 = previousExist ? 1 : 0;
        if (internalHandler != null) {
            internalHandler.sendMessage(msg);
        }
    }

    /**
     * 通知相关操作开始
     */
    protected final void notifyStart(LoadingStateListener.BizzType type) {
        // Called directly on the caller's thread, unlike threadNotifyStart, which goes through the
        // handler.
        if (mLoadingListener != null) {
            mLoadingListener.onStartLoading(type);
            SdkLogger.d("notify start:" + type);
        }
    }

    /**
     * <p>通知相关操作成功</p>
     *
     * @param info 操作结果
     */
    protected final void notifySuccess(LoadingStateListener.BizzType type, Object info) {
        // Nothing is delivered once release has run.
        if (bReleased.get()) {
            return;
        }
        SdkLogger.w("notifySuccess : type = " + type);
        if (mLoadingListener != null) {
            mLoadingListener.onLoadingComplete(type, info);
        } else {
            SdkLogger.w("notifySuccess : listener == null");
        }
    }

    /**
     * <p>通知相关操作失败</p>
     *
     * @param errorCode 错误码
     */
    protected final void notifyFailed(LoadingStateListener.BizzType type, int errorCode, String errorMsg) {
        // Nothing is delivered after release. The trailing null is passed as the listener's last
        // argument.
        if (bReleased.get()) {
            return;
        }
        if (mLoadingListener != null) {
            SdkLogger.w("notifyFailed : (" + type + ")" + errorCode + "(" + errorMsg + ")");
            mLoadingListener.onLoadingFailed(type, errorCode, errorMsg, null);
        } else {
            SdkLogger.w("notifyFailed : listener == null(" + type + ")" + errorCode + "(" + errorMsg + ")");
        }
    }

    /**
     * The type goes into arg1 as its ordinal because Message carries ints, and
     * internalHandleMessage rebuilds it.
     */
    protected final void threadNotifySuccess(LoadingStateListener.BizzType type, Object info) {
        SdkLogger.d("threadNotifySuccess : (" + type + ")");
        waitPaused();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_SUCCESS;
        msg.obj = info;
        msg.arg1 = type.ordinal();
        if (internalHandler != null) {
            internalHandler.sendMessage(msg);
        }
    }

    /**
     * Convenience overload that passes an empty error text.
     */
    protected final void threadNotifyFailed(LoadingStateListener.BizzType type, int errorCode) {
        threadNotifyFailed(type, errorCode, "");
    }

    /**
     * Lets worker code, such as bizzListener.onStart, report a start on the handler thread.
     */
    protected final void threadNotifyStart(LoadingStateListener.BizzType t) {
        SdkLogger.d("threadNotifyStart : " + t);
        waitPaused();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_START;
        msg.obj = t;
        if (internalHandler != null) {
            internalHandler.sendMessage(msg);
        }
    }

    /**
     * errorInfo is only logged here; the message carries just the type and errorCode.
     */
    protected final void threadNotifyFailed(LoadingStateListener.BizzType type, int errorCode, String errorInfo) {
        SdkLogger.w("threadNotifyFailed : (" + type + ")" + errorCode + "(" + errorInfo + ")");
        waitPaused();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_FAILED;
        msg.obj = type;
        msg.arg1 = errorCode;
        if (internalHandler != null) {
            internalHandler.sendMessage(msg);
        }
    }

    @Override
    public void requestVideoList(int listType) {

    }

    protected Handler getRequestHandler() {
        return internalHandler;
    }

    /**
     * The checks run in order, so an exception matching several branches gets the first code. For
     * example, an IOException gives 4003 with its own message, and an IndexOutOfBoundsException
     * falls to 4000.
     */
    protected void handleException(LoadingStateListener.BizzType type, Exception e) {
        SdkLogger.e("type:[" + type + "]" + e.toString());
        e.printStackTrace();
        if (e instanceof SohuParseException) {
            SdkLogger.e(e.toString());
            threadNotifyFailed(type, 4002, "parse error");
        } else if (e instanceof SohuSecurityException) {
            SdkLogger.e(e.toString());
            threadNotifyFailed(type, 4001, "illegal appkey");
        } else if (e instanceof SohuPlayerException) {
            SdkLogger.e(e.toString());
            threadNotifyFailed(type, 4002, e.getMessage());
        } else if (e instanceof IOException) {
            SdkLogger.e(e.toString());
            threadNotifyFailed(type, 4003, e.getMessage());
        } else if (e instanceof UnsupportedOperationException) {
            SdkLogger.e(e.toString());
            threadNotifyFailed(type, 4011, "not surport");
        } else if (e instanceof GetMKeyException) {
            SdkLogger.e(e.toString());
        } else {
            threadNotifyFailed(type, 4000, e.getMessage());
        }
    }

    /**
     * The first call caches inputItems' current item. Later calls return the cache until
     * setDataSource clears it or navigation replaces it.
     */
    private PlayItem getCurrentPlayItem() {
        if (currentItem == null) {
            currentItem = inputItems.getCurrentItem();
        }
        return currentItem;
    }

    /**
     * Any earlier queued play-info message is removed first. For example, calling with 500 ms and
     * then with 0 before the first fires delivers only the second.
     */
    protected final void threadNotifyPlayer(LoadingStateListener.BizzType type, PlayItem item, int delayMillis) {
        SdkLogger.d("threadNotifyPlayer:" + type + ",delayMillis:" + delayMillis);
        waitPaused();
        removeScheduledPlayerNotify();
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_PLAYINFO;
        msg.arg1 = delayMillis;
        msg.arg2 = type.ordinal();
        msg.obj = item;
        if (internalHandler != null) {
            if (delayMillis > 0) {
                internalHandler.sendMessageDelayed(msg, delayMillis);
            } else {
                internalHandler.sendMessage(msg);
            }
        } else {
            SdkLogger.w("threadNotifyPlayer: internalHandler == null");
        }
    }

    /**
     * Does nothing when checkAdvert is false. When no ad player proxy exists and the item is a
     * PartnerItem marked paid with a null key, it reports TVMKEYFAILED with code 50000 directly on
     * the worker thread and does not play.
     */
    private void checkAdvertAndPlay(PlayItem item, boolean checkAdvert) {
        SdkLogger.d("checkAdvert?" + checkAdvert);
        boolean mKeyEnable = item instanceof PartnerItem;
        if (checkAdvert) {
            if(item != null && AdPlayerManager.getInstance().getAdPlayerProxy() == null) {
                PartnerItem tvItem = null;
                try {
                    tvItem = (PartnerItem) item;
                } catch (Exception e) {
                    SdkLogger.d("checkAdvertAndPlay PlayItem2PartnerItem invalid");
                }

                if (tvItem != null) {
                    SdkLogger.d("tvItem.getmKey(): " + tvItem.getmKey() + ",tvItem.fee: " + tvItem.fee + ",tvItem.tvSetIsFee: " + tvItem.tvSetIsFee);
                    /**
                     * true: 会员节目或付费节目
                     */
                    boolean isFee = (tvItem.fee != 2 && tvItem.tvSetIsFee == 1);
                    /**
                     * 非会员电视剧鉴权失败
                     */
                    if (null == tvItem.getmKey() && isFee) {

                        SdkLogger.d("会员电视剧鉴权失败tvItem.fee=" + tvItem.fee + "tvItem.tvSetIsFee=" + tvItem.tvSetIsFee);
                        notifyFailed(LoadingStateListener.BizzType.TVMKEYFAILED, 50000, "mKey为空，但是该影片为付费影片，检查setDatasource中isSohuVip和isFeeVideo字段是否正确设置");
                        return;
                    }
                }
            }
            // Reached both when the fee check passes and when an ad player proxy exists. It posts
            // play info immediately.
            threadNotifyPlayer(LoadingStateListener.BizzType.PLAYINFO, item, 0);
        }
    }

    /**
     * Runs on a TaskExecutor thread and holds the data source weakly. Whatever the outcome, it
     * clears isLoadingPlayinfo at the end so the next play-info request can start.
     */
    private static class GetCurrentRunnable implements Runnable {
        private WeakReference<PlayerDataSource> mWrapper;
        private boolean mCheckAdvertise;

        GetCurrentRunnable(PlayerDataSource manager, boolean checkAdvertise) {
            mWrapper = new WeakReference<PlayerDataSource>(manager);
            mCheckAdvertise = checkAdvertise;
        }

        @Override
        public void run() {
            PlayerDataSource dataSource = mWrapper.get();
            if (dataSource == null) {
                return;
            }
            try {
                PlayItem playInfo = dataSource.getCurrentPlayItem();
                if (playInfo == null) {
                    SdkLogger.w("current PlayItem: null");
                    // No current item: failure 4006 is posted with an empty message.
                    dataSource.threadNotifyFailed(LoadingStateListener.BizzType.PLAYINFO, 4006, "");
                } else {
                    // The item loads its play data and reports start and failure through
                    // bizzListener. The fee check and the play-info post follow only if this
                    // returns without throwing.
                    playInfo.runnableGetCurrent(dataSource.bizzListener);
                    dataSource.checkAdvertAndPlay(playInfo, mCheckAdvertise);
                }
            } catch (Exception e) {
                dataSource.handleException(LoadingStateListener.BizzType.PLAYINFO, e);
            }
            // Reached after both success and handled exceptions. Otherwise getCurrent, getNearBy
            // and getVideoAt would refuse to run again.
            dataSource.isLoadingPlayinfo.set(false);
        }
    }

    /**
     * <p>请求一个播放信息，并执行回调，或异常通知
     * </p>
     *
     * @param refresh 是否检查广告并通知播放
     * @return 是否真的去执行请求
     */
    protected final boolean getCurrent(boolean refresh) {
        // isLoadingPlayinfo is shared with getNearBy and getVideoAt, so only one of the three
        // tasks runs at a time. A call made while one is running returns false and does nothing.
        if (isLoadingPlayinfo.get()) {
            SdkLogger.w("getCurrent is already loading state. Waiting...");
            return false;
        }
        isLoadingPlayinfo.set(true);
        notifyStart(LoadingStateListener.BizzType.PLAYINFO);
        TaskExecutor.getInstance().executePlayerDataSourceTask(new GetCurrentRunnable(this, refresh));
        return true;
    }


    /**
     * 获取前一个
     */
    private PlayItem getPreviousItem(boolean force, BizzListener listener) {
        // While inputItems.leftOver() is non-negative, steps back in the input list and stamps the
        // play order as the index. After that it uses the album list if it is positioned and has a
        // previous item. Failing both, it asks the current item to load its previous neighbour,
        // and an exception there yields null.
        PlayItem gotPreItem = null;
        if (inputItems.leftOver() >= 0) {
            gotPreItem = inputItems.getPreviousItem();
            if (gotPreItem != null) {
                gotPreItem.index = inputItems.getPlayOrder();
            }
        } else {
            PlayItem currentItem = getCurrentPlayItem();
            if (albumItems != null && albumItems.getPlayOrder() > -1 && albumItems.hasPreviouse()) {
                SdkLogger.d("getNextItem previous within album list");
                gotPreItem = albumItems.getPreviousItem();
            } else if (currentItem.hasPreviousWithinAlbum()) {
                SdkLogger.d("getPreviousItem previous within album");
                try {
                    if (currentItem.runnableGetNearBy(false, listener)) {
                        gotPreItem = currentItem;
                    }
                } catch (Exception e) {
                }
            }
        }
        return gotPreItem;
    }

    /**
     * 获取下一个
     */
    private PlayItem getNextItem(BizzListener listener) {
        // Tries, in order: the next input item, the next loaded album item, the current item's
        // next neighbour from the server, waiting for the related list and retrying, a random
        // related item, and the keyword list's current item. It returns null if none applies.
        PlayItem gotNextItem = null;
        if (inputItems.hasNext()) {
            gotNextItem = inputItems.getNextItem();
            gotNextItem.index = inputItems.getPlayOrder();
        } else {
            // Parks the input order at size(), one past the last index, before falling back to the
            // other sources.
            inputItems.setPlayOrder(inputItems.size());
            SdkLogger.d("getNextItem null from inputs");
            PlayItem currentItem = getCurrentPlayItem();
            if (albumItems != null && albumItems.getPlayOrder() > -1 && albumItems.hasNext()) {
                SdkLogger.d("getNextItem next within album list");
                gotNextItem = albumItems.getNextItem();
            } else if (currentItem.hasNextWithinAlbum()) {
                try {
                    SdkLogger.d("getNextItem next from server");
                    // If the nearby load reports false, null is returned and the caller posts
                    // failure 4007.
                    if (!currentItem.runnableGetNearBy(true, listener)) {
                        return gotNextItem;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gotNextItem = currentItem;
            } else if (isLoadingRelativeVideoList.get()) {
                // Blocks the worker on lockWaitRelative until it is notified, then runs the whole
                // selection again from the start.
                synchronized (lockWaitRelative) {
                    try {
                        isWaitingRelative.set(true);
                        SdkLogger.d("getNextItem lockWaitRelative.wait()");
                        lockWaitRelative.wait();
                        isWaitingRelative.set(false);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                gotNextItem = getNextItem(listener);
            } else if (relativeItems != null && relativeItems.size() > 0) {
                // Example: with 5 related items the pick is 0 to 4, and the same number is stored
                // as the item's index.
                int randIndex = new Random().nextInt(relativeItems.size());
                SdkLogger.d("getNextItem next within relative  nextInt:" + randIndex);
                gotNextItem = relativeItems.get(randIndex);
                gotNextItem.index = randIndex;
            } else if (keywordItems != null && keywordItems.size() > 0) {
                SdkLogger.d("getNextItem next within keyword");
                gotNextItem = keywordItems.getCurrentItem();
                gotNextItem.index = keywordItems.getPlayOrder();
            } else {
                SdkLogger.d("getNextItem no next item found");
            }
        }
        return gotNextItem;
    }


    /**
     * Runs one next or previous move on a TaskExecutor thread. A miss posts NEXTPREVIOUS failure
     * 4007 for next or 4012 for previous; a hit becomes the current item and is loaded and played.
     */
    private static class GetNearbyRunnable implements Runnable {
        private WeakReference<PlayerDataSource> mWrapper;
        private boolean mNext;
        private boolean mIsAuto;

        GetNearbyRunnable(PlayerDataSource playerDataSource, boolean next, boolean isAuto) {
            mWrapper = new WeakReference<PlayerDataSource>(playerDataSource);
            mNext = next;
            mIsAuto = isAuto;
        }

        @Override
        public void run() {
            PlayerDataSource dataSource = mWrapper.get();
            if (dataSource == null) {
                return;
            }
            try {
                PlayItem retitem = null;
                if (mNext) {
                    retitem = dataSource.getNextItem(dataSource.bizzListener);
                } else {
                    retitem = dataSource.getPreviousItem(false, dataSource.bizzListener);
                }
                if (retitem == null) {
                    SdkLogger.e("getNearBy item = null");
                    dataSource.threadNotifyFailed(LoadingStateListener.BizzType.NEXTPREVIOUS,
                            mNext ? 4007 : 4012);
                } else {
                    SdkLogger.d("getNearBy item != null");
                    // The channel code depends only on whether the move was automatic or
                    // user-started.
                    retitem.setChanneled(mIsAuto ? "1300010001" : "1300020001");
                    dataSource.clearListWhenPlayitemChange(dataSource.currentItem, retitem);
                    // Replaced before the load, so getCurrentPlayItem already returns the new item
                    // even if the load then throws.
                    dataSource.currentItem = retitem;
                    retitem.runnableGetCurrent(dataSource.bizzListener);
                    dataSource.checkAdvertAndPlay(retitem, true);
                }
            } catch (Exception e) {
                dataSource.handleException(LoadingStateListener.BizzType.NEXTPREVIOUS, e);
            }
            // Always cleared at the end, releasing the guard taken in getNearBy.
            dataSource.isLoadingPlayinfo.set(false);
        }
    }

    /**
     * <p>请求一个播放信息，执行回调播放信息或异常通知
     * </p>
     *
     * @param next 是否请求下一个（false为请求前一个，true为请求下一个）
     * @return 是否真的去执行请求
     */
    protected boolean getNearBy(boolean next, boolean isAuto) {
        // Shares the isLoadingPlayinfo guard with getCurrent and getVideoAt and returns false
        // while any of them runs. notifyStart fires synchronously before the task is queued.
        if (isLoadingPlayinfo.get()) {
            SdkLogger.w("getNearBy is already loading state. Waiting...");
            return false;
        }
        isLoadingPlayinfo.set(true);
        notifyStart(LoadingStateListener.BizzType.NEXTPREVIOUS);
        TaskExecutor.getInstance().executePlayerDataSourceTask(new GetNearbyRunnable(this, next, isAuto));
        return true;
    }

    private void clearListWhenPlayitemChange(PlayItem currentItem, PlayItem retitem) {
    }


    /**
     * Scans the loaded album items for the first whose vid matches the current item and sets the
     * play order to its position. For example, a match at the third element sets order 2. It
     * returns false when there is no current item, no album or no match.
     */
    private boolean checkIndexofCurrent() {
        if (currentItem != null && albumItems != null && albumItems.size() > 0) {
            int index = -1;
            for (PlayItem item : albumItems) {
                index++;
                SdkLogger.d("checkIndexofCurrent:checking " + index);
                if (currentItem.getVid() == item.getVid()) {
                    // match
                    albumItems.setPlayOrder(index);
                    SdkLogger.d("checkIndexofCurrent:" + index + ",order:" + albumItems.getPlayOrder() + ",ordertype:" + albumItems.getPlayOrderType());
                    return true;
                }
            }
        }
        SdkLogger.d("checkIndexofCurrent: not found");
        return false;
    }

    /**
     * Loads the next album page on a worker thread: page 1 when albumItems is null, otherwise
     * current page plus one, 20 items per page. The result is appended and the page and total are
     * recorded. The list is always posted to the playlist listener, even when the result is null.
     */
    private static class RequestAlbumListRunnable implements Runnable {
        private WeakReference<PlayerDataSource> mWrapper;

        RequestAlbumListRunnable(PlayerDataSource playerDataSource) {
            mWrapper = new WeakReference<PlayerDataSource>(playerDataSource);
        }

        @Override
        public void run() {
            PlayerDataSource dataSource = mWrapper.get();
            if (dataSource == null) {
                return;
            }
            try {
                int page = dataSource.albumItems == null ? 1 : dataSource.albumItems.getCurrentPage() + 1;
                PlayList<PlayItem> result = null;
                // Requires currentItem to be set; requestAlbumList checks this before it queues
                // the task.
                result = dataSource.currentItem.runnableGetAlbumList(page, 20,
                        dataSource.bizzListener);
                SdkLogger.d("requestAlbumList :page=" + page + " vid:" + dataSource.currentItem.getVid() + " sid:"
                        + dataSource.currentItem.getSid());

                if (result != null) {
                    if (dataSource.albumItems == null) {
                        dataSource.albumItems = new PlayList<PlayItem>();
                    }
                    dataSource.albumItems.addAll(result);
                    dataSource.albumItems.setCurrentPage(page);
                    dataSource.albumItems.setPageSize(20);
                    dataSource.albumItems.setTotal(result.getTotal());
                    // If the current item is still not in the loaded pages, another page is
                    // requested after 2 s. This chains until it is found or needLoadMore turns
                    // false.
                    if (!dataSource.checkIndexofCurrent()) {
                        dataSource.loadAlbumListDelay();
                    }
                }
                dataSource.threadNotifyVideoList(1, dataSource.albumItems);
            } catch (Exception e) {
                dataSource.handleException(LoadingStateListener.BizzType.ALBUMVIDEOLIST, e);
            }
            SdkLogger.d("after albumlist :result size=" + (dataSource.albumItems == null ? 0 : dataSource.albumItems.size()));
            // Cleared after success or a handled exception, so requestAlbumList can start another
            // load.
            dataSource.isLoadingAlbumList.set(false);
        }
    }

    /**
     * Loads only when the current item has an album and the album list is null or can load more.
     * Otherwise it posts the existing album list straight to the listener. It returns false only
     * when a load is already running.
     */
    public boolean requestAlbumList() {
        if (isLoadingAlbumList.get()) {
            SdkLogger.w("requestAlbumVideoList is already loading state. Waiting...");
            return false;
        }
        boolean needLoadMore = currentItem != null && currentItem.hasAlbum();
        SdkLogger.d("requestAlbumList currentItem.hasAlbum():" + needLoadMore
                        + " needloadmore?" + (albumItems == null || albumItems.needLoadMore())
        );

        if (needLoadMore && (albumItems == null || albumItems.needLoadMore())) {
            isLoadingAlbumList.set(true);
            SdkLogger.d("requestAlbumList start");
            notifyStart(LoadingStateListener.BizzType.ALBUMVIDEOLIST);
            TaskExecutor.getInstance().executePlayerDataSourceTask(new RequestAlbumListRunnable(this));
        } else {
            notifyPlayerList(1, albumItems);
        }
        return true;
    }

    /**
     * Plays the item at mIndex in list type mType on a worker thread. An index outside the list
     * throws inside the try and is reported through handleException as VIDEOAT.
     */
    private static class GetVideoAtRunnable implements Runnable {

        private WeakReference<PlayerDataSource> mWrapper;
        private int mIndex;
        private int mType;
        private boolean mIsAuto;

        GetVideoAtRunnable(PlayerDataSource dataSource, int index, int type, boolean isAuto) {
            mWrapper = new WeakReference<PlayerDataSource>(dataSource);
            mIndex = index;
            mType = type;
            mIsAuto = isAuto;
        }

        @Override
        public void run() {
            PlayerDataSource dataSource = mWrapper.get();
            if (dataSource == null) {
                return;
            }
            try {
                PlayList<PlayItem> list = dataSource.getVideoList(mType);
                // A null list only logs a warning; no failure is sent, and the loading flag is
                // still cleared below.
                if (list == null) {
                    SdkLogger.w("list == null");
                }
                PlayItem item = list == null ? null : list.get(mIndex);
                if (item != null) {
                    item.setChanneled(mIsAuto ? "1300010001" : "1300020001");
                    dataSource.currentItem = item;
                    item.runnableGetCurrent(dataSource.bizzListener);
                    item.index = mIndex;
                    dataSource.checkAdvertAndPlay(item, true);
                    // The list's play order is moved only after the play-info post, and only when
                    // no exception occurred earlier.
                    list.setPlayOrder(mIndex);
                } else {
                    SdkLogger.w("getVideoAt item == null");
                }
            } catch (Exception e) {
                dataSource.handleException(LoadingStateListener.BizzType.VIDEOAT, e);
            }
            dataSource.isLoadingPlayinfo.set(false);
        }
    }

    /**
     * 获取指定序列视频的播放信息
     *
     * @param index  index
     * @param type   列表类型
     * @param isAuto 是否自动
     */
    protected boolean getVideoAt(int index, int type, boolean isAuto) {
        // Uses the same single-task guard as getCurrent and getNearBy and returns false while one
        // is running.
        SdkLogger.d("getVideoAt starting..." + type);
        if (isLoadingPlayinfo.get()) {
            SdkLogger.w("getVideoAt is already loading state. Waiting...");
            return false;
        }
        isLoadingPlayinfo.set(true);
        notifyStart(LoadingStateListener.BizzType.VIDEOAT);
        TaskExecutor.getInstance().executePlayerDataSourceTask(new GetVideoAtRunnable(this, index, type, isAuto));
        return true;
    }


    @Override
    public void setCurrent(Bundle params) {
        // Requires a non-null Bundle but reads none of its values. It cancels delivery of queued
        // results and wakes any paused worker.
        if (params == null) {
            throw new IllegalArgumentException("params should not be null");
        }
        bCanceled.set(true);

        if (bPaused.get()) {
            synchronized (lockPaused) {
                bPaused.set(false);
                lockPaused.notifyAll();
                SdkLogger.d("bPaused resume in setCurrent");
            }
        }
    }

    @Override
    public final void request(int type, Bundle params) {
        // Ignored after release. It clears bCanceled so results flow again and wakes paused
        // workers. Type 0 loads the current item (refresh defaults to true), 1 the next, 2 the
        // previous, and 3 the one at "index" in "listtype", where both keys must be present. Other
        // types do nothing.
        if (isReleased()) {
            SdkLogger.w("request after bReleased. Type:" + type);
            return;
        }
        SdkLogger.w("request Type:" + type);
        bCanceled.set(false);
        if (bPaused.get()) {
            synchronized (lockPaused) {
                bPaused.set(false);
                lockPaused.notifyAll();
                SdkLogger.d("bPaused resume by type:" + type);
            }
        }

        boolean isAuto = true;
        if (null != params) {
            // is_auto defaults to true when absent; it picks the channel code set on the chosen
            // item.
            isAuto = params.getBoolean("is_auto", true);
        }
        switch (type) {
            case 0:
                boolean refresh = params != null ? params.getBoolean("refresh", true) : true;
                getCurrent(refresh);
                break;
            case 1:
                getNearBy(true, isAuto);
                break;
            case 2:
                getNearBy(false, isAuto);
                break;
            case 3:
                if (params != null) {
                    int index = params.getInt("index", -1);
                    if (index == -1) {
                        SdkLogger.w("REQUEST_TYPE_INDEX with an invalid ID");
                        break;
                    }
                    int listType = params.getInt("listtype", -1);
                    if (listType == -1) {
                        SdkLogger.w("REQUEST_EXTRA_LISTTYPE with an invalid ID");
                        break;
                    }
                    getVideoAt(index, listType, isAuto);
                }
                break;
        }
    }

    @Override
    public final void release() {
        // Runs once. Paused workers are woken, and their later posts are dropped by the handler's
        // release check. The callbacks are nulled and all queued messages, including delayed album
        // loads, are removed.
        if (!bReleased.get()) {
            bReleased.set(true);
            if (bPaused.get()) {
                synchronized (lockPaused) {
                    bPaused.set(false);
                    lockPaused.notifyAll();
                }
            }
            mCallback = null;
            mLoadingListener = null;
            if (internalHandler != null) {
                internalHandler.removeCallbacksAndMessages(null);
            }
            // Overridable hook for subclass cleanup, called last in release.
            internalRelease();
        }
    }

    @Override
    public final void pause() {
        // No thread is stopped here; each worker blocks at its next threadNotify* call until a
        // resume.
        bPaused.set(true);
        SdkLogger.d("bPaused");
    }

    @Override
    public final void setPlayerCallback(CallBack cb) {
        this.mCallback = cb;
    }

    @Override
    public final void setOnLoadingstateListener(LoadingStateListener l) {
        this.mLoadingListener = l;
    }

    protected final boolean isReleased() {
        // Null-safe read of the release flag.
        return bReleased != null && bReleased.get();
    }

    @Override
    public boolean isExpired(int timeout) {
        PlayItem item = getCurrentPlayItem();
        if (item != null) {
            return item.isExpired(timeout);
        }
        return false;
    }

    @Override
    public void setDataSource(SohuPlayitemBuilder item) {
        // Cancels delivery of queued results and wakes paused workers. It replaces the inputs with
        // this one item and clears currentItem so the next lookup reads the new input.
        bCanceled.set(true);
        if (bPaused.get()) {
            synchronized (lockPaused) {
                bPaused.set(false);
                lockPaused.notifyAll();
                SdkLogger.d("bPaused resume in setCurrent");
            }
        }
        PlayItem mine = PlayItem.PlayItemUtil.valueOf(item);
        if (inputItems == null) {
            inputItems = new PlayList<PlayItem>();
        } else {
            inputItems.clear();
        }
        inputItems.add(mine);
        currentItem = null;
    }

    @Override
    public void appendDataSource(SohuPlayitemBuilder item) {
        if (inputItems == null) {
            inputItems = new PlayList<PlayItem>();
        }
        PlayItem mine = PlayItem.PlayItemUtil.valueOf(item);
        inputItems.add(mine);
    }

    @Override
    public void setDataSource(ArrayList<SohuPlayitemBuilder> items, int playIndex) {
        bCanceled.set(true);
        if (bPaused.get()) {
            synchronized (lockPaused) {
                bPaused.set(false);
                lockPaused.notifyAll();
                SdkLogger.d("bPaused resume in setCurrent");
            }
        }
        ArrayList<PlayItem> retItems = PlayItem.PlayItemUtil.buildersToItems(items);
        if (inputItems == null) {
            inputItems = new PlayList<PlayItem>();
        } else {
            inputItems.clear();
        }
        inputItems.addAll(retItems);
        inputItems.setPlayOrder(playIndex);
        currentItem = null;
    }

    @Override
    public void appendDataSource(ArrayList<SohuPlayitemBuilder> items) {
        if (inputItems == null) {
            inputItems = new PlayList<PlayItem>();
        }
        ArrayList<PlayItem> retItems = PlayItem.PlayItemUtil.buildersToItems(items);
        inputItems.addAll(retItems);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if ("KTEST".equals(this.keyword)) {
            this.keyword = "";
        }
    }

    protected void internalRelease() {
    }

    @Override
    public void setPlaylistListener(PlaylistListener l) {
        playlistListener = l;
    }

    @Override
    public void setPlayItemlistener(PlayItemListener l) {
        playitemListener = l;
    }
}
