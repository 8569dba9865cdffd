/*
 * No fields or methods; its type alone is the message.
 */
package com.lordara.video.search.data.event;

public class UpdateFavEvent {
}
