/*
 * Feeds a fixed list of fragments to a view pager. A position maps straight to a list index and
 * the page count is the list size, so the list must not change without notifying the adapter.
 */
package com.lordara.video.search.business.vip.vipright;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class VipRightAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public VipRightAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
