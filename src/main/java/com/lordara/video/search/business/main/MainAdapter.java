/*
 * Concrete pager adapter that adds nothing to MainBaseAdapter, passing the channel, fragment
 * manager, navigation items and callback straight through.
 */
package com.lordara.video.search.business.main;

import android.support.v4.app.FragmentManager;

import com.lordara.video.search.data.bean.NaviItem;

import java.util.List;

public class MainAdapter extends MainBaseAdapter {

    public MainAdapter(String channel, FragmentManager fm, List<NaviItem> navItems, MainCallback listener) {
        super(channel, fm, navItems, listener);
    }
}
