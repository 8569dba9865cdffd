/*
 * Builds the View for a slot by comparing its view type against SlotType.viewTypeOf of each
 * standard type in turn. The first match decides the view, and UNKNOWN or any unmatched value goes
 * to the overridable createFallbackView.
 */
package com.zalnotix.ui.dynamiclayout.component;

import android.content.Context;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.view.ForegroundSlotView;
import com.zalnotix.ui.dynamiclayout.view.PlaceholderSlotView;
import com.zalnotix.ui.dynamiclayout.view.SimpleImageView;
import com.zalnotix.ui.dynamiclayout.view.SimpleTitleTextView;
import com.zalnotix.ui.dynamiclayout.view.StateImageView;
import com.zalnotix.ui.dynamiclayout.view.WaringSlotView;

/**
 * 槽位View工厂，根据标准槽位类型构建槽位view，
 * 未知类型通过 createFallbackView 构建。
 *
 */
public class VSlotViewFactory implements SlotViewFactory {

    @Override
    public View createSlotView(Context context, int slotViewType) {
        // For example, a slot of type simpleImage has view type viewTypeOf("simpleImage"), so it
        // fails the first two checks, matches the third and gets a SimpleImageView.
        if (isMatched(slotViewType, SlotType.PLACEHOLDER)) {
            return new PlaceholderSlotView(context);
        } else if (isMatched(slotViewType, SlotType.SIMPLE_TITLE)) {
            return new SimpleTitleTextView(context);
        } else if (isMatched(slotViewType, SlotType.SIMPLE_IMAGE)) {
            return new SimpleImageView(context);
        } else if (isMatched(slotViewType, SlotType.STATE_IMAGE)) {
            return new StateImageView(context);
        } else if (isMatched(slotViewType, SlotType.FOREGROUND)) {
            return new ForegroundSlotView(context);
        } else if (isMatched(slotViewType, SlotType.UNKNOWN)) {
            return createFallbackView(context, slotViewType);
        }

        return createFallbackView(context, slotViewType);
    }

    protected View createFallbackView(Context context, int slotViewType) {
        return new WaringSlotView(context);
    }

    /**
     * Hashes the target string on each call, so it matches exactly the ints that Slot.getViewType
     * produces for that type.
     */
    protected static boolean isMatched(int originType, String targetType) {
        return originType == SlotType.viewTypeOf(targetType);
    }

}
