/*
 * Gallery base that wraps the platform click listener so callers receive this view as the parent,
 * typed as CoverFlowAdapterView, instead of a plain AdapterView.
 */
package com.lordara.video.search.view.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Adapter view level of the cover flow: item clicks are reported with this view as parent.
 */
public abstract class CoverFlowAdapterView<T extends SpinnerAdapter> extends Gallery {

    public interface OnItemClickListener {
        void onItemClick(CoverFlowAdapterView<?> parent, View view, int position, long id);
    }

    public CoverFlowAdapterView(Context context) {
        super(context);
    }

    public CoverFlowAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener clears the platform listener instead of wrapping null, so no click
        // reaches a missing callback.
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports this view as the parent whatever the platform passes, while view,
                // position and id go through unchanged.
                listener.onItemClick(CoverFlowAdapterView.this, view, position, id);
            }
        });
    }
}
