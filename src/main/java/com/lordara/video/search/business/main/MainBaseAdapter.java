/*
 * Supplies one fragment per navigation item to a ViewPager: recommended items get a
 * RecommendNaviFragment, and other items get a MainFragment wired to the shared callback. Each
 * created page is cached by its navigation id, so getFragmentAt can find the page behind a pager
 * position. Item ids come from navigation ids, and getItemPosition always answers POSITION_NONE.
 * After setNavItems, the pager re-evaluates every page while fragments with the same id can be
 * reused.
 */
package com.lordara.video.search.business.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.lordara.video.search.business.main.recommend.RecommendNaviFragment;
import com.lordara.video.search.data.bean.NaviItem;

import java.util.List;

public abstract class MainBaseAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by navigation id, not position, so an entry stays reachable when its item moves in
     * navItems.
     */
    protected SparseArray<PageView> fragments = new SparseArray<>();
    private List<NaviItem> navItems;
    protected MainCallback listener;
    protected String channel = "";

    public MainBaseAdapter(String channel, FragmentManager fm, List<NaviItem> navItems, MainCallback listener) {
        super(fm);
        this.channel = channel;
        this.navItems = navItems;
        this.listener = listener;
    }

    public void setNavItems(List<NaviItem> navItems) {
        this.navItems = navItems;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        //构建ui fragment
        NaviItem navItem = navItems.get(position);

        //创建对应的页面
        PageView fragment = createFragment(navItem, position);
        //将此节点放入缓存
        fragments.put(navItem.id, fragment);
        // The cast needs every PageView returned by createFragment to be a Fragment.
        return (Fragment) fragment;
    }

    /**
     * 创建一个fragment
     *
     * @param navItem    导航的item
     * @param navIndex   导航的索引
     * @return           创建的fragment
     */
    protected PageView createFragment(NaviItem navItem, int navIndex) {
        // Only MainFragment gets the callback and the nav index; the recommend page gets just the
        // channel and name.
        if (navItem.isRecommend()) {
            //如果是推荐
            return RecommendNaviFragment.newInstance(channel, navItem.name);
        } else {
            //常规
            MainFragment fragment = MainFragment.newInstance(channel, navItem.id, navItem.name, navIndex);
            fragment.setListener(listener);
            return fragment;
        }
    }

    /**
     * 根据ViewPager的位置信息，查找到一个fragment
     */
    public PageView getFragmentAt(int index) {
        // Returns null when there are no items or no page has been created yet. An index outside
        // navItems throws.
        if (navItems == null || navItems.isEmpty()) {
            //返回空
            return null;
        }

        if (fragments.size() <= 0) {
            //缓存为空
            return null;
        }
        //根据索引得到navItem
        int id = navItems.get(index).id;
        //从缓存中获取此fragment
        return fragments.get(id);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments by this id, so a page keeps its fragment when
        // its item changes position.
        return navItems.get(position).id;
    }

    @Override
    public int getCount() {
        return navItems == null ? 0 : navItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //需要检测是否发生变化，如果需要，重新调用instantiateItem(ViewGroup, int)
        return POSITION_NONE;
    }
}
