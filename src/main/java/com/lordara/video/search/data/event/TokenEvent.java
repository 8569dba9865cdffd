/*
 * Carries one success flag in a public, writable field.
 */
package com.lordara.video.search.data.event;

/**
 * 事件
 */
public class TokenEvent {
    public boolean issuccess;
    public TokenEvent(boolean success){
        issuccess=success;
    }
}
