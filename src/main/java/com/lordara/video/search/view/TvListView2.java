/*
 * Provides a ListView that hands every child to a TvLayoutImplHelper before the child is inserted,
 * both through the public addView path and through addViewInLayout, the path the list uses when it
 * lays out its rows. The helper therefore sees each row's layout params before the row is
 * attached.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnotix.ui.tvlayout.TvLayoutImplHelper;

/**
 * 添加child前先交由TvLayoutImplHelper处理
 */
public class TvListView2 extends ListView {

    /**
     * One helper per list, created with this list before any constructor body runs.
     */
    private TvLayoutImplHelper layoutHelper = new TvLayoutImplHelper(this);

    public TvListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TvListView2(Context context) {
        // Chains to the three-argument constructor with defStyleAttr 0, so no theme default list
        // view style is applied.
        this(context, null);
    }

    public TvListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AdapterView refuses direct adds and throws here; rows the list adds itself go through
        // addViewInLayout below, which also passes them to the helper first.
        layoutHelper.onBeforeAddView(child, index, params);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
            boolean preventRequestLayout) {
        // The helper runs before super so any change it makes to params is in place when the row
        // is attached.
        layoutHelper.onBeforeAddView(child, index, params);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
