/*
 * Has no fields, so only its type carries the meaning.
 */
package com.lordara.video.search.data.event;

public class BlackWhiteUpdateEvent {
}
