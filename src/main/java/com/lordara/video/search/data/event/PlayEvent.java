package com.lordara.video.search.data.event;

/**
 * A play record was added or removed.
 */
public class PlayEvent {
}
