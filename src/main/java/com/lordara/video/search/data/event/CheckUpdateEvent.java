package com.lordara.video.search.data.event;

/**
 * Asks the home screen to check for an app update.
 */
public class CheckUpdateEvent {
}
