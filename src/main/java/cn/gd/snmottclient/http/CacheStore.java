/*
 * Strings go straight into the preferences file, while Serializable objects are turned into bytes
 * by SerialCodec, stored as NO_WRAP Base64 text and read back the same way. Each call fetches the
 * preferences again from SNMOTTClient's application, so writes made before it is set are dropped
 * and reads give the default. Writes use apply, so they return before the data reaches disk.
 */
package cn.gd.snmottclient.http;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.Serializable;

import cn.gd.snmottclient.SNMOTTClient;

/**
 * The SDK's persistent store (the app's preferences file "snm_ott_cache"); objects are kept
 * serialized. Before the SDK has an application nothing is stored and defaults are read.
 */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        Application app = SNMOTTClient.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences("snm_ott_cache", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public void remove(String key) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }

    public void putObject(String key, Serializable value) {
        byte[] bytes = SerialCodec.serialize(value);
        // When serialize gives null nothing is written, so an earlier value under the key stays.
        if (bytes != null) {
            putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
    }

    public Object getObject(String key) {
        String text = getString(key, null);
        // A missing key gives null; the caller casts the result to the type it stored.
        return text == null ? null : SerialCodec.deserialize(Base64.decode(text, Base64.NO_WRAP));
    }
}
