package com.lordara.video.search.utils;

import android.content.Context;

import com.lordara.video.search.MainApplication;

public class ResourceUtils {

    /**
     * Return the resource id of Drawable
     */
    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    /**
     * Return the resource id of the given type and name
     */
    public static int getResourceId(String type, String name) {
        // Looks the name up only in this app's package. getIdentifier returns 0 when nothing
        // matches.
        Context mContext = MainApplication.getContext();
        String packageName = mContext.getPackageName();
        return mContext.getResources().getIdentifier(name, type, packageName);
    }

}
