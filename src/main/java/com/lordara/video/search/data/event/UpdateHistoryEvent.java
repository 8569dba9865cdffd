package com.lordara.video.search.data.event;

/**
 * The play history list was replaced.
 */
public class UpdateHistoryEvent {
}
