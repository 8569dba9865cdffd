/*
 * Lifecycle shared by updaters: start and stop listening, refresh rebuilds content.
 */
package com.lordara.video.search.dlayout.subject;

public interface Updater {
    void start();

    void stop();

    void refresh();
}
