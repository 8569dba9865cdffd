/*
 * Slot data with a width and height but no position, duplicated through copy().
 */
package com.zalnotix.ui.dynamiclayout.slot;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * 定宽的坑位描述
 */
public class FixedSizeSlot extends VSlot implements ExactSize {


    /**
     * 尺寸信息
     */
    private int mWidth, mHeight;

    public FixedSizeSlot(long id, String tag, String elementId) {
        super(id, tag, elementId);
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean hasSize() {
        // True only when both dimensions are positive, so a slot that was never sized reports
        // false because its fields start at zero.
        return mWidth > 0 && mHeight > 0;
    }

    @Override
    public String toString() {
        // Log form with id, name and size.
        return "FSlot(#" + getId() + ")" + getName() + "[" + mWidth + "x" + mHeight + "]";
    }

    public FixedSizeSlot(FixedSizeSlot slot) {
        super(slot);
        mWidth = slot.mWidth;
        mHeight = slot.mHeight;
    }

    @Override
    public <T extends Slot> T copy() {
        // Unchecked cast; a T that is not FixedSizeSlot or a supertype throws at the caller.
        return (T) new FixedSizeSlot(this);
    }
}
