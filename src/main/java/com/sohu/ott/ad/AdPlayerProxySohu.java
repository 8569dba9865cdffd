/*
 * AdPlayerProxy backed by a ValsaRoPlayer. Loading an ad sets a play item of ad type and starts
 * it, and the lifecycle hooks map onto play, playOrPause and stop. clearPlayer drops the player
 * reference; after that only playStop, resumeAd and playing tolerate the null.
 */
package com.sohu.ott.ad;

import android.text.TextUtils;

import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

public class AdPlayerProxySohu extends AdPlayerProxy {

    ValsaRoPlayer videoPlayer;

    public AdPlayerProxySohu(ValsaRoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void playStart() {
        videoPlayer.play();
    }

    /**
     * playOrPause toggles, so pausing relies on the player currently playing. resumeAd uses the
     * same toggle to continue.
     */
    @Override
    public void pausePlayer() {
        videoPlayer.playOrPause();
    }

    @Override
    public void playStop() {
        if (videoPlayer != null) {
            videoPlayer.stop(false);
        }
    }

    @Override
    public void resumeAd() {
        if (videoPlayer != null) {
            videoPlayer.playOrPause();
        }
    }

    /**
     * Has no null check, like getCurrentPos, so neither may be called after clearPlayer.
     */
    @Override
    public int getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public void loadAd(String url) {
        if(!TextUtils.isEmpty(url)){
            SdkLogger.d(" loadAd +url="+url);
        }

        SohuPlayitemBuilder item1 = new SohuPlayitemBuilder();
        item1.setOriginalUrl(url);
        // 2: 广告播放类型
        item1.setType(2);
        // Only this overload applies the preferred definition; the position overload keeps the
        // player's default.
        item1.setDefinitionDefault(PlayerSettings.getPreferDefinition());
        videoPlayer.setDataSource(item1);
        videoPlayer.play();
    }

    @Override
    public void loadAd(String url, int position) {
        SohuPlayitemBuilder item1 = new SohuPlayitemBuilder();
        item1.setOriginalUrl(url);
        // The start position is set on the item and also applied by seekTo after play.
        item1.setStartPosition(position);
        item1.setType(2);
        videoPlayer.setDataSource(item1);
        videoPlayer.play();
        videoPlayer.seekTo(position);
    }

    @Override
    public boolean playing() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    @Override
    public int getCurrentPos() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void clearPlayer(){
        videoPlayer=null;
    }


}
