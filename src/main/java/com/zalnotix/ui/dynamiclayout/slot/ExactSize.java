/*
 * Contract for slots that hold a width and height.
 */
package com.zalnotix.ui.dynamiclayout.slot;

public interface ExactSize {

    void setSize(int width, int height);

    int getWidth();

    int getHeight();

    boolean hasSize();

}
