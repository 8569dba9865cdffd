/*
 * Lays out one labelled filter line: a fixed-width title, a thin vertical divider, then the tag
 * row passed in, side by side and vertically centred. bind builds all three children, and each
 * call appends three more.
 */
package com.lordara.video.search.business.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class FilterSubRow extends TvLinearLayout {

    public FilterSubRow(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bind(String subName, FilterRow rowContainer, int rowIndex, int size) {
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 60);
        lParams.rightMargin = 190;
        lParams.leftMargin = 110;
        setLayoutParams(lParams);

        // 大类title
        TextView subName2 = createTitle(subName);
        addView(subName2);

        View divider = createDivider(rowIndex, size);
        addView(divider);

        // rowContainer must not already have a parent, since addView rejects a child that has one.
        addView(rowContainer);
    }

    private TextView createTitle(String subName) {
        TextView subName2 = new TextView(getContext());
        subName2.setText(subName);
        subName2.setTextColor(0xFFFFFFFF);
        subName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        subName2.setSingleLine();
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(90, LinearLayout.LayoutParams.WRAP_CONTENT);
        subName2.setLayoutParams(titleParam);
        return subName2;
    }

    private View createDivider(int rowIndex, int size) {
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerParam.leftMargin = 10;
        dividerParam.rightMargin = 10;
        // Only the first row's divider is inset from the top and only the last row's from the
        // bottom; with a single row (size 1) both insets apply.
        if (rowIndex == 0) {
            dividerParam.topMargin = 11;
        }
        if (rowIndex == size - 1) {
            dividerParam.bottomMargin = 11;
        }
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        divider.setLayoutParams(dividerParam);

        return divider;
    }
}
