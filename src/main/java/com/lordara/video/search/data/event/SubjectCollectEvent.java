package com.lordara.video.search.data.event;

/**
 * A subject favourite was added or removed.
 */
public class SubjectCollectEvent {
}
