/*
 * Keeps a registry of SharePreferenceUtils instances keyed by file name. The registry is seeded
 * from a string-array resource named "spmanager" when one exists and can be extended with add. All
 * public methods are synchronized on the manager, so registration, lookup and the bulk clearCrash
 * all see one consistent map. clearCrash empties exactly those registered files whose isClearCrash
 * flag is set.
 */
package com.lordara.base.utils.sharepreference;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

public class SpManager {
    /**
     * Map<SP Name, SharePreferenceUtils instance>
     */
    private ArrayMap<String, SharePreferenceUtils> mSpMap;

    public SpManager(Context context) {
        mSpMap = new ArrayMap<>(2);
        Resources resources = context.getResources();
        // The resource is looked up by name at run time, and 0 means it was not found. In that
        // case no files are preregistered and the map starts empty.
        int spResId = resources.getIdentifier("spmanager", "array", context.getPackageName());
        if (spResId > 0) {
            String[] sps = resources.getStringArray(spResId);
            // An array that exists but is empty is treated as misconfiguration and throws, unlike
            // a missing resource.
            if (sps.length == 0) {
                throw new NullPointerException("The resource of R.string.spmanager should not be null!");
            }
            for (String sp : sps) {
                // Each item must read "name,flag" with the flag exactly "true" or "false".
                // "user,true" registers "user" with clearing on, while "user, true" throws because
                // " true" keeps its space. Any parts after the second comma are ignored.
                String[] spStrs = sp.split(",");
                if (spStrs.length <= 1) {
                    throw new NullPointerException("The content of R.string.spmanager should be" +
                            " liked 'SpName,isClearCrash(true/false)'!");
                }
                String isClearCrash = spStrs[1];
                if (!TextUtils.equals(isClearCrash, "true") &&
                        !TextUtils.equals(isClearCrash, "false")) {
                    throw new NullPointerException("The content of R.string.spmanager should be" +
                            " liked 'SpName,isClearCrash(true/false)'!");
                }
                add(context, spStrs[0], Boolean.valueOf(isClearCrash));
            }
        }
    }

    public synchronized SharePreferenceUtils add(Context context, String spName, boolean isClearCrash) {
        return add(context, spName, Context.MODE_PRIVATE, isClearCrash);
    }

    /**
     * If spName is already registered, the existing instance is returned and the given mode and
     * flag are ignored.
     */
    public synchronized SharePreferenceUtils add(Context context, String spName, int mode, boolean isClearCrash) {
        SharePreferenceUtils spUtils = get(spName);
        if (spUtils == null) {
            spUtils = SharePreferenceUtils.build(context, spName, mode, isClearCrash);
            mSpMap.put(spName, spUtils);
        }
        return spUtils;
    }

    public synchronized void remove(String spName) {
        mSpMap.remove(spName);
    }

    public synchronized SharePreferenceUtils get(String spName) {
        return mSpMap.get(spName);
    }

    /**
     * spName must already be registered, because for an unknown name get returns null and this
     * call throws NullPointerException. Otherwise it clears with commit and returns that result.
     */
    public synchronized boolean clear(String spName) {
        return mSpMap.get(spName).clearCommit();
    }

    public synchronized void clearCrash() {
        // Clearing uses apply, so this returns before the files are written. Registrations are
        // left in the map.
        int size = mSpMap.size();
        for (int i = 0; i < size; i++) {
            SharePreferenceUtils sp = mSpMap.valueAt(i);
            if (sp.isClearCrash()) {
                sp.clearApply();
            }
        }
    }

}
