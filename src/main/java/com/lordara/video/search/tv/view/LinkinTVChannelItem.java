/*
 * Builds one channel-list row in code as three single-line texts in a horizontal layout. Their
 * colours come from one state list and follow the row's own state, so focusing or selecting the
 * row recolours all three. setChannelInfo fills the texts, setChecked drives the selected state,
 * and setNumberEnabled toggles the number column.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;

/**
 * A row of the channel list: number, name and the program now on. The playing channel is
 * checked (highlighted name); the number shows only while the list has focus.
 */
public class LinkinTVChannelItem extends LinearLayout {
    private final TextView mNumberTxt;
    private final TextView mNameTxt;
    private final TextView mPlayingTxt;

    public LinkinTVChannelItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setBackgroundResource(R.drawable.selector_bg_linkin_tv_menu_item);
        mNumberTxt = newText(context, 40F);
        mNameTxt = newText(context, 44F);
        mPlayingTxt = newText(context, 32F);
        addView(mNumberTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Name and playing text both have width 0 and weight 1, so they split the space left after
        // the number equally.
        addView(mNameTxt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mPlayingTxt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView newText(Context context, float sizePx) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        // The colour is a state list, so its value depends on the view's current state rather than
        // being fixed.
        tv.setTextColor(getResources().getColorStateList(R.color.selector_linkin_tv_channel_item_text));
        tv.setSingleLine(true);
        tv.setPadding(24, 0, 24, 0);
        // The text takes its focused and selected state from the row; without this the colour
        // selector would never see the row's state change.
        tv.setDuplicateParentStateEnabled(true);
        return tv;
    }

    public void setChannelInfo(int number, String name, String playingName) {
        mNumberTxt.setText(String.valueOf(number));
        mNameTxt.setText(name);
        mPlayingTxt.setText(playingName);
    }

    public void setChecked(boolean checked) {
        // Checked is stored as the selected state, not as a separate flag, so the selector's
        // selected colour is what marks the playing channel.
        setSelected(checked);
    }

    public void setNumberEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the number's width, so the name and playing columns do
        // not shift when it toggles.
        mNumberTxt.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }
}
