/*
 * A side navigation bar that puts two fixed entries, search and filter, ahead of the caller's
 * items and hides that offset from callers. setNavigationItems adds the two labels at the front
 * and shifts the default position by 2. getCurrentSelectedPosition, getItemAt and the wrapped
 * navigation listener shift back by 2, so callers work with indexes into their own list. The item
 * factory builds icon views for the two fixed entries and plain text views for the rest, and sends
 * every click to onClick, which tells the entries apart by their label text.
 */
package com.lordara.video.search.business.subclass.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAndFilterNavigationLayout extends SideNavigationLayout implements View.OnClickListener {

    /**
     * May stay null; onClick then ignores every click.
     */
    private OnSearchAndFilterClickListener clickListener;
    /**
     * Kept because onClick casts it to SubclassActivity, so this layout has to be created with
     * that activity as its context, or the cast throws.
     */
    private Context context;

    public SearchAndFilterNavigationLayout(Context context) {
        this(context, null);
    }

    public SearchAndFilterNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAndFilterNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setNavigationFactory(new NavigationItemFactory() {
            @Override
            public TextView createItemView(Context context, int index) {
                TextView itemView;
                // Factory indexes 0 and 1 are the prepended search and filter entries and get a
                // left icon; all sizes and paddings here are raw pixels.
                if (index == 0) {
                    IconTextView iconTextView = new IconTextView(context);
                    iconTextView.setGravity(Gravity.CENTER_VERTICAL);
                    iconTextView.setLeftDrawable(R.drawable.selector_ic_sub_nav_search, 50, 50);
                    iconTextView.setCompoundDrawablePadding(20);
                    iconTextView.setPadding(35, 0, 0, 0);
                    iconTextView.setOnClickListener(SearchAndFilterNavigationLayout.this);
                    itemView = iconTextView;
                } else if (index == 1) {
                    IconTextView iconTextView = new IconTextView(context);
                    iconTextView.setGravity(Gravity.CENTER_VERTICAL);
                    iconTextView.setLeftDrawable(R.drawable.selector_ic_sub_nav_filter, 50, 50);
                    iconTextView.setCompoundDrawablePadding(20);
                    iconTextView.setPadding(35, 0, 0, 0);
                    iconTextView.setOnClickListener(SearchAndFilterNavigationLayout.this);
                    itemView = iconTextView;
                } else {
                    itemView = new TextView(context);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setOnClickListener(SearchAndFilterNavigationLayout.this);
                }
                // The tag holds the factory index including the two fixed entries; onClick passes
                // it to onItemClicked as is, without the shift by 2.
                itemView.setTag(index);
                itemView.setTextColor(SearchAndFilterNavigationLayout.this.getResources()
                        .getColorStateList(R.color.selector_subclass_linkage_navigation_text));
                itemView.setBackgroundResource(R.drawable.selector_bg_subclass_linkage_navigation_item);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f);
                return itemView;
            }

            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int index) {
                // Fixed 220x80 px cells: 80 px above search, none above filter, 30 px before the
                // first caller item and 20 px between the remaining items.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220, 80);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                if (index == 0) {
                    params.setMargins(0, 80, 0, 0);
                } else if (index == 1) {
                    params.setMargins(0, 0, 0, 0);
                } else if (index == 2) {
                    params.setMargins(0, 30, 0, 0);
                } else {
                    params.setMargins(0, 20, 0, 0);
                }

                return params;
            }
        });
    }

    // The "search" and "filter" entries are prepended, so positions are shifted by 2.
    @Override
    public void setNavigationItems(List<String> items, int defaultPosition, boolean needFirstSelected) {
        // With a null list there is no default selection.
        if (items != null) {
            List<String> newItems = new ArrayList<>(items);
            // Filter is inserted first and search then goes in front of it, leaving search at 0
            // and filter at 1. For ["A","B"] with default 1, the list becomes [search, filter,
            // "A", "B"] with default 3. Any negative default becomes -1.
            newItems.add(0, "筛选");
            newItems.add(0, "搜索");
            super.setNavigationItems(newItems, defaultPosition >= 0 ? defaultPosition + 2 : -1, needFirstSelected);
        } else {
            super.setNavigationItems(null, -1, needFirstSelected);
        }
    }

    @Override
    public int getCurrentSelectedPosition() {
        int current = super.getCurrentSelectedPosition();
        // Maps back to caller indexes: 4 gives 2, while the fixed entries 0 and 1 give -1.
        return current >= 2 ? current - 2 : -1;
    }

    @Override
    public View getItemAt(int index) {
        // Caller index 0 returns the third child of the first child, skipping the two fixed
        // entries.
        return ((ViewGroup) getChildAt(0)).getChildAt(index + 2);
    }

    @Override
    protected void notifyChildFocused(View child) {
        int index = ((ViewGroup) getChildAt(0)).indexOfChild(child);
        // Focus on the search or filter entry is not forwarded to the base class.
        if (index > 1) {
            super.notifyChildFocused(child);
        }
    }

    public void setOnSearchAndFilterClickListener(OnSearchAndFilterClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnNavigationListener(final OnNavigationListener listener) {
        super.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int index) {
                if (listener != null) {
                    // Converts the base class index to a caller index, so 3 is reported as 1.
                    listener.onNavigationSelected(index - 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null && v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            // Every view the factory builds carries an Integer tag, so this cast holds for them.
            int tag = (Integer) v.getTag();
            // Entries are matched by label, so a caller item with the same text as either fixed
            // label also triggers search or filter.
            if ("搜索".equals(text)) {
                clickListener.onSearchClicked();
            } else if ("筛选".equals(text)) {
                clickListener.onFilterClicked();
            } else {
                // The item is made focusable before requestFocus, which runs after the first
                // navigation has been hidden.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                clickListener.onItemClicked(tag);
                ((SubclassActivity) context).hideFirstNavigation();
                v.requestFocus();
            }
        }
    }

    public interface OnSearchAndFilterClickListener {

        void onSearchClicked();

        void onItemClicked(int position);

        void onFilterClicked();
    }
}
