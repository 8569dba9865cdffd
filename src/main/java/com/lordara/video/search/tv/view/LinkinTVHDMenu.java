/*
 * Builds a two-level quality menu for remote control in code: a title, a quality entry, and two
 * quality rows below it. On the main level the entry is shown, and clicking it opens the options
 * level. That level hides the entry and shows only the rows that setHDMenuData has tagged with a
 * VideoQualityItem. Clicking a row posts a SourceWrapper holding that row's tag on the default
 * EventBus. Back goes from options to main, or hides the whole menu from main, and each visibility
 * change of the menu itself resets it to the main level.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.VideoQualityItem;
import com.lordara.video.search.business.detail.SourceWrapper;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkinTVHDMenu extends TvLinearLayout implements View.OnClickListener {

    /** 标题 */
    private TextView titleView;
    /** 清晰度 入口 */
    private TextView definitionView;

    /**
     * Holds the quality-4 entry in its tag and sdItem holds the quality-1 entry; a null tag keeps
     * the row hidden on the options level.
     */
    private LinkinTVHDMenuItem hd720Item;
    private LinkinTVHDMenuItem sdItem;

    public LinkinTVHDMenu(Context context) {
        this(context, null);
    }

    public LinkinTVHDMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkinTVHDMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(54, 0, 0, 0);
        setBackgroundResource(R.drawable.mask_linkin_tv_menu);

        titleView = new TextView(context);
        titleView.setIncludeFontPadding(false);
        titleView.setText("菜单");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64.0F);
        titleView.setTextColor(0xfffcfcfc);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(56, 26, 0, 34);
        addView(titleView, titleParams);

        definitionView = new TextView(context);
        // setCompoundDrawables draws the drawable with its own bounds, so the bounds must be set
        // first; the icon is a square scaled from 50 units by LayoutRadio's width ratio.
        Drawable drawable = getResources().getDrawable(R.drawable.selector_ic_linkin_tv_hd_menu);
        int size = LayoutRadio.rWidthOf(50);
        drawable.setBounds(0, 0, size, size);
        definitionView.setCompoundDrawables(drawable, null, null, null);
        definitionView.setTextColor(getResources().getColorStateList(R.color.selector_linkin_tv_menu_item));
        definitionView.setBackgroundResource(R.drawable.selector_bg_linkin_tv_menu_item);
        definitionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F);
        definitionView.setPadding(56, 0, 120, 0);
        definitionView.setCompoundDrawablePadding(36);
        definitionView.setGravity(Gravity.CENTER_VERTICAL);
        definitionView.setFocusable(true);
        definitionView.setOnClickListener(this);
        definitionView.setText("清晰度");
        // The entry's height is a raw 154 px, while each row's height is scaled with
        // rHeightOf(154) in its own onMeasure.
        addView(definitionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 154));
        Log.i("LinkinTV", "LinkinTV");
        // The rows are added after the entry, so they stack below it in creation order, hd720Item
        // first.
        hd720Item = createItem("准高清720P");
        sdItem = createItem("标清");

    }

    /**
     * Adds the row to this layout and routes its clicks to onClick, where any LinkinTVHDMenuItem
     * counts as a quality choice.
     */
    private LinkinTVHDMenuItem createItem(String text) {
        LinkinTVHDMenuItem item = new LinkinTVHDMenuItem(getContext());
        item.setTitle(text);
        addView(item);
        item.setOnClickListener(this);
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to exactly the scaled 960 units whatever the parent allows; the height
        // spec passes through unchanged.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(960), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces the menu data: both rows are untagged and hidden first, so nothing from an earlier
     * call survives, and a null or empty list leaves both rows untagged.
     */
    public void setHDMenuData(List<VideoQualityItem> hdMenuData) {
        hideMenuItems();
        if (hdMenuData == null || hdMenuData.isEmpty()) {
            return;
        }
        // Only quality codes 4 and 1 are used and others are ignored; if two entries share a code
        // the later one wins, so [1, 4, 1] ends with sdItem tagged with the third entry.
        for (VideoQualityItem item : hdMenuData) {
            if (item.getQuality() == 4) {
                hd720Item.setTag(item);
            } else if (item.getQuality() == 1) {
                sdItem.setTag(item);
            }
        }
    }

    private void hideMenuItems() {
        hd720Item.setVisibility(GONE);
        hd720Item.setTag(null);
        sdItem.setVisibility(GONE);
        sdItem.setTag(null);
    }

    @Override
    public void onClick(View v) {
        if (v == definitionView) {
            showDefinitionOptions();
        } else if (v instanceof LinkinTVHDMenuItem) {
            EventBus.getDefault().post(new SourceWrapper((VideoQualityItem) v.getTag()));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up so it never reaches the activity, but it
        // acts only on key up.
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    // A visible entry means the main level is showing, so back closes the menu;
                    // otherwise the options level is open and back returns to main.
                    if (definitionView.getVisibility() == View.VISIBLE) {
                        setVisibility(GONE);
                        // Runs after the hide, so it also drops any focus that showMainMenu,
                        // called through onVisibilityChanged, may have requested.
                        definitionView.clearFocus();
                    } else {
                        showMainMenu();
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    private void showDefinitionOptions() {
        titleView.setText("清晰度");
        definitionView.setVisibility(GONE);

        // Each row's visibility follows its tag; with no tags set neither row shows and, by the
        // branches below, nothing takes focus.
        applyTagVisibility(hd720Item);
        applyTagVisibility(sdItem);

        // Focus goes to the first visible item, preferring hd720Item. If neither has a tag,
        // no item takes focus.
        if (hd720Item.getVisibility() == View.VISIBLE) {
            hd720Item.requestFocus();
        } else if (sdItem.getVisibility() == View.VISIBLE) {
            sdItem.requestFocus();
        }
    }

    private void applyTagVisibility(View view) {
        if (view.getTag() != null) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Hides the rows but leaves their tags, so the data set by setHDMenuData survives switching
     * between levels.
     */
    private void showMainMenu() {
        titleView.setText("菜单");
        definitionView.setVisibility(VISIBLE);
        definitionView.requestFocus();

        hd720Item.setVisibility(GONE);
        sdItem.setVisibility(GONE);
    }

    /**
     * 可见性变化后的事件
     *
     * @param changedView 可见性被改变的view
     * @param visibility  最新的可见性值
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility, not an ancestor's, and skips calls arriving
        // before the constructor has created definitionView.
        if (changedView == this && definitionView != null) {
            // Both branches reset to the main level, so the menu opens on it and is left on it
            // when hidden.
            if (visibility == View.VISIBLE) {
                showMainMenu();
            } else {
                showMainMenu();
            }
        }
    }
}
