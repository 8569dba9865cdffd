/*
 * Supplies the default navigation item style: a centered white TextView on a selector background,
 * sized 220 by 80 pixels with a 19 pixel gap below, and every position gets the same style.
 */
package com.lordara.video.search.view.sidenavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;

public class DefaultNavigationItemFactory implements NavigationItemFactory {
    @Override
    public TextView createItemView(Context context, int position) {
        TextView itemView = new TextView(context);
        itemView.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX sets 36 raw pixels, not scaled by screen density or the user's font
        // size.
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        itemView.setGravity(Gravity.CENTER);
        itemView.setBackgroundResource(R.drawable.selector_bg_navigation_item_default_style);
        return itemView;
    }

    @Override
    public LinearLayout.LayoutParams createItemLayoutParams(int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220, 80);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, 19);
        return params;
    }
}
