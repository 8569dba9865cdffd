/*
 * Turns a set of per-definition addresses into the playable sources of one item, and carries the
 * values the player reads beside them. valueOf walks the addresses in a fixed order. add wraps
 * each non-empty one in a network single-file source at normal rate, with the stream type guessed
 * by streamTypeOf from the address's ending, and stores it in a ResultList as a local (type 0)
 * Result. Extra values sit in a private Bundle; putNextExist writes one and getStringFromKey reads
 * them.
 */
package com.valsaro.base.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.base.manager.strategy.Result;
import com.valsaro.base.manager.strategy.ResultList;
import com.valsaro.partner.PlayInfoData;

/**
 * What the player needs to play one item: its sources per definition, skip times (seconds),
 * start time, kind (2 = ad) and extra values by key.
 */
public class PlayInfo {
    public ResultList mResultList;
    public int mSkipHeaderTime;
    public int mSkipTailTime;
    public int mStartPlayTime;
    public int type;
    public String mOadAdvertUrl;
    public PlayInfoData.PlayInfo.LogoInfo logoinfo;
    public int fee;
    public int tvSetIsFee;
    private int isDRM;
    private final Bundle mExtras = new Bundle();

    /**
     * Builds the sources from the addresses, one per non-empty address with its definition; the
     * plain uri counts as the original definition when that one is missing. Null when every
     * address is empty.
     */
    public static PlayInfo valueOf(String uri, String originalUrl, String superUrl, String fluencyUrl,
                                   String highUrl, String bluerayUrl, String fourkUrl, String originalUrl265,
                                   String superUrl265, String fluencyUrl265, String highUrl265,
                                   String bluerayUrl265, String fourkUrl265, String title, int startTime,
                                   int endTime) {
        ResultList list = new ResultList();
        // With originalUrl null and uri set, the uri fills the ORIGINAL slot; with both empty, no
        // ORIGINAL source is added.
        add(list, TextUtils.isEmpty(originalUrl) ? uri : originalUrl, MediaResource.Definition.ORIGINAL, title);
        add(list, superUrl, MediaResource.Definition.SUPER, title);
        add(list, highUrl, MediaResource.Definition.HIGH, title);
        add(list, fluencyUrl, MediaResource.Definition.FLUENCY, title);
        add(list, bluerayUrl, MediaResource.Definition.BLUERAY, title);
        add(list, fourkUrl, MediaResource.Definition.FOURK, title);
        add(list, originalUrl265, MediaResource.Definition.ORIGINAL265, title);
        add(list, superUrl265, MediaResource.Definition.SUPER265, title);
        add(list, highUrl265, MediaResource.Definition.HIGH265, title);
        add(list, fluencyUrl265, MediaResource.Definition.FLUENCY265, title);
        add(list, bluerayUrl265, MediaResource.Definition.BLUERAY265, title);
        add(list, fourkUrl265, MediaResource.Definition.FOURK265, title);
        // Returns null rather than an empty PlayInfo, so callers must check before reading fields.
        if (list.isEmpty()) {
            return null;
        }
        PlayInfo info = new PlayInfo();
        info.mResultList = list;
        // startTime and endTime become the head and tail skip times; mStartPlayTime stays 0 for
        // the caller to set.
        info.mSkipHeaderTime = startTime;
        info.mSkipTailTime = endTime;
        return info;
    }

    private static void add(ResultList list, String url, MediaResource.Definition definition, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MediaResource res = new MediaResource(streamTypeOf(url), definition, MediaResource.PlayRate.NORMAL,
                MediaResource.FileType.SINGLE_NET, url);
        res.mTitle = title;
        // Type 0 marks the source as local, which is the type ResultList.getResultByDefinition
        // searches for.
        list.add(new Result(0, res));
    }

    private static MediaResource.StreamType streamTypeOf(String url) {
        // Lower-casing and cutting off the query first lets an address like Clip.MP4?t=1 still
        // count as MPEG4.
        String path = url.toLowerCase();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".m3u8")) {
            return MediaResource.StreamType.M3U8;
        }
        if (path.endsWith(".mp4")) {
            return MediaResource.StreamType.MPEG4;
        }
        if (path.endsWith(".mp3") || path.endsWith(".aac")) {
            return MediaResource.StreamType.MUSIC;
        }
        // Any other ending, including an address with no extension, is left UNCERTAINTY.
        return MediaResource.StreamType.UNCERTAINTY;
    }

    public boolean isEmpty() {
        // True both before a list is set and when the list holds no sources.
        return mResultList == null || mResultList.isEmpty();
    }

    public int getIsDRM() {
        return isDRM;
    }

    public void setIsDRM(int isDRM) {
        this.isDRM = isDRM;
    }

    public void putNextExist(boolean exist) {
        mExtras.putBoolean("next_exist", exist);
    }

    /**
     * The extra value of the key, or "" when there is none.
     */
    public String getStringFromKey(String key) {
        String value = mExtras.getString(key);
        return value == null ? "" : value;
    }
}
