/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

import android.media.MediaCodecInfo;

/**
 * A decoder candidate with its rank (higher is preferred; 600 and above is a good match).
 */
public class SofaMediaCodecInfo {
    public MediaCodecInfo mCodecInfo;
    public int mRank;

    public static SofaMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null || codecInfo.isEncoder()) {
            return null;
        }
        String name = codecInfo.getName().toLowerCase();
        SofaMediaCodecInfo info = new SofaMediaCodecInfo();
        info.mCodecInfo = codecInfo;
        // Software codecs rank low, hardware ones high.
        info.mRank = name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 200 : 800;
        return info;
    }

    public void dumpProfileLevels(String mimeType) {
    }
}
