/*
 * Keeps three on/off switches, for records, favourites and programme lists, as booleans in the
 * SharedPrefs singleton under fixed keys. Each getter reads exactly the key its setter writes.
 */
package com.lordara.video.search.database.d;

import com.lordara.video.search.utils.SharedPrefs;

/**
 * 同步配置项
 */
public class SyncSettings {

    //记录同步配置
    public static boolean isSyncRecord(){
        return SharedPrefs.getInstance().getBoolean("syncRecord");
    }

    /**
     * Writes the key that isSyncRecord reads back.
     */
    public static void setSyncRecord(boolean isSync){
        SharedPrefs.getInstance().putBoolean("syncRecord",isSync);
    }

    //收藏同步配置
    public static boolean isSyncFav(){
        return SharedPrefs.getInstance().getBoolean("syncFav");
    }

    public static void setSyncFav(boolean isSync){
        SharedPrefs.getInstance().putBoolean("syncFav",isSync);
    }

    //节目单同步
    public static boolean isSyncSubject(){
        return  SharedPrefs.getInstance().getBoolean("syncSubject");
    }

    public static void setSyncSubject(boolean isSync){
        SharedPrefs.getInstance().putBoolean("syncSubject",isSync);
    }
}
