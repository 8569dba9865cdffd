/*
 * A singleton that holds KeyPatterns keyed by their pattern string. It turns each key press into a
 * key name and feeds that name to every registered pattern. matchPattern fires a pattern's onMatch
 * by its exact string, without any key input.
 */
package com.lordara.base.keypattern;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;

public class KeyPatternManager {
    private static final String KEYCODE_PREFIX = "KEYCODE_";
    /**
     * Keyed by pattern string, so registering two patterns with the same string keeps only the
     * later one. unregister removes whichever instance holds that string.
     */
    private final ArrayMap<String, KeyPattern> mKeyPatterns;
    private volatile static KeyPatternManager INSTANCE;

    private KeyPatternManager() {
        mKeyPatterns = new ArrayMap<>(3);
    }

    public static KeyPatternManager getInstance() {
        // Double-checked locking; INSTANCE is volatile, so other threads see a fully built
        // instance.
        if (INSTANCE == null) {
            synchronized (KeyPatternManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KeyPatternManager();
                }
            }
        }
        return INSTANCE;
    }

    public void register(KeyPattern... keyPatterns) {
        for (KeyPattern keyPattern : keyPatterns) {
            mKeyPatterns.put(keyPattern.getPattern(), keyPattern);
        }
    }

    public void unregister(KeyPattern... keyPatterns) {
        for (KeyPattern keyPattern : keyPatterns) {
            mKeyPatterns.remove(keyPattern.getPattern());
        }
    }

    public void onKeyClick(Activity activity, int keyCode) {
        // With nothing registered, returns before any key conversion.
        if (mKeyPatterns.isEmpty()) {
            return;
        }
        // 方向键映射为数字键
        switch (keyCode) {
            // For example, pressing up, up, left is fed to the patterns as "2", "2", "1".
            case KeyEvent.KEYCODE_DPAD_UP:
                keyCode = KeyEvent.KEYCODE_2;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyCode = KeyEvent.KEYCODE_3;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyCode = KeyEvent.KEYCODE_4;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyCode = KeyEvent.KEYCODE_1;
                break;
            default:
                break;
        }
        // keyCodeToString gives names such as "KEYCODE_2"; removing the prefix leaves "2", so a
        // pattern is a concatenation of such names.
        String key = KeyEvent.keyCodeToString(keyCode).replace(KEYCODE_PREFIX, "");
        int size = mKeyPatterns.size();
        for (int i = 0; i < size; i++) {
            KeyPattern keyPattern = mKeyPatterns.valueAt(i);
            // Every pattern receives every key and keeps its own buffer, so one press can complete
            // several patterns, which then fire in map order.
            keyPattern.input(activity, key);
        }
    }

    public void matchPattern(Activity activity, String key) {
        int size = mKeyPatterns.size();
        for (int i = 0; i < size; i++) {
            KeyPattern keyPattern = mKeyPatterns.valueAt(i);
            // Exact string comparison; it only calls onMatch and leaves the pattern's input buffer
            // unchanged.
            if (TextUtils.equals(keyPattern.getPattern(), key)) {
                keyPattern.onMatch(activity);
            }
        }
    }
}
