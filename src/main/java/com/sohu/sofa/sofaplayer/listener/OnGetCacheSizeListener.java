/*
 * Callback that receives a measured cache size as a float.
 */
package com.sohu.sofa.sofaplayer.listener;

public interface OnGetCacheSizeListener {
    void onGetCacheSize(float size);
}
