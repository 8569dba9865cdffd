/*
 * Gathers IMediaPlayer's callback interfaces into one type, so a single object can be registered
 * for buffering, completion, error, info, preparation, state, seek, stop, recovery, loop, size,
 * first-frame, codec, network, record and screenshot events. It declares no methods of its own;
 * every method it requires comes from the extended listeners.
 */
package com.sohu.sofa.sofaplayer.listener;

import com.sohu.sofa.sofaplayer_java.IMediaPlayer;

public interface IPlayerEventListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnPlayableDurationUpdateListener,
        IMediaPlayer.OnPlayerStateChangedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnStoppedListener,
        IMediaPlayer.OnMediaRecoveryListener,
        IMediaPlayer.OnLoopOnceCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnFirstVideoFrameRenderedListener,
        IMediaPlayer.OnAudioCodecCreatedListener,
        IMediaPlayer.OnVideoCodecCreatedListener,
        IMediaPlayer.OnFirstAudioFrameRenderedListener,
        IMediaPlayer.OnDidNetworkListener,
        IMediaPlayer.OnRecordListener,
        IMediaPlayer.OnScreenshotListener {
}
