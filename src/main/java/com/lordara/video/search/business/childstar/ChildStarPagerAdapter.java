/*
 * Supplies ViewPager pages from its own list of screens. instantiateItem builds a fresh page each
 * time, tags it with its position, binds that screen's name and slots and adds it; destroyItem
 * removes it. Item clicks from every page pass through the adapter to the one listener the
 * activity sets.
 */
package com.lordara.video.search.business.childstar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.data.bean.Slot;
import com.lordara.video.search.data.bean.StarScreen;

import java.util.ArrayList;
import java.util.List;

class ChildStarPagerAdapter extends PagerAdapter implements ChildStarPageView.OnChildItemClickListener {

    private RequestManager requestManager;
    /**
     * setScreens copies entries into this list, so the page count changes only through setScreens.
     */
    private List<StarScreen> screens = new ArrayList<>();
    private ChildStarPageView.OnChildItemClickListener itemClickListener;

    ChildStarPagerAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    void setScreens(List<StarScreen> screens) {
        this.screens.clear();
        if (screens != null && !screens.isEmpty()) {
            this.screens.addAll(screens);
        }
        // Notifies even when the list was emptied, so the pager drops all pages.
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChildStarPageView pageView = new ChildStarPageView(container.getContext());
        pageView.setOnChildItemClickListener(this);
        // The tag lets the activity find a page by its position
        pageView.setTag(String.valueOf(position));
        StarScreen screen = screens.get(position);
        pageView.bind(requestManager, position, screen.name, screen.slots);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object.
        return view == object;
    }

    public void setOnChildItemClickListener(ChildStarPageView.OnChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onChildItemClick(View slotView, String title, Slot slot) {
        // With no listener set, clicks are dropped.
        if (itemClickListener != null) {
            itemClickListener.onChildItemClick(slotView, title, slot);
        }
    }
}
