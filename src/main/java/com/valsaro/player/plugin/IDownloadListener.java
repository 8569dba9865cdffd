package com.valsaro.player.plugin;

/**
 * Hears the download of the player plugin: start, progress (percent) and end with the apk path.
 */
public interface IDownloadListener {
    void startDownload();

    void updateProgress(int progress);

    void endDownload(boolean success, String apkPath);
}
