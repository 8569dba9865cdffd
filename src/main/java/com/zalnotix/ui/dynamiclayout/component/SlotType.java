/*
 * Standard slot type strings, plus the mapping from a type string to an integer view type.
 */
package com.zalnotix.ui.dynamiclayout.component;

/**
 * 槽位类型。原则上自定义槽位类型需避开标准槽位类型。即，当不够用的时候，再加。
 *
 */
public final class SlotType {

    private SlotType() {

    }

    public static final String UNKNOWN = "unknown";
    public static final String PLACEHOLDER = "placeholder";
    public static final String SIMPLE_IMAGE = "simpleImage";
    public static final String SIMPLE_TITLE = "simpleTitle";
    public static final String STATE_IMAGE = "stateImage";
    public static final String FOREGROUND = "foreground";

    /**
     * Uses String.hashCode, so equal type strings always yield the same view type.
     */
    public static int viewTypeOf(String type) {
        return type.hashCode();
    }

}
