/*
 * Shows a vertical list of search suggestions in a RecyclerView, led by a fixed first entry that
 * stands for all results. setSuggestions prepends that entry and passes the list to
 * SuggestAdapter. The adapter marks one row as activated and tells an OnSuggestListener when focus
 * moves to a different row. Clicking the layout itself calls scrollToRight on the hosting context
 * cast to SearchActivity, so the layout must live in that activity.
 */
package com.lordara.video.search.business.search;

import android.content.Context;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.SuggestItem;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

public class SuggestLayout extends TvLinearLayout {

    private final EnhanceRecyclerView recyclerView;
    private SuggestAdapter adapter;

    public SuggestLayout(Context context) {
        this(context, null);
    }

    public SuggestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_suggest, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.info("SearchActivity", "scrollToRight111");
                ((SearchActivity) context).scrollToRight();
            }
        });
        recyclerView = (EnhanceRecyclerView) findViewById(R.id.search_suggest_list);
        recyclerView.setLayoutManager(new EnhanceLinearLayoutManager(context));
        adapter = new SuggestAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inserts the all-results entry at index 0 of the caller's own list, which changes that list.
     * A null list leaves the adapter with zero items.
     */
    public void setSuggestions(List<SuggestItem> items, boolean focusFirstItem) {
        if (items != null) {
            items.add(0, new SuggestItem("全部搜索结果"));
        }
        adapter.setItems(items, focusFirstItem);
    }

    public void setOnSuggestItemListener(OnSuggestListener listener) {
        adapter.setListener(listener);
    }

    /**
     * Finds the view bound at the adapter's selected position. The result is null when that row is
     * not laid out or no layout manager is set.
     */
    public View getCurrentSelectedItem() {
        View view = null;
        if (recyclerView.getLayoutManager() != null) {
            view = recyclerView.getLayoutManager().findViewByPosition(adapter.getSelectedPosition());
        }
        AppLog.error("#SuggestLayout", "getCurrentSelectedItem: " + view);
        return view;
    }

    public void clearSuggestions() {
        adapter.reset();
    }

    public interface OnSuggestListener {
        /**
         * 回调当前获得焦点的联想词
         *
         * @param index 当前联想词具体在索引
         * @param title 当前联想词
         */
        void onSuggestSelected(int index, String title);

        void onSuggestFocusChanged(boolean hasFocus);
    }

    /**
     * Keeps selectedPosition and selectedView in step: the view bound at selectedPosition is
     * activated, and focus changes move the activation. items is the list given to setItems, not a
     * copy, so reset clears the caller's list.
     */
    private static class SuggestAdapter extends RecyclerView.Adapter implements View.OnFocusChangeListener {

        private List<SuggestItem> items;
        private int selectedPosition = 0;
        private OnSuggestListener listener;
        private View selectedView;
        private boolean focusFirstItem = false;

        public void setItems(List<SuggestItem> items, boolean focusFirstItem) {
            this.items = items;
            this.focusFirstItem = focusFirstItem;
            notifyDataSetChanged();
        }

        /**
         * Every row uses the same TextView style. A click requests focus, so selection by touch
         * also goes through onFocusChange.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TextView textView = new TextView(parent.getContext());
            textView.setBackgroundResource(R.drawable.bg_search_btn);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(parent.getResources().getColorStateList(R.color.selector_navigation_item_title_txt));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            textView.setPadding(40, 0, 30, 0);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setOnFocusChangeListener(this);
            textView.setFocusableInTouchMode(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textView.requestFocus();
                }
            });
            textView.setId(View.generateViewId());
            return new TvViewHolder(textView, 430, 90);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final TextView textView = (TextView) viewHolder.itemView;
            textView.setText(items.get(position).getWord());
            // onFocusChange reads this position tag to learn which row gained focus.
            textView.setTag(R.id.suggest_pos, position);
            if (position == selectedPosition) {
                textView.setActivated(true);
                selectedView = textView;
            } else {
                textView.setActivated(false);
            }
            // Focus is requested while binding row 0 only if the last setItems call asked for it.
            // The request repeats each time row 0 is bound again.
            if (focusFirstItem && position == 0) {
                textView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Reports every focus change, but reports a selection only when a different row gains
         * focus. Example: moving from row 0 to row 2 deactivates row 0, activates row 2 and
         * reports index 2 with its text. Returning to the all-results row reports an empty word.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With no listener set, focus changes do not move the activation either.
            if (listener == null) {
                return;
            }
            listener.onSuggestFocusChanged(hasFocus);
            if (hasFocus) {
                final TextView textView = (TextView) v;
                int pos = (int) textView.getTag(R.id.suggest_pos);
                if (selectedPosition != pos) {
                    selectedPosition = pos;
                    final String title = textView.getText().toString();
                    final String word = "全部搜索结果".equals(title)? "" : title;
                    selectedView.setActivated(false);
                    textView.setActivated(true);
                    selectedView = textView;
                    // 向外部回调当前位置及当前关键字
                    listener.onSuggestSelected(selectedPosition, word);
                }
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        void setListener(OnSuggestListener listener) {
            this.listener = listener;
        }

        /**
         * Resets the selection to row 0 and empties the list. Notifying the change is skipped when
         * there are no items.
         */
        public void reset() {
            selectedPosition = 0;
            if (getItemCount() > 0) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }


}
