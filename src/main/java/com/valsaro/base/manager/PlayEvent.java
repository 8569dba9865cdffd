package com.valsaro.base.manager;

import com.valsaro.base.widget.VideoView;

/**
 * Playback events of the player manager. Notify codes: 8388865 state changed (arg: 8912896
 * preparing, 8912897 prepared, 8912898 playing, 8912899 paused, 8912900 stopped), 8388866
 * prepared, 8388867 header skipped, 8388868 tail skipped, 8388869 progress (arg: position ms),
 * 8388628 complete, 8388629 next starts automatically.
 */
public class PlayEvent {
    public interface OnEventListener {
        void onNotify(int event, int arg1);

        void onBuffering(int percent);

        void onError(int what, int extra);

        void onDecodeTypeChanged(boolean isHardware, int source, int changeType);
    }

    public interface OnVideoViewBuildListener {
        void onBuild(VideoView videoView);
    }
}
