package com.lordara.video.search.data.event;

/**
 * A favourite was added or removed.
 */
public class CollectEvent {
}
