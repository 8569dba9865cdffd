/*
 * Slot data extended with content and extra Bundles, report data, a focus drawer type and a click
 * action. Subclasses override copy() so that a copy keeps its runtime type.
 */
package com.zalnotix.ui.dynamiclayout.slot;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.bean.ActionBean;
import com.zalnotix.ui.dynamiclayout.component.Slot;

import java.util.HashMap;

/**
 * 适用于智能电视端坑位数据描述
 */
public class VSlot extends Slot {

    /**
     * 内容数据
     */
    private Bundle mContentData;

    /**
     * 扩展数据
     */
    private Bundle mExtraData;

    /**
     * 上报数据
     */
    private HashMap<String, Object> mReportData;

    /**
     * 焦点图样式
     */
    private int mFocusDrawerType;

    /**
     * 点击响应动作
     */
    private ActionBean mAction;

    public VSlot(long id, String tag, String elementId) {
        super(id, tag, elementId);
    }

    /**
     * 保存坑位内容数据
     *
     * @param contentData content data
     */
    public void setContentData(Bundle contentData) {
        // Stores the Bundle as given, without copying it.
        mContentData = contentData;
    }

    /**
     * 读取坑位内容数据
     *
     * @return content data
     */
    public Bundle getContentData() {
        return mContentData;
    }

    /**
     * 读取额外数据
     */
    public Bundle getExtraData() {
        return mExtraData;
    }

    /**
     * 保存额外数据
     */
    public void setExtraData(Bundle extraData) {
        mExtraData = extraData;
    }

    /**
     * 获取上报需要的信息
     */
    public HashMap<String, Object> getReportData() {
        // Returns the stored map itself, so changes made by callers alter this slot's report data.
        return mReportData;
    }

    /**
     * 保存上报需要的信息
     */
    public void setReportData(HashMap<String, Object> reportData) {
        mReportData = reportData;
    }

    public int getFocusDrawerType() {
        return mFocusDrawerType;
    }

    public void setFocusDrawerType(int focusDrawerType) {
        mFocusDrawerType = focusDrawerType;
    }

    public ActionBean getAction() {
        return mAction;
    }

    public void setAction(ActionBean action) {
        mAction = action;
    }

    /**
     * Content data and report data get new containers, so adding or removing keys on the copy
     * leaves the source alone; the values inside them and the action are shared by reference.
     */
    public VSlot(VSlot slot) {
        super(slot);
        if (slot.mContentData != null) {
            mContentData = new Bundle(slot.mContentData);
        }
        if (slot.mReportData != null) {
            mReportData = new HashMap<>(slot.mReportData);
        }
        mFocusDrawerType = slot.mFocusDrawerType;
        mAction = slot.mAction;
    }

    @Override
    public <T extends Slot> T copy() {
        // Returns a plain VSlot; the unchecked cast throws at the caller if T is a subclass.
        return (T) new VSlot(this);
    }
}
