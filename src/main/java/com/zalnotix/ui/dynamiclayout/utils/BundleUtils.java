package com.zalnotix.ui.dynamiclayout.utils;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Bundle util class 
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * compare bundle items and it's value whether equal
     *
     * @param a bundle data
     * @param b bundle data
     * @return true if all items and it's value all equal, otherwise false.
     */
    public static boolean equalBundles(Bundle a, Bundle b) {
        // Two null bundles count as equal; exactly one null never does.
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        // Differing sizes end the check before any values are read.
        if (a.size() != b.size()) {
            return false;
        }

        // Copied into a new set so adding b's keys never touches a's own key set. The union
        // catches a key present in only one bundle.
        Set<String> keys = new HashSet<>(a.keySet());
        keys.addAll(b.keySet());
        for (String key : keys) {
            if (!a.containsKey(key) || !b.containsKey(key)) {
                return false;
            }

            Object va = a.get(key);
            Object vb = b.get(key);

            if (va instanceof Bundle && vb instanceof Bundle) {
                if (!equalBundles((Bundle) va, (Bundle) vb)) {
                    return false;
                }
                continue;
            }

            // Both values must be null, or va must equal vb by its own equals.
            if (va == null) {
                if (vb != null) {
                    return false;
                }
            } else if (!va.equals(vb)) {
                // values are compared with equals: boxed primitives and strings compare by value,
                // arrays and other types without their own equals compare by reference
                return false;
            }

        }
        return true;
    }

}
