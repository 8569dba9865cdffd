package com.zalnotix.ui.dynamiclayout.view;

/**
 * Rendering Priority
 */
public enum Priority {

    // immediate
    IMMEDIATE,
    // 高
    HIGH,
    // 一般
    NORMAL,
    // 低
    LOW,

}
