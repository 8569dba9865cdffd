package com.zalnotix.ui.dynamiclayout.action;

import android.app.Activity;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.slot.VSlot;

/**
 * Handle slot's click event.
 * User can intercept or delivery a click event.
 */
public interface ActionHandler {
    /**
     * Return true when the click has been handled.
     */
    boolean onSlotClicked(Activity activity, View rootView, VSlot slot);

    /**
     * A handler that never handles a click, because it always returns false.
     */
    ActionHandler NONE = new ActionHandler() {
        @Override
        public boolean onSlotClicked(Activity activity, View rootView, VSlot slot) {
            return false;
        }
    };
}
