/*
 * Matches a stream of key strings against one fixed pattern and calls the subclass's onMatch when
 * the input gathered so far equals it.
 */
package com.lordara.base.keypattern;

import android.app.Activity;

/**
 * 隐匿功能所依赖的按键模式类
 */
public abstract class KeyPattern {
    private String mPattern;
    /**
     * After each input that doesn't complete a match, it holds the longest suffix of the input
     * that is still a prefix of mPattern.
     */
    private StringBuilder mPatternBuilder;

    public KeyPattern(String pattern) {
        mPattern = pattern;
        mPatternBuilder = new StringBuilder();
    }

    public void input(Activity activity, String key) {
        mPatternBuilder.append(key);
        String currentPattern = mPatternBuilder.toString();
        if (currentPattern.equals(mPattern)) {//匹配成功
            onMatch(activity);
            //重置
            mPatternBuilder.setLength(0);
        } else if (!mPattern.startsWith(currentPattern)) {
            //回退到仍可作为模式开头的最长后缀
            while (!mPattern.startsWith(mPatternBuilder.toString())) {
                // For example, with pattern "1212" and inputs 1, 2, 1, 1, the buffer "1211" is
                // trimmed to "211", then "11", then "1". The loop always ends, because every
                // string starts with "".
                mPatternBuilder.deleteCharAt(0);
            }
        }
    }

    public String getPattern() {
        return mPattern;
    }

    public abstract void onMatch(Activity activity);
}
