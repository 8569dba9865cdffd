/*
 * Contract for slots that hold a left/top coordinate.
 */
package com.zalnotix.ui.dynamiclayout.slot;

public interface ExactPosition {

    /**
     * 设置坑位坐标
     */
    void setPosition(int left, int top);

    int getLeft();

    int getTop();

    boolean hasPosition();

}
