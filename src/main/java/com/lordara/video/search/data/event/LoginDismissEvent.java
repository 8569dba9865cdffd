package com.lordara.video.search.data.event;

/**
 * The login dialog was closed.
 */
public class LoginDismissEvent {
}
