package com.lordara.video.search.data.event;

/**
 * Data after login was loaded.
 */
public class PreLoadEvent {
}
