/*
 * A side navigation for sub-categories whose items are bold, centered white TextViews with a
 * shadow, 300 by 104 px, built by a NavigationItemFactory. Clicking an item focuses it and calls
 * switchSubclass on the item's context, so the context must be a SubclassChildActivity or the cast
 * fails. Horizontal focus moves are held on the current item while a navigation callback is
 * pending. The layout is measured at a fixed scaled size of 300 by 730.
 */
package com.lordara.video.search.business.subclass.child;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.VSandwichChildRectOnScreenHandler;

public class SubclassChildNavigationLayout extends SideNavigationLayout {

    public SubclassChildNavigationLayout(Context context) {
        this(context, null);
    }

    public SubclassChildNavigationLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubclassChildNavigationLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNavigationFactory(new NavigationItemFactory() {
            @Override
            public TextView createItemView(final Context context, final int position) {
                TextView item = new TextView(context);
                item.setFocusable(true);
                item.setFocusableInTouchMode(true);
                // The listener captures position, so each item switches to the sub-category at its
                // own index.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("ssdweweq", position + "");
                        view.requestFocus();
                        ((SubclassChildActivity)context).switchSubclass(position);
                    }
                });
                // Size 44 is in raw pixels, not LayoutRadio-scaled units.
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                // 阴影
                item.setShadowLayer(1, 2, 2, Color.BLACK);
                TextPaint paint = item.getPaint();
                //加粗
                paint.setFakeBoldText(true);
                item.setBackgroundResource(R.drawable.selector_bg_sub_child_navigation_item);
                return item;
            }

            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int position) {
                // Also raw pixels, unlike onMeasure, which scales through LayoutRadio.
                return new LinearLayout.LayoutParams(300, 104);
            }

        });

        // 自定义焦点高度
        setChildRectOnScreenHandler(new VSandwichChildRectOnScreenHandler(
                LayoutRadio.rHeightOf(154),
                LayoutRadio.rHeightOf(575)));
    }

    /**
     * Without a parent there is nowhere to search, so null is returned. While a callback is
     * pending, LEFT and RIGHT return the focused view and keep focus on the navigation until it
     * has run. Other directions, and moves with no pending callback, defer to the parent's search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (getParent() == null) {
            return null;
        }
        if (isCallbackPending() && (direction == FOCUS_RIGHT || direction == FOCUS_LEFT)) {
            return focused;
        } else {
            return getParent().focusSearch(focused, direction);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 300 by 730 after LayoutRadio scaling, overriding the specs the parent passes.
        int fixedWidth = LayoutRadio.rWidthOf(300);
        int fixedHeight = LayoutRadio.rHeightOf(730);
        super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
    }
}
