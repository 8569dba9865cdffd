/*
 * Holds, as a process-wide singleton, the state of the video the player screen is playing: the
 * player, the current video, the episode list and the ready and variety-show flags. The screen
 * fills it through the setters and buildEpisodeInfos, and PlayControlService reads it back for
 * outside clients. Position and duration fall back to the DEFAULT_ values when no player is set.
 * The current episode index is looked up by video id on first request and then cached. reset drops
 * the player, video, episode infos and cached index but leaves ready, varietyShow and episodes as
 * they were.
 */
package com.lordara.video.search.service.play;

import com.lordara.video.search.aidl.EpisodeInfoBean;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.data.VideoDetailResp;
import com.valsaro.sdk.ValsaRoPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayListManager {

    /**
     * Sentinels returned while ready but without a player or matching episode; PlayControlService
     * uses separate -200x values for the not-ready case.
     */
    public static final long DEFAULT_POSITION = -1002;
    public static final long DEFAULT_DURATION = -1003;
    public static final int DEFAULT_INDEX = -1001;

    private ValsaRoPlayer player;
    /**
     * Package-private raw episode list, stored and returned exactly as given, independent of
     * episodeInfos.
     */
    List<VideoDetailResp.EpisodeBean> episodes;
    private List<EpisodeInfoBean> episodeInfos;
    private AiqiyiVideoBean currentVideo;
    private long defaultPosition = DEFAULT_POSITION;
    private long defaultDuration = DEFAULT_DURATION;
    /**
     * Cached result of getCurrentEpisodePosition; DEFAULT_INDEX means not yet found.
     */
    private int currentEpisodeIndex = DEFAULT_INDEX;

    private boolean ready = false;
    private boolean varietyShow = false;

    private static PlayListManager instance;

    private PlayListManager() {
    }
    public void setEpisodes(List<VideoDetailResp.EpisodeBean> episodes) {
        this.episodes = episodes;
    }
    public List<VideoDetailResp.EpisodeBean> getEpisodes() {
        return episodes;
    }

    /**
     * The player of the player screen, set where it is created.
     */
    public void setPlayer(ValsaRoPlayer player) {
        this.player = player;
    }

    /**
     * The video the player screen plays; a new one drops the cached episode position.
     */
    public void setCurrentVideo(AiqiyiVideoBean currentVideo) {
        this.currentVideo = currentVideo;
        this.currentEpisodeIndex = DEFAULT_INDEX;
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers on different threads
     * cannot each create one.
     */
    public static synchronized PlayListManager getInstance() {
        if (instance == null) {
            instance = new PlayListManager();
        }
        return instance;
    }

    /**
     * 获取当前video位置
     */
    public long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : defaultPosition;
    }

    /**
     * 获取当前video时长
     */
    public long getPlayerDuration() {
        return player != null ? player.getDuration() : defaultDuration;
    }

    /**
     * 当前是否有播放控件,并且正在播放
     */
    boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 当前是否有播放控件
     */
    boolean hasPlayer() {
        return player != null;
    }

    boolean isVarietyShow() {
        return this.varietyShow;
    }



    /**
     * 创建分集信息列表,并保存到当前控制器中
     * 1. 根据分集信息构造EpisodeInfoBean
     * 2. 如果是综艺,名称使用分集日期,否则使用集数
     * 3. 设置到当前控制器中
     *
     * @param varietyShow 是否为综艺
     * @param videoBeans  分集信息 {@link VideoDetailResp.EpisodeBean}
     */
    public void buildEpisodeInfos(boolean varietyShow,
                                  List<VideoDetailResp.EpisodeBean> videoBeans) {
        this.varietyShow = varietyShow;
        //1.根据分集信息构造EpisodeInfoBean
        episodeInfos = new ArrayList<>();
        // videoBeans must not be null; an empty list yields an empty episodeInfos. Each call
        // replaces the whole list.
        int size = videoBeans.size();
        for (int i = 0; i < size; i++) {
            VideoDetailResp.EpisodeBean episode = videoBeans.get(i);
            EpisodeInfoBean info = new EpisodeInfoBean();
            info.setId(episode.getEpisodeId());
            info.setVarietyShow(varietyShow);
            // The position is the index in videoBeans, so episodeInfos.get(i).getPosition() equals
            // i.
            info.setPosition(i);
            if (varietyShow) {
                //2.如果是综艺,名称使用分集日期
                info.setName(episode.getDateStr());
            } else {
                // Non-variety episodes are named by their 1-based number: i + 1 is added before
                // the string concatenation, so index 0 gives "1" and index 9 gives "10", not "91".
                info.setName(i + 1 + "");
            }

            episodeInfos.add(info);
        }
    }

    /**
     * 获取当前设置的分集列表信息
     */
    public List<EpisodeInfoBean> getEpisodeInfos() {
        return episodeInfos;
    }

    /**
     * 获取当前播放分集节目在所有分集中的位置
     *
     * @return 如果没有当前节目,返回{@link #DEFAULT_INDEX}<br></>
     * 如果没有分集列表,返回{@link #DEFAULT_INDEX}<br></>
     * 否则返回找到的位置
     */
    public int getCurrentEpisodePosition() {
        if (episodeInfos == null
                || currentVideo == null) {
            // Either missing piece yields DEFAULT_INDEX without touching the cache.
            return DEFAULT_INDEX;
        }
        // The index is cached after the first successful lookup, until setCurrentVideo or reset()
        // clears it.
        if (currentEpisodeIndex != DEFAULT_INDEX) {
            return currentEpisodeIndex;
        }
        //从所有分集中找到与当前节目VideoId相等的分集,获取该分集的位置
        //第一次调用该方式时,保存该位置,下次调用直接返回
        long videoId = currentVideo.getVideoId();
        int size = episodeInfos.size();
        for (int i = 0; i < size; i++) {
            // Example: current video id 55 and episode ids 10, 55, 70 cache and return 1. With no
            // match the cache stays DEFAULT_INDEX, so the search runs again on the next call.
            if (videoId == episodeInfos.get(i).getId()) {
                currentEpisodeIndex = i;
                break;
            }
        }
        return currentEpisodeIndex;
    }

    /**
     * 设置是否准备好, PlayControlService中通过{@link #isReady()}来判断
     */
    public void setReady(boolean ready) {
        // PlayControlService answers with its not-ready sentinels until this is set to true.
        this.ready = ready;
    }

    /**
     * 是否准备好
     */
    boolean isReady() {
        return this.ready;
    }


    public void reset() {
        player = null;
        episodeInfos = null;
        currentVideo = null;
        defaultPosition = DEFAULT_POSITION;
        defaultDuration = DEFAULT_DURATION;
        currentEpisodeIndex = DEFAULT_INDEX;
    }
}
