/*
 * Accepts a view when any given object equals its tag, read by getTag() when the key is -1 (the
 * keyless constructors) or getTag(key) otherwise.
 */
package com.zalnotix.ui.focuslib;

import android.view.View;

public class TagViewFilter implements ViewFilter {
    private int mTagKey;
    private Object[] mTags;

    public TagViewFilter(Object tags) {
        this(-1, tags);
    }

    public TagViewFilter(Object... tags) {
        this(-1, (Object[]) tags);
    }

    public TagViewFilter(int tagKey, Object tags) {
        mTagKey = tagKey;
        mTags = new Object[]{tags};
    }

    public TagViewFilter(int tagKey, Object... tags) {
        mTagKey = tagKey;
        mTags = tags;
    }

    @Override
    public boolean apply(View t) {
        for (Object tag : mTags) {
            // A view with no tag never matches a non-null entry.
            if (tag.equals(mTagKey == -1 ? t.getTag() : t.getTag(mTagKey))) return true;
        }
        return false;
    }
}
