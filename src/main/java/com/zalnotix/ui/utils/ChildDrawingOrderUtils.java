/*
 * Computes a drawing-order permutation for a container's children so that the selected child is
 * drawn last and the focused child just before it, on top of their siblings. The method maps one
 * drawing position (index) to the child drawn there and keeps no state, so a caller passes the
 * same count, focus and selection for every position of a pass.
 */
package com.zalnotix.ui.utils;

public final class ChildDrawingOrderUtils {

    private ChildDrawingOrderUtils() {
    }

    /**
     * 调整子控件的绘制顺序，使选中和获焦的控件最后绘制
     */
    public int getChildDrawingOrder(int count, int index, int childFocusIndex, int childSelectedIndex) {
        // A child that is both selected and focused is handled as the single-child case below, by
        // dropping its focus index.
        if (childSelectedIndex == childFocusIndex) {
            childFocusIndex = -1;
        }
        if (childSelectedIndex < 0 && childFocusIndex < 0) {
            return index;
        }
        // With both present, position count-1 draws the selected child, count-2 the focused one,
        // and the children that sat there take the vacated slots. For count=5, selected=1,
        // focus=3: position 4 draws 1, position 1 draws 4, and all others are unchanged.
        if (childSelectedIndex >= 0 && childFocusIndex >= 0) {
            // Both already occupy the last two slots in the opposite order, so they are only
            // swapped.
            if (childSelectedIndex == count - 2 && childFocusIndex == count - 1) {
                if (index == childFocusIndex) {
                    return childSelectedIndex;
                } else if (index == childSelectedIndex) {
                    return childFocusIndex;
                }
                return index;
            }
            if (childSelectedIndex == count - 2) {
                if (index == childFocusIndex) {
                    return count - 1;
                } else if (index == count - 2) {
                    return childFocusIndex;
                } else if (index == count - 1) {
                    return childSelectedIndex;
                }
                return index;
            }
            if (childFocusIndex == count - 1) {
                if (index == childSelectedIndex) {
                    return count - 2;
                } else if (index == count - 2) {
                    return childFocusIndex;
                } else if (index == count - 1) {
                    return childSelectedIndex;
                }
                return index;
            }
            if (index == childSelectedIndex) {
                return count - 1;
            } else if (index == childFocusIndex) {
                return count - 2;
            } else if (index == count - 1) {
                return childSelectedIndex;
            } else if (index == count - 2) {
                return childFocusIndex;
            }
            return index;
        }
        // Only one index is non-negative here, so max picks it; that child trades places with the
        // last one.
        int focusSelectedIndex = Math.max(childSelectedIndex, childFocusIndex);
        if (index == count - 1) {
            return focusSelectedIndex;
        } else if (index == focusSelectedIndex) {
            return count - 1;
        }
        return index;
    }
}
