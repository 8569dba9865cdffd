/*
 * Runs a TV screen that pages through star collections, with a horizontal navigation bar of screen
 * names kept in step with a ViewPager in both directions. initData wires the focus rules, the bar
 * and the pager before the presenter loads, because showScreens feeds the adapter that
 * initViewPager creates. Loaded screens fill the bar's names and the pager's pages in the same
 * order, so a bar position equals a page index. A focus-search hook on the root layout decides
 * where D-pad focus lands when it crosses between the bar and the pager.
 */
package com.lordara.video.search.business.childstar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.bean.Slot;
import com.lordara.video.search.data.bean.StarScreen;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.sidenavigation.HorizontalNavigationLayout;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildStarActivity extends BaseActivity implements ChildStarContract.View2 {

    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.child_star_navigation)
    HorizontalNavigationLayout mNavigationLayout;

    private ChildStarContract.Presenter presenter;
    private ChildStarPagerAdapter adapter;

    /**
     * Order matters: adapter and listeners must exist before loadStars can call back into
     * showScreens.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        initFocusSearch();
        initNavigation();
        initViewPager();

        presenter = new ChildStarPresenter(this);
        // The presenter is registered for the page lifecycle before the request starts.
        setLifecycleListener(presenter);
        presenter.loadStars();
    }

    private void initFocusSearch() {
        // The hook returns the view that should take focus, and currentSelected is the candidate
        // the layout proposed.
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View currentSelected) {
                // Entering the navigation bar from outside is only allowed downwards, onto the selected item
                if (!VViewUtils.isDescendant(mNavigationLayout, focused) && VViewUtils.isDescendant(mNavigationLayout, currentSelected)) {
                    if (direction == View.FOCUS_DOWN) {
                        return mNavigationLayout.getCurrentSelectedItem();
                    }
                    // Any other direction into the bar keeps focus where it is.
                    return focused;
                }
                // Entering the pager upwards restores the page's last focused item
                if (!VViewUtils.isDescendant(mViewPager, focused) && VViewUtils.isDescendant(mViewPager, currentSelected) && direction == View.FOCUS_UP) {
                    // The adapter tags each page with its position as a string; null means that
                    // page is not currently instantiated.
                    ChildStarPageView currentPageView = (ChildStarPageView) mViewPager.findViewWithTag(String.valueOf(mViewPager.getCurrentItem()));
                    if (currentPageView != null) {
                        View lastFocusView = currentPageView.getLastFocusView();
                        if (lastFocusView != null) {
                            return lastFocusView;
                        } else {
                            // With no remembered focus, the page offers its bottom-row first item,
                            // its only item, or null when empty.
                            return currentPageView.getDefaultFocusViewWhenFocusFromBottom();
                        }
                    }
                }
                // All other moves accept the layout's own candidate.
                return currentSelected;
            }
        });
    }

    private void initNavigation() {
        mNavigationLayout.setNavigationFactory(new NavigationItemFactory() {
            @Override
            public TextView createItemView(Context context, int position) {
                TextView textView = new TextView(context);
                // Text size and the 260 by 85 item params are raw pixels, not scaled through
                // LayoutRadio.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setShadowLayer(1, 2, 2, Color.BLACK);
                textView.getPaint().setFakeBoldText(true);
                textView.setBackgroundResource(R.drawable.selector_bg_sub_child_navigation_item);
                return textView;
            }

            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int position) {
                return new LinearLayout.LayoutParams(260, 85);
            }
        });
        mNavigationLayout.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int position) {
                // The inequality checks on both sides stop a loop: setCurrentItem fires
                // onPageSelected, which calls selectPosition only if the bar differs.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);

                    ChildStarPageView pageView = (ChildStarPageView) mViewPager.findViewWithTag(String.valueOf(position));
                    if (pageView != null) {
                        // A page chosen from the bar starts scrolled to its beginning.
                        pageView.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    private void initViewPager() {
        // Glide.with(this) ties image requests to this activity's lifecycle.
        adapter = new ChildStarPagerAdapter(Glide.with(this));
        adapter.setOnChildItemClickListener(new ChildStarPageView.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(View view, String operation, Slot slot) {
                // Every click is reported; only "detail" and "subject" action types navigate,
                // others do nothing further. The operation is the page title.
                DplusEvents.reportAnimeStarClick(slot.getSlotTitle(), operation);
                if ("detail".equals(slot.actionType)) {
                    ActionNavigator.openDetail(ChildStarActivity.this, 1002, slot.getSlotTitle(), operation, slot.detail);
                } else if ("subject".equals(slot.actionType)) {
                    ActionNavigator.openSubject(ChildStarActivity.this, slot.subject);
                }
            }
        });
        // Two offscreen pages each side stay alive, so findViewWithTag can reach neighbours;
        // farther pages are destroyed and return null.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mNavigationLayout.getCurrentSelectedPosition() != position) {
                    mNavigationLayout.selectPosition(position);
                }

                // Pages before the current one rest at their end, pages after it at their start
                for (int i = 0; i < adapter.getCount(); i++) {
                    ChildStarPageView pageView = (ChildStarPageView) mViewPager.findViewWithTag(String.valueOf(i));
                    if (pageView != null) {
                        if (i < position) {
                            // Content width minus viewport width is the largest scroll offset,
                            // e.g. 3000 minus 1920 gives 1080.
                            pageView.scrollTo(pageView.getChildAt(0).getWidth() - pageView.getWidth(), 0);
                        } else if (i > position) {
                            pageView.scrollTo(0, 0);
                        }
                        if (i != position) {
                            pageView.clearLastFocusView();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_star;
    }

    @Override
    public void showScreens(String backgroundUrl, List<StarScreen> screens) {
        // The background loads only for a non-empty URL, at IMMEDIATE priority, into a custom
        // target that sets it as the root's background.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            Glide.with(this).load(backgroundUrl)
                    .apply(new RequestOptions().priority(Priority.IMMEDIATE))
                    .into(new ViewTarget(mParentView) {
                        @Override
                        public void onResourceReady(Object object, Transition transition) {
                            onDrawableReady((Drawable) object, transition);
                        }

                        public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                            // getCurrent takes the drawable currently shown when the resource is a
                            // state or container drawable.
                            mParentView.setBackground(resource.getCurrent());
                        }
                    });
        }
        // Null or empty screens leave the bar and pager as they were.
        if (screens != null && !screens.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (StarScreen screen : screens) {
                names.add(screen.name);
            }
            mNavigationLayout.setNavigationData(names, false);
            adapter.setScreens(screens);
        }
    }
}
