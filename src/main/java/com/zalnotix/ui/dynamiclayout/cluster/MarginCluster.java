/*
 * Adds four margin and four padding values to a VCluster. They are set only four at a time through
 * setMargin and setPadding, and read through getters. copy builds a new MarginCluster with the
 * copy constructor, so a copy keeps both sets. A subclass that adds fields needs its own copy, or
 * the copy comes back as a plain MarginCluster without them.
 */
package com.zalnotix.ui.dynamiclayout.cluster;

import com.zalnotix.ui.dynamiclayout.component.Cluster;

/**
 * Cluster with the margin and padding (design units) of its layout helper.
 */
public class MarginCluster extends VCluster {

    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    public MarginCluster(long id, String name, String type) {
        super(id, name, type);
    }

    /**
     * Copies the base cluster state through the super copy constructor, then all eight values.
     * They are ints, so nothing is shared with the source.
     */
    public MarginCluster(MarginCluster marginCluster) {
        super(marginCluster);
        setMargin(marginCluster.mMarginLeft, marginCluster.mMarginTop, marginCluster.mMarginRight, marginCluster.mMarginBottom);
        setPadding(marginCluster.mPaddingLeft, marginCluster.mPaddingTop, marginCluster.mPaddingRight, marginCluster.mPaddingBottom);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    @Override
    public <T extends Cluster> T copy() {
        // Unchecked cast: when the caller's T is not MarginCluster or one of its supertypes, a
        // ClassCastException is raised at the caller's assignment, not here.
        return (T) new MarginCluster(this);
    }
}
