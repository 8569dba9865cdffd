package com.lordara.video.search.data.event;

/**
 * The orders changed.
 */
public class UpdateOrdersEvent {
}
