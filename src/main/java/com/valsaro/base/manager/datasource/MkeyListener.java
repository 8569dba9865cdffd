package com.valsaro.base.manager.datasource;

/**
 * Hears the key of the item that starts.
 */
public interface MkeyListener {
    void onMkeyChanged(String uid, String mkey, long aid, long vid);
}
