/*
 * Stand-in for the native Sohu media player library (com.sohu.player), which cannot be had.
 * Only the members the project calls are here.
 */
package com.sohu.player;

import com.valsaro.base.entity.Segment;

import java.util.List;

public interface SohuMediaPlayerListener {
    void onComplete();

    void onRecvAudioData(byte[] data);

    void onUpdatePlayPosition(int seconds);

    void onUpdateDuration(int duration);

    void onSeekComplete(int errorCode);

    void onBufferingStart();

    void onBufferingUpdate(int percentage, int bufferingSpeed);

    void onPrepared();

    void onErrorReport(int what, int extra);

    void onVideoSizeChanged(int videoWidth, int videoHeight);

    void onCatonAnalysis(String info);

    void onDecodeTypeChange(int decodeType);

    void onDecoderStatusReport(int status, String info);

    void onDLNANewVideoUrl(String url);

    void onUpdateSegmentList(List<Segment> fragmentList);
}
