/*
 * Sends broadcasts that switch key handling on or off, with one pair of actions for the home key
 * and another pair for all keys. Each action is stored in encoded form and turned into the real
 * action string by TranslationUtils.aesCipherStr right before the broadcast.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.Intent;

public class DeviceKeyUtils {
    public static void disableHomeKey(Context context, boolean disable) {
        // Starts with the disable action and swaps in the enable one when disable is false.
        String action = "RnYHZBeQmdjZUyjZ%2B4qlq53UhRrMk8FLamfpDDqabf41eRaGhy6etrvm76uYyKaK";
        if (!disable) {
            action = "RnYHZBeQmdjZUyjZ%2B4qlq53UhRrMk8FLamfpDDqabf4AWALrdzgUNcr6gl4vbiLT";
        }
        // The receiver listens for the decoded action, so the stored string and the key length 48
        // must match what aesCipherStr expects.
        Intent intentHomeKey = new Intent(TranslationUtils.aesCipherStr(false, action, 48));
        context.sendBroadcast(intentHomeKey);
    }

    public static void disableAllKey(Context context, boolean disable) {
        String action = "RnYHZBeQmdjZUyjZ%2B4qlqyB4fSahFvtDQ%2BhS8Ymrm5TzbgKix7pi6scj8LP8D8ia";
        if (!disable) {
            action = "RnYHZBeQmdjZUyjZ%2B4qlqyB4fSahFvtDQ%2BhS8Ymrm5TDxIHiSmmR7f0si2jfaqv7";
        }
        Intent intentHomeKey = new Intent(TranslationUtils.aesCipherStr(false, action, 48));
        context.sendBroadcast(intentHomeKey);
    }
}
