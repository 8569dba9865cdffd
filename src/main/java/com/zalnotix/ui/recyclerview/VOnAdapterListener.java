/*
 * Callback pair that VBaseAdapter calls with the holder and view when an item's focus changes or
 * it is clicked. SimpleOnAdapterListener gives empty bodies, so a user overrides only the event
 * they need.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * VAdapter统一事件回调
 */
public interface VOnAdapterListener {

    /**
     * 获焦/失焦时回调
     */
    void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus);

    /**
     * 点击时回调
     */
    void onItemClicked(RecyclerView.ViewHolder holder, View v);

    /**
     * 简单的VOnAdapterListener 实现
     */
    class SimpleOnAdapterListener implements VOnAdapterListener {

        @Override
        public void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {

        }

        @Override
        public void onItemClicked(RecyclerView.ViewHolder holder, View v) {

        }

    }

}
