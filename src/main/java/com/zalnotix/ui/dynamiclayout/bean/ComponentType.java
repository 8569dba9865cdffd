/*
 * Names the kind of Android component that a slot action targets. It maps each kind to and from
 * the int code that ActionBean stores: 1, 2 and 3 for activity, broadcast and service.
 */
package com.zalnotix.ui.dynamiclayout.bean;

public enum ComponentType {
    ACTIVITY,
    BROADCAST,
    SERVICE,
    NONE;

    public static ComponentType get(int component) {
        switch (component) {
            case 1:
                return ACTIVITY;

            case 2:
                return BROADCAST;

            case 3:
                return SERVICE;

            // Any other code, including 0 and -1, falls back to NONE.
            default:
                return NONE;
        }
    }

    public static int get(ComponentType componentType) {
        switch (componentType) {
            case ACTIVITY:
                return 1;

            case BROADCAST:
                return 2;

            case SERVICE:
                return 3;

            // NONE gives -1, which get(int) turns back into NONE.
            default:
                return -1;
        }
    }
}
