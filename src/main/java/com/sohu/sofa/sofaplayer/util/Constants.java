package com.sohu.sofa.sofaplayer.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the Sofa player keeps its video cache and its log.
 */
public class Constants {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "sofaplayer";
    public static final String CACHE_PATH = ROOT + File.separator + "cache";
    public static final String LOG_PATH = ROOT + File.separator + "sofa.log";
}
