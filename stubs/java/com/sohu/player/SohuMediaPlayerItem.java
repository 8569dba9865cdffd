/*
 * Stand-in for the native Sohu media player library (com.sohu.player), which cannot be had.
 * Only the members the project calls are here.
 */
package com.sohu.player;

/**
 * What to play: address, start position in milliseconds, definition, decoder and DRM flag.
 */
public class SohuMediaPlayerItem {
    public String path;
    public int startPos;
    public int defType;
    public int decodeType;
    public int isDRM;
}
