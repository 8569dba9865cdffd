/*
 * Slot data with a left/top position but no size, duplicated through copy().
 */
package com.zalnotix.ui.dynamiclayout.slot;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * 定位的坑位描述
 */
public class FixedPositionSlot extends VSlot implements ExactPosition {


    /**
     * 坐标信息
     */
    private int mLeft, mTop;

    public FixedPositionSlot(long id, String tag, String elementId) {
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
        // Zero coordinates count; only a negative left or top means no position.
        return mLeft >= 0 && mTop >= 0;
    }

    /**
     * Copies the base VSlot state first, then the coordinates, so copy() keeps the subtype.
     */
    public FixedPositionSlot(FixedPositionSlot slot) {
        super(slot);
        mLeft = slot.mLeft;
        mTop = slot.mTop;
    }

    @Override
    public <T extends Slot> T copy() {
        return (T) new FixedPositionSlot(this);
    }
}
