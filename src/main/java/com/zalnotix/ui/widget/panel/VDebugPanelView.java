/*
 * Debug overlay showing text in three areas, top, left and right, inflated from a layout into this
 * TvConstraintLayout. Each area has its own StringBuilder: the log methods append a line and copy
 * the whole buffer into the TextView, the set methods replace the buffer with one message, and the
 * clear methods empty both buffer and view. The left text sits inside a ScrollView that
 * dispatchKeyEvent scrolls with up and down keys, and two guidelines moved by setTopSpanSize
 * divide the areas.
 */
package com.zalnotix.ui.widget.panel;

import android.content.Context;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;
import com.zalnotix.ui.widget.R;

/**
 * 主要用于调试Debug
 */

public class VDebugPanelView extends TvConstraintLayout {

    protected TextView mTopTxt;
    protected TextView mLeftTxt;
    protected TextView mRightTxt;
    protected ScrollView mLeftSpan;

    /**
     * Each builder is created lazily on the first log call for its area; clearBuilder accepts one
     * that is still null.
     */
    private StringBuilder mTopBuilder;
    private StringBuilder mLeftBuilder;
    private StringBuilder mRightBuilder;

    public VDebugPanelView(Context context) {
        this(context, null);
    }

    public VDebugPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDebugPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout's children directly to this view, so the
        // findViewById calls after it can find them.
        LayoutInflater.from(context).inflate(R.layout.uisdk_cview_debug_panel, this);
        mTopTxt = findViewById(R.id.uisdk_debug_top_txt);
        mLeftTxt = findViewById(R.id.uisdk_debug_left_txt);
        mRightTxt = findViewById(R.id.uisdk_debug_right_txt);
        mLeftSpan = findViewById(R.id.uisdk_debug_left_span);
    }

    /**
     * 设置各span的分隔参考线位置
     *
     * @param h 竖直参考线(uisdk_guideline_v)的位置
     * @param v 水平参考线(uisdk_guideline_h)的位置
     */
    public void setTopSpanSize(float h, float v) {
        // Cloning copies the current constraints of every child, so applying the set back changes
        // only the two guideline percents. Percents are fractions of this view's size: 0.3 puts a
        // guideline at 30%.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.setGuidelinePercent(R.id.uisdk_guideline_v, h);
        constraintSet.setGuidelinePercent(R.id.uisdk_guideline_h, v);
        constraintSet.applyTo(this);
    }

    /**
     * 设置Span 是否可见
     *
     * @param topVisible   上方是否可见
     * @param leftVisible  左边是否可见
     * @param rightVisible 右侧是否可见
     */
    public void setSpanVisibility(boolean topVisible, boolean leftVisible, boolean rightVisible) {
        // INVISIBLE keeps each area's space, so hiding one does not shift the others. The left
        // flag acts on the ScrollView, hiding the left text together with its scroll container.
        mTopTxt.setVisibility(topVisible ? VISIBLE : INVISIBLE);
        mLeftSpan.setVisibility(leftVisible ? VISIBLE : INVISIBLE);
        mRightTxt.setVisibility(rightVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * 向上方Span插入一条Log
     *
     * @param msg 待插入的Log
     */
    public void logT(String msg) {
        if (mTopBuilder == null) {
            mTopBuilder = new StringBuilder();
        }
        log(mTopBuilder, mTopTxt, msg);
    }

    /**
     * 覆盖设置上方Span的内容
     *
     * @param msg 待设置的Log内容
     */
    public void setTopLog(String msg) {
        // A null message clears the area; otherwise the buffer is emptied first so logT leaves msg
        // as the only line.
        if (msg == null) {
            clearT();
        } else {
            clearBuilder(mTopBuilder);
            logT(msg);
        }
    }

    /**
     * 清除上方Span的所有log
     */
    public void clearT() {
        clearBuilder(mTopBuilder);
        mTopTxt.setText(null);
    }

    /**
     * 向左边span插入log
     *
     * @param msg 待插入的Log
     */
    public void logL(String msg) {
        if (mLeftBuilder == null) {
            mLeftBuilder = new StringBuilder();
        }
        log(mLeftBuilder, mLeftTxt, msg);
    }

    /**
     * 覆盖设置左边Span的内容
     *
     * @param msg 待设置的Log内容
     */
    public void setLeftLog(String msg) {
        if (msg == null) {
            clearL();
        } else {
            clearBuilder(mLeftBuilder);
            logL(msg);
        }
    }

    /**
     * 清除左边Span的所有log
     */
    public void clearL() {
        clearBuilder(mLeftBuilder);
        mLeftTxt.setText(null);
    }

    /**
     * 向右边Span插入Log
     *
     * @param msg 待插入的Log
     */
    public void logR(String msg) {
        if (mRightBuilder == null) {
            mRightBuilder = new StringBuilder();
        }
        log(mRightBuilder, mRightTxt, msg);
    }

    /**
     * 覆盖设置右边Span的内容
     *
     * @param msg 待设置的Log内容
     */
    public void setRightLog(String msg) {
        if (msg == null) {
            clearR();
        } else {
            clearBuilder(mRightBuilder);
            logR(msg);
        }
    }

    /**
     * 清除右边Span的所有log
     */
    public void clearR() {
        clearBuilder(mRightBuilder);
        mRightTxt.setText(null);
    }

    /**
     * Null-safe so clear and set calls work before any log call has created the builder.
     */
    private static void clearBuilder(StringBuilder builder) {
        if (builder != null && builder.length() > 0) {
            builder.delete(0, builder.length());
        }
    }

    /**
     * A newline goes only between entries: logging "a" then "b" shows "a\nb" with no leading blank
     * line. The whole buffer is set on the view each time, so the cost grows with the accumulated
     * text.
     */
    private static void log(StringBuilder builder, TextView view, String msg) {
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(msg);
        view.setText(builder.toString());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Maps the key code to a focus direction so it can be compared with FOCUS_UP and
        // FOCUS_DOWN and passed to arrowScroll.
        keyCode = VViewUtils.keyCodeToDirection(keyCode);
        // Only the press scrolls, so a press and release pair scrolls once; both branches return
        // false.
        if ((keyCode == FOCUS_UP || keyCode == FOCUS_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN) {
            mLeftSpan.arrowScroll(keyCode);
            return false;
        } else {
            return false;
        }
    }
}
