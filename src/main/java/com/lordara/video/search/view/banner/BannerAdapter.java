/*
 * Supplies pages to a ViewPager from a ViewFactory and reports Integer.MAX_VALUE pages, so paging
 * practically never reaches an end; each page is created on demand and removed when the pager
 * discards it.
 */
package com.lordara.video.search.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdapter extends PagerAdapter
{

    public  interface ViewFactory
    {
        View createView(int position);
    }

    private ViewFactory viewFactory;


    private View createItemView(int position)
    {
        // The factory receives the raw pager position, which can be anything up to
        // Integer.MAX_VALUE - 1, so it has to map that onto its own items.
        return viewFactory.createView(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = createItemView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        return Integer.MAX_VALUE;
    }
}
