/*
 * Collects the text, layout and button settings for a dialog and turns them into a view. The
 * setter calls only record values. build inflates the chosen layout, shows or hides each text
 * view, and adds one VButton per recorded button, tagging each with its BtnConfig. getButtonViews
 * then gives the buttons from the latest build, so a caller can wire click handling that reads
 * those tags.
 */
package com.zalnotix.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.button.VButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 对话框布局构建器
 */

class DialogViewBuilder {
    private int mLayoutId = R.layout.uisdk_cview_dialog_air;
    private CharSequence mTitle;
    private CharSequence mSubtitle;
    private CharSequence mContent;
    private int mBtnStyle = R.style.VDefaultButton;
    private List<BtnConfig> mButtons;
    /**
     * Each build that has buttons replaces this with a new list, so it refers only to the views of
     * the latest build.
     */
    private List<VButton> mButtonViews;

    /**
     * [可选] 对话框标题
     */
    DialogViewBuilder title(CharSequence title) {
        mTitle = title;
        return this;
    }

    /**
     * [可选] 对话框子标题
     */
    DialogViewBuilder subTitle(CharSequence subTitle) {
        mSubtitle = subTitle;
        return this;
    }

    /**
     * [可选] 居中的文本
     */
    DialogViewBuilder content(CharSequence content) {
        mContent = content;
        return this;
    }

    /**
     * [可选] 是否使用背景色铺满布局，默认使用无背景布局
     */
    DialogViewBuilder withBgPanel() {
        mLayoutId = R.layout.uisdk_cview_dialog_normal;
        return this;
    }

    /**
     * [可选] 按钮样式
     */
    DialogViewBuilder buttonStyle(int buttonStyle) {
        mBtnStyle = buttonStyle;
        return this;
    }

    /**
     * 添加按钮
     */
    DialogViewBuilder addButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        addButton(text, onClickListener, false);
        return this;
    }

    /**
     * [可选] 添加按钮
     */
    DialogViewBuilder addButton(CharSequence text, DialogInterface.OnClickListener onClickListener, boolean focused) {
        if (mButtons == null)
            mButtons = new ArrayList<>();
        // The button's index in the list becomes the which value passed to its click listener, so
        // buttons are numbered 0, 1, 2 in the order they were added.
        mButtons.add(new BtnConfig(text, mButtons.size(), onClickListener, focused));
        return this;
    }

    /**
     * 构建对话框布局
     */
    View build(Context ctx) {
        // Both layouts must contain all four ids below, since the lookups are used without null
        // checks.
        View viewRoot = LayoutInflater.from(ctx).inflate(mLayoutId, null);
        TextView titleTxt = (TextView) viewRoot.findViewById(R.id.uisdk_dialog_title_txt);
        TextView subtitleTxt = (TextView) viewRoot.findViewById(R.id.uisdk_dialog_subtitle_txt);
        TextView contentTxt = (TextView) viewRoot.findViewById(R.id.uisdk_dialog_content_txt);
        LinearLayout btnGroup = (LinearLayout) viewRoot.findViewById(R.id.uisdk_dialog_btn_container);
        // A null text hides its view; any non-null text, even an empty one, leaves it visible.
        if (mTitle == null) titleTxt.setVisibility(View.GONE);
        else {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(mTitle);
        }
        if (mSubtitle == null) subtitleTxt.setVisibility(View.GONE);
        else {
            subtitleTxt.setVisibility(View.VISIBLE);
            subtitleTxt.setText(mSubtitle);
        }
        if (mContent == null) contentTxt.setVisibility(View.GONE);
        else {
            contentTxt.setVisibility(View.VISIBLE);
            contentTxt.setText(mContent);
        }
        // With no buttons, the whole button row is hidden.
        if (mButtons == null || mButtons.isEmpty()) {
            btnGroup.setVisibility(View.GONE);
        } else {
            mButtonViews = new ArrayList<>();
            btnGroup.setVisibility(View.VISIBLE);
            for (BtnConfig config : mButtons) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in raw pixels, 42 on each side, so the gap between two adjacent
                // buttons is 84 pixels.
                params.setMargins(42, 0, 42, 0);
                VButton button = createBtn(ctx, config);
                btnGroup.addView(button, params);
                mButtonViews.add(button);
                // Focus is requested as each button is added, so the focused flag takes effect at
                // build time.
                if (config.focused) {
                    button.requestFocus();
                }
            }
        }
        return viewRoot;
    }

    private VButton createBtn(Context ctx, BtnConfig config) {
        // Zero or a negative value falls back to the default button style.
        int style = mBtnStyle > 0 ? mBtnStyle : R.style.VDefaultButton;
        VButton btn = new VButton(ctx);
        btn.setStyle(style);
        btn.setText(config.txt);
        // The tag carries the config, so a single shared click handler can find the listener and
        // index of whichever button was pressed.
        btn.setTag(config);
        return btn;
    }

    List<VButton> getButtonViews() {
        return mButtonViews;
    }

    /**
     * An immutable record of one button: its text, index, listener and whether it should take
     * focus.
     */
    static class BtnConfig {
        final CharSequence txt;
        final int which;
        final DialogInterface.OnClickListener listener;
        final boolean focused;

        BtnConfig(CharSequence txt, int which, DialogInterface.OnClickListener listener, boolean focused) {
            this.txt = txt;
            this.which = which;
            this.listener = listener;
            this.focused = focused;
        }
    }
}
