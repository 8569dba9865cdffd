/*
 * Finds the container's direct children that are more than 90% visible and reports those whose
 * data was absent from the previous pass. notifyExposureChanged debounces onto a main-looper
 * handler. The posted runnable collects exposed views and their data, diffs the data against the
 * last pass and maps new data back to views for the hooks. It then stores the current data as old.
 * Subclasses supply getDataFromView.
 */
package com.zalnotix.ui.dynamiclayout.report;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 曝光帮助类
 */
public abstract class ExposureHelper<ViewData> {

    private static final String TAG = "DL:EPHelper";
    private static final boolean VERBOSE = Log.isLoggable("Exposure", Log.VERBOSE);

    private final LinkedHashSet<View> mNewViews = new LinkedHashSet<>();

    private List<ViewData> mOldData;
    private List<ViewData> mNewData;

    private Handler mUiHandler;
    private Rect mTempRect = new Rect();
    private Rect mVisibleRect = new Rect();
    private ViewGroup mContainer;

    private boolean mIgnoreExposure;
    private long mDelayTime = 1000L;
    private String mCaller;


    public ExposureHelper(ViewGroup container) {
        mContainer = container;
        // Main looper, so calculations read view geometry on the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    public void setDelayTime(long delayMills) {
        mDelayTime = delayMills;
    }

    /**
     * While set, notifications are dropped and a calculation that is already posted returns early.
     */
    public void setIgnoreExposure(boolean ignore) {
        mIgnoreExposure = ignore;
    }


    /**
     * 取消未执行的任务
     */
    public void cancel() {
        mUiHandler.removeCallbacks(mCalculateRunnable);
    }


    public void notifyExposureChanged(String caller) {
        if (VERBOSE) {
            if (mIgnoreExposure) {
                Log.v(TAG, "ignore notifyExposureChanged by " + caller);
            } else {
                Log.v(TAG, "notifyExposureChanged by " + caller);
            }
        }
        if (mIgnoreExposure) {
            return;
        }
        // Removing before re-posting debounces: calls at 0 and 400 ms with the 1000 ms default
        // give one calculation near 1400 ms; a delay of zero or less posts at once.
        mUiHandler.removeCallbacks(mCalculateRunnable);
        mCaller = (caller == null || caller.isEmpty()) ? "unknown" : caller;
        if (mDelayTime > 0) {
            mUiHandler.postDelayed(mCalculateRunnable, mDelayTime);
        } else {
            mUiHandler.post(mCalculateRunnable);
        }
    }

    private final Runnable mCalculateRunnable = new Runnable() {
        @Override
        public void run() {
            if (VERBOSE) {
                Log.v(TAG, "calculate by " + mCaller);
            }
            calculateExposure();
        }
    };


    private void calculateExposure() {
        // Checked again because ignoring may be switched on after posting.
        if (mIgnoreExposure) {
            if (VERBOSE) Log.w(TAG, "ignore calculateExposure");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection("DL:exposure");
        }
        collectExposedView();
        if (VERBOSE) {
            Log.d(TAG, "当前曝光控件数据 " + mNewData);
            Log.d(TAG, "旧的曝光控件数据 " + mOldData);
        }
        // Gets every exposed view, new or not, as a copy, since mNewViews is cleared afterwards.
        onExposedViewsCollected(new ArrayList<>(mNewViews));
        if (isEmpty(mNewViews)) {
            // Nothing is exposed, so the history is dropped and slots that appear later count as
            // new.
            resetToHidden();
        } else {
            List<ViewData> newExposedData = collectNewExposedData();
            if (VERBOSE) Log.d(TAG, "新增 " + newExposedData);
            if (!isEmpty(newExposedData)) {
                List<View> newViews = new ArrayList<>(newExposedData.size());
                for (View view : mNewViews) {
                    ViewData data = getDataFromView(view);
                    // Matched by equals(), so every view whose data equals a new entry is
                    // reported.
                    if (newExposedData.indexOf(data) >= 0) {
                        newViews.add(view);
                        if (VERBOSE) {
                            Log.d(TAG, "新增曝光坑位: " + data + ", 控件: " + view);
                        }
                    }
                }
                onNewExposedViewsCollected(newViews);
            }
            // Runs even when nothing was new, so the old data always mirrors the latest pass.
            updateOldData();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }

    /**
     * 收集新曝光的数据
     */
    protected List<ViewData> collectNewExposedData() {
        // With no old data every current entry is new; otherwise only entries equal to no old
        // entry are new, e.g. old [A, B] and new [B, C] give [C]. Returns null instead of an empty
        // list.
        List<ViewData> newExposedData = null;
        if (isEmpty(mOldData) && !isEmpty(mNewData)) {
            newExposedData = new ArrayList<>(mNewData);
        } else if (!isEmpty(mOldData) && !isEmpty(mNewData)) {
            for (ViewData data : mNewData) {
                boolean exists = false;
                for (ViewData oldData : mOldData) {
                    if (oldData.equals(data)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    if (newExposedData == null) {
                        newExposedData = new ArrayList<>();
                    }
                    newExposedData.add(data);
                }
            }
        }
        return isEmpty(newExposedData) ? null : newExposedData;
    }


    private void collectExposedView() {
        mNewViews.clear();
        mNewData = null;
        // Both fields are cleared first, so this early return leaves no stale views or data.
        if (!mContainer.isShown() || mContainer.getChildCount() == 0) return;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (!needToCalculate(child) || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            boolean isExposed = width > 0 && height > 0
                    && child.getGlobalVisibleRect(mVisibleRect)
                    && !mVisibleRect.isEmpty()
                    && isViewExposed(child, width, height, mVisibleRect);
            if (isExposed) {
                // A view with null data still counts as exposed but adds nothing to mNewData.
                mNewViews.add(child);
                ViewData data = getDataFromView(child);
                if (data != null) {
                    if (mNewData == null) {
                        mNewData = new ArrayList<>();
                    }
                    mNewData.add(data);
                }
            }
        }
    }


    protected boolean needToCalculate(View child) {
        // Default filter: the child or one of its descendants must be focusable.
        return child != null && child.hasFocusable();
    }


    protected abstract ViewData getDataFromView(View child);


    /**
     * Clips the visible rect to (0, 0, LayoutRadio real width, real height) and requires the
     * clipped area to exceed 90% of the measured area: a 200x100 child needs more than 18000, so
     * 200x95 passes and 200x90 fails.
     */
    protected boolean isViewExposed(View child, int width, int height, Rect visibleRect) {
        int screenWidth = LayoutRadio.getRealWidth();
        int screenHeight = LayoutRadio.getRealHeight();
        mTempRect.set(0, 0, screenWidth, screenHeight);
        if (!mTempRect.intersect(visibleRect)) {
            return false;
        }
        int totalArea = width * height;
        int expectedArea = mTempRect.width() * mTempRect.height();
        return totalArea > 0 && expectedArea > 0
                && expectedArea > totalArea * 0.90f;
    }

    protected void onExposedViewsCollected(List<View> newViews) {

    }

    protected void onNewExposedViewsCollected(List<View> newViews) {
    }


    protected void updateOldData() {
        mOldData = mNewData;
        mNewData = null;
        mNewViews.clear();
    }

    /**
     * Later passes then report every exposed slot as new; a pending calculation is not cancelled.
     */
    public void resetToHidden() {
        mNewViews.clear();
        mNewData = null;
        mOldData = null;
    }

    /**
     * 清空当前缓存数据
     */
    public void clear() {
        resetToHidden();
        // A null token removes every callback and message on this handler, not only the pending
        // calculation.
        mUiHandler.removeCallbacksAndMessages(null);
    }


    static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

}
