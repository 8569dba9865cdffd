/*
 * Maps between this library's Priority enum and Glide's Priority in both directions by matching
 * constant names.
 */
package com.zalnotix.ui.dynamiclayout.glide;

import com.zalnotix.ui.dynamiclayout.view.Priority;

public final class PriorityConverter {

    private PriorityConverter(){}

    /**
     * NORMAL and any unlisted constant map to NORMAL. A null argument throws NullPointerException
     * at the switch, so callers must check for null first.
     */
    public static Priority convert(com.bumptech.glide.Priority glideP) {
        Priority p;
        switch (glideP) {

            case IMMEDIATE:
                p = Priority.IMMEDIATE;
                break;

            case HIGH:
                p = Priority.HIGH;
                break;

            case LOW:
                p = Priority.LOW;
                break;

            case NORMAL:
            default:
                p = Priority.NORMAL;
                break;
        }
        return p;
    }

    /**
     * Mirror of the method above, used by GlideLoader to set request priority; unmatched constants
     * also become NORMAL.
     */
    public static com.bumptech.glide.Priority convert(Priority p) {
        com.bumptech.glide.Priority glideP;
        switch (p) {

            case IMMEDIATE:
                glideP = com.bumptech.glide.Priority.IMMEDIATE;
                break;

            case HIGH:
                glideP = com.bumptech.glide.Priority.HIGH;
                break;

            case LOW:
                glideP = com.bumptech.glide.Priority.LOW;
                break;

            case NORMAL:
            default:
                glideP = com.bumptech.glide.Priority.NORMAL;
                break;
        }
        return glideP;
    }
}
