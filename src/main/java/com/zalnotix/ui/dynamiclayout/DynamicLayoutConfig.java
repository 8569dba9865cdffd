/*
 * Holds the global enlargement factor, 1.1 by default, as mutable static state.
 */
package com.zalnotix.ui.dynamiclayout;

public final class DynamicLayoutConfig {

    // 全局放大倍数
    public static float sGlobalScaleValue = 1.1f;

    private DynamicLayoutConfig() {
    }
}
