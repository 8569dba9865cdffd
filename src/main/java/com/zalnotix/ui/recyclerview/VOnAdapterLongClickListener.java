package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * VAdapter统一长按事件回调<br/>
 * 本类由于使用频率较低, 将长按事件分离出来
 */
public interface VOnAdapterLongClickListener {

    /**
     * 长按时回调
     */
    boolean onItemLongClicked(RecyclerView.ViewHolder vh, View v);

}
