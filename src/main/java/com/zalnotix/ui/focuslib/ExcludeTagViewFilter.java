package com.zalnotix.ui.focuslib;

import android.view.View;

/**
 * 过滤tag, invoke {@link View#getTag(int)} 或者 {@link View#getTag()}判断
 *
 */
public class ExcludeTagViewFilter implements ViewFilter {
    private Object[] mTags;
    /**
     * -1 means the plain getTag() is used. Any other key uses getTag(key), so -1 itself cannot
     * serve as a tag key.
     */
    private int mTagKey = -1;

    /**
     * Instantiates a new Exclude Tag view filter.
     *
     * @param tags the tags
     */
    public ExcludeTagViewFilter(Object... tags) {
        this(-1, tags);
    }

    /**
     * Instantiates a new Exclude Tag view filter.
     *
     * @param tag the tag
     */
    public ExcludeTagViewFilter(Object tag) {
        this(-1, tag);
    }

    /**
     * Instantiates a new Exclude Tag view filter.
     *
     * @param tagKey the tag key
     * @param tag    the tag
     */
    public ExcludeTagViewFilter(int tagKey, Object tag) {
        mTagKey = tagKey;
        mTags = new Object[]{tag};
    }

    /**
     * Instantiates a new Exclude Tag view filter.
     *
     * @param tagKey the tag key
     * @param tags   the tags
     */
    public ExcludeTagViewFilter(int tagKey, Object... tags) {
        mTagKey = tagKey;
        this.mTags = tags;
    }

    @Override
    public boolean apply(View view) {
        for (Object tag : mTags) {
            Object viewTag;
            if (mTagKey == -1) {
                viewTag = view.getTag();
            } else {
                viewTag = view.getTag(mTagKey);
            }
            // Configured tags must be non-null, because a null entry throws NullPointerException.
            // A view whose tag is null never matches.
            if (tag.equals(viewTag)) {
                return false;
            }
        }
        return true;
    }
}
