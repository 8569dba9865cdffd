/*
 * Groups views so one call can show or hide them all; every add overload funnels into add(View),
 * which creates the set lazily and drops nulls.
 */
package com.zalnotix.ui.utils;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * View集合，方便对多个View做统一操作,如设置View(Group)的显示和隐藏。
 */
public class ViewBox {

    /**
     * Created on the first add, so remove, removeAll and setVisibility check for null first; the
     * HashSet keeps one entry per view instance.
     */
    private Set<View> mViewSet;

    public ViewBox() {
    }

    public ViewBox(View parent, int... ids) {
        add(parent, ids);
    }

    public ViewBox(Activity activity, int... ids) {
        add(activity, ids);
    }

    public ViewBox(View... views) {
        add(views);
    }

    public ViewBox add(View view) {
        if (mViewSet == null) {
            mViewSet = new HashSet<>();
        }
        if (view != null) {
            mViewSet.add(view);
        }
        return this;
    }

    public ViewBox add(View... views) {
        for (View view : views) {
            add(view);
        }
        return this;
    }

    /**
     * The parent must be non-null; an id that findViewById cannot resolve yields null, which
     * add(View) skips.
     */
    public ViewBox add(View parent, int... ids) {
        for (int id : ids) {
            add(parent.findViewById(id));
        }
        return this;
    }

    public ViewBox add(Activity activity, int... ids) {
        for (int id : ids) {
            add(activity.findViewById(id));
        }
        return this;
    }

    public void remove(View view) {
        if (mViewSet != null) {
            mViewSet.remove(view);
        }
    }

    public void removeAll() {
        if (mViewSet != null) {
            mViewSet.clear();
        }
    }

    /**
     * Applies View.VISIBLE, INVISIBLE or GONE to each collected view; an empty box does nothing.
     */
    public void setVisibility(int visibility) {
        if (mViewSet != null) {
            for (View view : mViewSet) {
                view.setVisibility(visibility);
            }
        }
    }
}
