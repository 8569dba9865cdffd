package com.lordara.video.search.data.event;

/**
 * The network connection changed.
 */
public class NetworkChangeEvent {
}
