/*
 * Slot data carrying both a left/top position and a width/height, with a copy constructor that
 * carries both over.
 */
package com.zalnotix.ui.dynamiclayout.slot;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * 定位、定宽的坑位描述
 */
public class AbsoluteSlot extends VSlot implements ExactPosition, ExactSize {

    /**
     * 坐标信息
     */
    private int mLeft, mTop;

    /**
     * 尺寸信息
     */
    private int mWidth, mHeight;

    public AbsoluteSlot(long id, String tag, String elementId) {
        super(id, tag, elementId);
    }

    @Override
    public void setPosition(int left, int top) {
        mLeft = left;
        mTop = top;
    }

    @Override
    public int getLeft() {
        return mLeft;
    }

    @Override
    public int getTop() {
        return mTop;
    }

    @Override
    public boolean hasPosition() {
        // Zero coordinates count as a position; only a negative left or top makes this false.
        return mLeft >= 0 && mTop >= 0;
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
        // Both dimensions must be positive.
        return mWidth > 0 && mHeight > 0;
    }

    @Override
    public String toString() {
        return "ASlot(#" + getId() + ")" + getName() + "[" + mWidth + "x" + mHeight + "]";
    }

    /**
     * Copies position and size after the VSlot state, so copy() keeps both the concrete type and
     * the geometry.
     */
    public AbsoluteSlot(AbsoluteSlot slot) {
        super(slot);
        mWidth = slot.mWidth;
        mHeight = slot.mHeight;
        mLeft = slot.mLeft;
        mTop = slot.mTop;
    }

    @Override
    public <T extends Slot> T copy() {
        // Unchecked cast: the caller's T must be AbsoluteSlot or a supertype, or the assignment
        // throws ClassCastException.
        return (T) new AbsoluteSlot(this);
    }

}
