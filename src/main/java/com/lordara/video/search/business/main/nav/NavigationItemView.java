/*
 * Draws a fixed-size navigation tab whose background is a state list built from three remotely
 * loaded icons: normal, activated and focused. setData starts the three image loads for a new
 * item. Each load callback stores its drawable and rebuilds the background, ignoring results for
 * an item the view no longer shows. preloadIcons warms the image cache with the same three icons
 * at the same size ahead of time. The view's measured size matches the decode size used for the
 * icons.
 */
package com.lordara.video.search.business.main.nav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.data.bean.NaviItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.List;

public class NavigationItemView extends View {

    /**
     * Each icon stays null until its load completes, and updateBackground includes only the
     * non-null ones.
     */
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private Drawable focusedIcon;
    /**
     * Item whose icons are shown or loading. The load callbacks compare against it to discard
     * stale results.
     */
    private NaviItem navItem;

    public NavigationItemView(Context context) {
        this(context, null);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    public void setData(NaviItem item) {
        // A null item is ignored and whatever is shown stays.
        if (item != null) {
            // When the icon URLs match the current item, the loaded drawables are kept and only
            // the stored item is replaced, so rebinding the same tab neither blanks nor reloads
            // it.
            if (!isSameItem(navItem, item)) {
                normalIcon = null;
                selectedIcon = null;
                focusedIcon = null;
                // Clearing the background at once stops the previous item's icons from showing
                // while the new ones load.
                setBackground(null);
                // navItem is set before the loads start so each callback's stale-result check
                // compares against this item.
                navItem = item;
                // Each icon is decoded at the same scaled size the view measures to in onMeasure.
                PlaceholderUtils.getRequestManager(getContext())
                        .load(item.icon)
                        .apply(RequestOptions.overrideOf(LayoutRadio.rWidthOf(173), LayoutRadio.rHeightOf(115)))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                onIconReady((Drawable) resource, transition);
                            }

                            public void onIconReady(Drawable resource,
                                                    com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                // If setData has since switched to an item with different icon
                                // URLs, this late result is dropped.
                                if (!isSameItem(navItem, item)) {
                                    return;
                                }
                                // getCurrent yields the drawable now in use, which is the child
                                // that is showing for container drawables such as state lists.
                                normalIcon = resource.getCurrent();
                                updateBackground();
                            }
                        });
                PlaceholderUtils.getRequestManager(getContext())
                        .load(item.iconSel)
                        .apply(RequestOptions.overrideOf(LayoutRadio.rWidthOf(173), LayoutRadio.rHeightOf(115)))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                onIconReady((Drawable) resource, transition);
                            }

                            public void onIconReady(Drawable resource,
                                                    com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                if (!isSameItem(navItem, item)) {
                                    return;
                                }
                                selectedIcon = resource.getCurrent();
                                updateBackground();
                            }
                        });
                PlaceholderUtils.getRequestManager(getContext())
                        .load(item.iconFoc)
                        .apply(RequestOptions.overrideOf(LayoutRadio.rWidthOf(173), LayoutRadio.rHeightOf(115)))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                onIconReady((Drawable) resource, transition);
                            }

                            public void onIconReady(Drawable resource,
                                                    com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                if (!isSameItem(navItem, item)) {
                                    return;
                                }
                                focusedIcon = resource.getCurrent();
                                updateBackground();
                            }
                        });
            }
            // This runs in both branches, so the latest item object is kept even when its icons
            // were unchanged.
            navItem = item;
        }
    }

    /**
     * Two items count as the same when all three URL strings are equal. TextUtils.equals treats
     * two nulls as equal, and two null items also match.
     */
    private static boolean isSameItem(NaviItem item1, NaviItem item2) {
        if (item1 == item2) {
            return true;
        }
        if (item1 == null || item2 == null) {
            return false;
        }
        return (TextUtils.equals(item1.icon, item2.icon)) && (TextUtils.equals(item1.iconFoc, item2.iconFoc))
                && (TextUtils.equals(item1.iconSel, item2.iconSel));
    }

    public NaviItem getNavigationItem() {
        return navItem;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so order matters. A tab that is
     * both focused and activated shows the focused icon, and an activated-only tab shows the
     * selected icon. The empty state set matches everything, so it must come last. Until the
     * focused icon loads, a focused tab falls through to the selected or normal icon.
     */
    private void updateBackground() {
        StateListDrawable newDrawable = new StateListDrawable();
        boolean isDirty = false;
        if (focusedIcon != null) {
            newDrawable.addState(new int[]{android.R.attr.state_focused}, focusedIcon);
            isDirty = true;
        }
        if (selectedIcon != null) {
            newDrawable.addState(new int[]{android.R.attr.state_activated}, selectedIcon);
            isDirty = true;
        }
        if (normalIcon != null) {
            newDrawable.addState(new int[]{}, normalIcon);
            isDirty = true;
        }
        // With no icon loaded yet, the background is left as it is.
        if (isDirty) {
            setBackground(newDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, and the tab always measures to the same scaled size used
        // for icon loading.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(173), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(115), MeasureSpec.EXACTLY));
    }

    public static void preloadIcons(Context context, List<NaviItem> navItemList) {
        // A null list does nothing, and null entries are skipped.
        if (navItemList != null) {
            // The application context ties the preload requests to the application rather than to
            // an activity, so leaving a screen does not cancel them.
            final Context appContext = context.getApplicationContext();
            for (NaviItem item : navItemList) {
                final int w = LayoutRadio.rWidthOf(173);
                final int h = LayoutRadio.rHeightOf(115);

                if (item != null) {
                    // 预加载数据
                    Glide.with(appContext)
                            .load(item.icon)
                            .preload(w, h);

                    Glide.with(appContext)
                            .load(item.iconFoc)
                            .preload(w, h);

                    Glide.with(appContext)
                            .load(item.iconSel)
                            .preload(w, h);
                }
            }
        }
    }
}
