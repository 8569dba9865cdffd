/*
 * Callback for clicks on a slot's view, receiving the view and its Slot.
 */
package com.zalnotix.ui.dynamiclayout;

import android.view.View;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * 监听每个 Slot 点击事件
 */
public interface OnSlotClickedListener {

    boolean onSlotClicked(View view, Slot slot);
}
