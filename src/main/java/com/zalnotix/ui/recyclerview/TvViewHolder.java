/*
 * Runs the item view through LayoutResizer when the holder is built. It uses either the view's own
 * layout params, new RecyclerView params of a given size, or the params of a freshly inflated
 * layout resource.
 */
package com.zalnotix.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutResizer;

/**
 * RecyclerView的ViewHolder<br/>
 * 在创建ITEM VIEW时, 对持有的View进行自适应分辨率处理
 */
public class TvViewHolder extends RecyclerView.ViewHolder {

    public TvViewHolder(Context context, int layoutId) {
        // With a null root the XML width and height are not applied, so getLayoutParams() is null
        // when resize runs.
        this(LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public TvViewHolder(View v) {
        super(v);

        LayoutResizer.getInstance().resize(v, v.getLayoutParams());
    }

    public TvViewHolder(View v, int w, int h) {
        super(v);

        // Params are attached before resizing, so the object the view holds is the one that resize
        // receives.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(w, h);
        v.setLayoutParams(lp);

        LayoutResizer.getInstance().resize(v, lp);
    }

    /**
     * 在itemView中查找View
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
