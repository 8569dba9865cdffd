/*
 * Fetches two string lists with one HTTP request, keeps them in memory and mirrors them as JSON in
 * SharedPrefs, so the getters can rebuild them when the in-memory copies are null.
 * requestBlackWhite lets only one request run at a time. A success or a 204 error updates the
 * fields and the stored strings, then posts BlackWhiteUpdateEvent so listeners can re-read the
 * lists through the getters. After the first reply of any kind, loaded stays true and later calls
 * only repost the event without another network call.
 */
package com.lordara.video.search.business.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordara.video.search.data.BlackWhiteReq;
import com.lordara.video.search.data.BlackWhiteResp;
import com.lordara.video.search.data.event.BlackWhiteUpdateEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑白名单管理类
 */
public class BlackWhiteManager implements IHttpObserver {
    /**
     * Set by both the success and the error callback and never cleared, so once any reply arrives
     * this instance makes no further request.
     */
    private boolean loaded = false;
    /**
     * Blocks overlapping requests; both callbacks clear it.
     */
    private boolean requesting = false;
    private static BlackWhiteManager instance;
    /**
     * Null before loading or after a 204 reply; the getters then fall back to the stored JSON.
     */
    private List<String> whiteList;
    private List<String> blackList;

    private BlackWhiteManager() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static BlackWhiteManager getInstance() {
        if (instance == null) {
            instance = new BlackWhiteManager();
        }
        return instance;
    }

    public void requestBlackWhite() {
        // Reposts the event so a caller that asks after loading is still notified and can read the
        // cached lists.
        if (loaded) {
            EventBus.getDefault().post(new BlackWhiteUpdateEvent());
            return;
        }
        // A request is already running and its callback will post the event, so this call returns
        // without doing anything.
        if (requesting) {
            return;
        }
        requesting = true;
        BlackWhiteReq req = new BlackWhiteReq();
        req.execute(this, BlackWhiteResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        loaded = true;
        requesting = false;
        BlackWhiteResp resp = (BlackWhiteResp) data;
        whiteList = resp.whiteList;
        blackList = resp.blackList;
        Gson gson = new Gson();
        String wStr = gson.toJson(whiteList);
        String bStr = gson.toJson(blackList);
        // Stored under these keys so getWhiteList and getBlackList can rebuild the lists when the
        // fields are null.
        SharedPrefs.getInstance().putString("appWhiteList", wStr);
        SharedPrefs.getInstance().putString("appBlackList", bStr);
        AppLog.debug("#BlackWhite", "whiteList:" + wStr + "\nblackList:" + bStr);
        EventBus.getDefault().post(new BlackWhiteUpdateEvent());
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError httpError) {
        requesting = false;
        loaded = true;
        AppLog.debug("#BlackWhite", "onHttpError:" + errorCode);
        // A 204 reply means there are no lists: both stored copies and both fields are dropped and
        // listeners are notified. Any other error code keeps earlier lists and posts nothing.
        if (errorCode == 204) {
            SharedPrefs.getInstance().remove("appWhiteList");
            SharedPrefs.getInstance().remove("appBlackList");
            whiteList = null;
            blackList = null;
            EventBus.getDefault().post(new BlackWhiteUpdateEvent());
        }
    }

    public List<String> getWhiteList() {
        // Returns the cached list if there is one. Otherwise it parses the JSON saved by
        // onHttpSuccess and caches the result. It returns null when nothing is stored, so callers
        // must handle null.
        if (whiteList != null) {
            return whiteList;
        }
        String listStr = SharedPrefs.getInstance().getString("appWhiteList");
        if (TextUtils.isEmpty(listStr)) {
            return null;
        }
        // The TypeToken passes the ArrayList<String> element type to Gson, which generic erasure
        // would otherwise lose.
        whiteList = new Gson().fromJson(listStr, new TypeToken<ArrayList<String>>(){}.getType());
        return whiteList;
    }

    /**
     * Works like getWhiteList, but with the black-list field and the appBlackList key.
     */
    public List<String> getBlackList() {
        if (blackList != null) {
            return blackList;
        }
        String listStr = SharedPrefs.getInstance().getString("appBlackList");
        if (TextUtils.isEmpty(listStr)) {
            return null;
        }
        blackList = new Gson().fromJson(listStr, new TypeToken<ArrayList<String>>(){}.getType());
        return blackList;
    }
}
