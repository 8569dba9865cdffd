/*
 * One row of a history list in a dialog: bind switches the row between a marked style and an item
 * style by setting the name, the amount text, the visibility of mView and the name color.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class DialogHistoryItemView extends TvLinearLayout {
    @BindView(R.id.item_dialog_history_gold)
    TextView mGold;
    @BindView(R.id.item_dialog_history_name)
    TextView mName;
    @BindView(R.id.item_dialog_history_view)
    View mView;

    public DialogHistoryItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_history, this);
        ButterKnife.bind(this);
    }

    /**
     * Marked rows hide mView and read gold as a decimal yuan amount, so "1.5" shows "收益 1.50 元";
     * gold must parse as a float or Float.valueOf throws. Other rows show gold as given with a
     * gold suffix, fully opaque white name text and a left margin on the name.
     */
    public void bind(boolean isMark, String name, String gold) {
        if (isMark) {
            mView.setVisibility(GONE);
            mName.setText(name);
            mGold.setText(String.format("收益 %.2f 元", Float.valueOf(gold)));
            mName.setTextColor(Color.parseColor("#80FFFFFF"));
        } else {
            mView.setVisibility(VISIBLE);
            mName.setText(name);
            mGold.setText("+" + gold + " 金币");
            mName.setTextColor(Color.parseColor("#FFFFFFFF"));
            ((LinearLayout.LayoutParams) mName.getLayoutParams())
                    .setMargins(LayoutRadio.rWidthOf(20), 0, 0, 0);
        }
    }
}
