package com.enrique.stackblur;

import android.graphics.Bitmap;

/**
 * Stand-in for the native stack blur of android-stackblur (libblur.so), which can't be had: it
 * is served by no Maven repository reachable here. Every call fails as a missing native library
 * does; SoBlur reports that as a BlurException, as FakeBlur does.
 */
public final class NativeBlurProcess {
    private NativeBlurProcess() {
    }

    public static void functionToBlur(Bitmap bitmapOut, int radius, int threadCount, int threadIndex, int round) {
        throw new UnsatisfiedLinkError("libblur.so (android-stackblur) is not available");
    }
}
