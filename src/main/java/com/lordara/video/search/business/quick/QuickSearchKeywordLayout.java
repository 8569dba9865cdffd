/*
 * Draws a horizontal, vertically centred row of labels summarising a search. showKeyword shows a
 * single title. showKeywords shows a fixed title followed by one rounded tag per non-empty
 * keyword. Both start by removing all children, so each call replaces the previous row instead of
 * adding to it. Text sizes and margins are given in raw pixels, so they are not scaled by screen
 * density or the user's font size.
 */
package com.lordara.video.search.business.quick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * 快捷搜索 关键词展示
 */
public class QuickSearchKeywordLayout extends TvLinearLayout {

    public QuickSearchKeywordLayout(Context context) {
        // Delegates to the two-argument constructor, so initView runs for both code and XML
        // creation.
        this(context, null);
    }

    public QuickSearchKeywordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void showKeyword(String text) {
        removeAllViews();

        addView(createTitleView(text));
    }

    /**
     * For example, showKeywords("A", null, "") produces the title and one tag, "A", because null
     * and empty entries are skipped.
     */
    public void showKeywords(String ... keywords) {
        removeAllViews();

        addView(createTitleView("搜索关键词:"));

        for (String keyword: keywords) {
            if (!TextUtils.isEmpty(keyword)) {
                addView(createTagView(keyword));
            }
        }
    }

    private TextView createTitleView(String text) {
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.default_title_color));
        // COMPLEX_UNIT_PX sets the size in exact pixels instead of scaled units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);// 42px
        titleView.setText(text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(35);
        titleView.setLayoutParams(params);
        return titleView;
    }

    private TextView createTagView(String text) {
        TextView tagView = new TextView(getContext());
        tagView.setBackgroundResource(R.drawable.bg_quick_tag);
        tagView.setPadding(40, 12, 40, 12);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);// 28px
        tagView.setText(text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(20);
        tagView.setLayoutParams(params);
        return tagView;
    }

}
