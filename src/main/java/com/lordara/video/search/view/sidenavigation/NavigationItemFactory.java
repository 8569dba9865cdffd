package com.lordara.video.search.view.sidenavigation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each call must return a new view. NavigationManager then overrides the text, single-line
 * marquee, focusable and activated state.
 */
public interface NavigationItemFactory {


    /**
     * 创建 导航条目视图
     *
     * @param context 环境
     * @param position  条目位置
     * @return 创建的条目
     */
    TextView createItemView(Context context, int position);


    /**
     * 创建导航布局参数
     *
     * @param position 条目位置
     * @return 返回生成的布局参数
     */
    LinearLayout.LayoutParams createItemLayoutParams(int position);

}
