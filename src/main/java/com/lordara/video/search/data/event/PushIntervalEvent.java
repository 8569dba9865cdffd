package com.lordara.video.search.data.event;

/**
 * The push interval setting changed.
 */
public class PushIntervalEvent {
}
