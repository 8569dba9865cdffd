/*
 * Contract for creating a slot's View from its integer view type.
 */
package com.zalnotix.ui.dynamiclayout.component;

import android.content.Context;
import android.view.View;

/**
 * 槽位View工厂，根据槽位view类型构建槽位view。
 *
 */
public interface SlotViewFactory {

    View createSlotView(Context context, int slotViewType);

}
