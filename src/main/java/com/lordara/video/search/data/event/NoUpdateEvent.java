package com.lordara.video.search.data.event;

/**
 * The update check found no new version.
 */
public class NoUpdateEvent {
}
