/*
 * Large text that setChannelInfo fills with the channel number and name, or with the name alone
 * when the number is negative.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the number and name of the channel just tuned to.
 */
public class LinkinTVChannelInfoView extends TextView {
    public LinkinTVChannelInfoView(Context context) {
        this(context, null);
    }

    public LinkinTVChannelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 64F);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setChannelInfo(int channelNumber, String channelName) {
        // For example, (5, "News") shows "5  News" with two spaces, and (-1, "News") shows "News";
        // String.valueOf turns a null name into "null".
        setText(channelNumber < 0 ? String.valueOf(channelName) : channelNumber + "  " + channelName);
    }
}
