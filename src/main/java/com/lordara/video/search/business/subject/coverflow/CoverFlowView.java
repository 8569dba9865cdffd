/*
 * Cover-flow list of subject items that owns a CoverFlowAdapter and passes the adapter's per-card
 * focus changes on to one CoverFlowFocusListener. The first setData with items creates the
 * adapter, attaches it and selects a position far into the endless list; later calls only replace
 * the adapter's items.
 */
package com.lordara.video.search.business.subject.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.video.search.data.bean.SubjectItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.view.coverflow.BaseCoverFlowView;

import java.util.List;

public class CoverFlowView extends BaseCoverFlowView implements CoverFlowAdapter.OnItemFocusChangeListener {
    private int reflectHeight;
    private CoverFlowAdapter adapter;
    private CoverFlowFocusListener focusListener;

    public CoverFlowView(Context context) {
        super(context);
        initView();
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setMaxRotation(0);
    }

    /**
     * Read only when setData first creates the adapter, so it must be set before that call to have
     * any effect.
     */
    public void setReflectHeight(int reflectHeight) {
        this.reflectHeight = reflectHeight;
    }

    /**
     * Null or empty data is ignored, so no adapter exists until a non-empty list arrives.
     */
    public void setData(List<SubjectItem> subjectData) {
        if (subjectData == null || subjectData.isEmpty())
            return;
        AppLog.debug("CoverFlowView", "setData: " + this.toString());
        if (adapter == null) {
            // For the selection below: with 5 items it is 500, and 500 % 5 = 0, so the first item
            // is selected with 500 positions to its left.
            adapter = new CoverFlowAdapter(getContext(), subjectData, reflectHeight);
            adapter.setItemFocusListener(this);
            setAdapter(adapter);
            // start far from position 0 so the endless list can scroll both ways
            setSelection(subjectData.size() * 100);
        } else {
            adapter.setItems(subjectData);
        }
    }

    /**
     * Valid only after setData has created the adapter. position may be the raw endless index,
     * because the adapter applies the modulo.
     */
    public SubjectItem getSubjectItem(int position) {
        return (SubjectItem) adapter.getItem(position);
    }

    @Override
    public void onItemFocusChange(View v, int position, boolean hasFocus) {
        AppLog.debug("CoverFlowView", "onItemFocusChange: " + position);
        if (focusListener != null)
            focusListener.onItemFocusChange(v, position, hasFocus);
    }

    public void setItemFocusChangeListener(CoverFlowFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface CoverFlowFocusListener {
        void onItemFocusChange(View v, int position, boolean hasFocus);
    }
}
