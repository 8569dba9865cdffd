/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

/**
 * One seek measurement of the monitor.
 */
public class SofaMediaPlayerMonitorSubItem {
    public long seekLoadDuration;
    public long seekOffset;
    public long seekHandleDuration;
    public long seekKeyPacketLoadDuration;
    public long seekPacketDecodeDuration;
    public int seekCacheFlag;
}
