/*
 * Empty class; receivers react to its type, as it has no payload.
 */
package com.lordara.video.search.data.event;

public class LoginSohuEvent {
}
