/*
 * Displays a popup of two to five selectable letters for one keypad key, where each letter sits on
 * its own focusable, clickable tile. show() checks how many values the key holds, hides the unused
 * tiles, binds a standard key to each visible tile and moves focus into the popup. The fixed
 * next-focus links from initFocus() and the focusSearch() override keep D-pad focus cycling among
 * the tiles. Every tile shares this class as its focus listener, which runs a scale animation.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;

/**
 * TV 遥控器9宫格模拟键盘悬浮视图类
 */
public class V2T9HoverLayout extends KeyboardLayout implements View.OnFocusChangeListener {
    private TextView mTopTxt;
    private TextView mLeftTxt;
    private TextView mMidTxt;
    private TextView mRightTxt;
    private TextView mBottomTxt;

    /**
     * Order is left, mid, right, top, bottom. show() uses this index order to decide which tiles
     * stay visible.
     */
    private TextView[] mViews;

    public V2T9HoverLayout(Context context) {
        this(context, null);
    }

    public V2T9HoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2T9HoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Tiles grow to 1.2x on focus, so children must be allowed to draw outside this layout's
        // bounds.
        setClipChildren(false);

        LayoutInflater.from(context).inflate(R.layout.uisdk_cview_keyboard_t9_hover_v2, this);

        mLeftTxt = findViewById(R.id.uisdk_kb_v2_t9_hover_item_left);
        mMidTxt = findViewById(R.id.uisdk_kb_v2_t9_hover_item_mid);
        mRightTxt = findViewById(R.id.uisdk_kb_v2_t9_hover_item_right);
        mTopTxt = findViewById(R.id.uisdk_kb_v2_t9_hover_item_top);
        mBottomTxt = findViewById(R.id.uisdk_kb_v2_t9_hover_item_bottom);

        mViews = new TextView[]{mLeftTxt, mMidTxt, mRightTxt, mTopTxt, mBottomTxt};

        // The click listener is the inherited KeyboardLayout. It can tell tiles apart by the key
        // that setKeyValue() stores under TAG_ID_KEY.
        for (TextView v : mViews) {
            v.setBackgroundDrawable(NumberLetterItemView.getKeyItemBg());
            v.setFocusable(true);
            v.setOnFocusChangeListener(this);
            v.setOnClickListener(this);
        }

        initFocus();
    }

    /**
     * Explicit links make edges wrap instead of leaving the popup. For example, left from the left
     * tile goes to top, right from the right tile goes to bottom, and down from bottom goes back
     * to left.
     */
    private void initFocus(){
        mLeftTxt.setNextFocusLeftId(mTopTxt.getId());
        mLeftTxt.setNextFocusUpId(mTopTxt.getId());
        mLeftTxt.setNextFocusRightId(mMidTxt.getId());
        mLeftTxt.setNextFocusDownId(mBottomTxt.getId());

        mMidTxt.setNextFocusLeftId(mLeftTxt.getId());
        mMidTxt.setNextFocusUpId(mTopTxt.getId());
        mMidTxt.setNextFocusRightId(mRightTxt.getId());
        mMidTxt.setNextFocusDownId(mBottomTxt.getId());

        mRightTxt.setNextFocusLeftId(mMidTxt.getId());
        mRightTxt.setNextFocusUpId(mTopTxt.getId());
        mRightTxt.setNextFocusRightId(mBottomTxt.getId());
        mRightTxt.setNextFocusDownId(mBottomTxt.getId());

        mTopTxt.setNextFocusLeftId(mLeftTxt.getId());
        mTopTxt.setNextFocusUpId(mRightTxt.getId());
        mTopTxt.setNextFocusRightId(mRightTxt.getId());
        mTopTxt.setNextFocusDownId(mMidTxt.getId());

        mBottomTxt.setNextFocusLeftId(mLeftTxt.getId());
        mBottomTxt.setNextFocusUpId(mMidTxt.getId());
        mBottomTxt.setNextFocusRightId(mRightTxt.getId());
        mBottomTxt.setNextFocusDownId(mLeftTxt.getId());
    }


    /**
     * 显示此悬浮视图
     */
    public void show(KeyboardKey showingKey, Drawable drawable) {
        // Only lengths 2 to 5 are accepted. A key with one value or six values makes this throw.
        String[] fullValue = showingKey.getFullValue();
        if (fullValue.length < 2 || 5 < fullValue.length) {
            throw new IllegalArgumentException();
        }

        // Visibility follows mViews order. With 4 values, left, mid, right and top are shown and
        // bottom is GONE. With 2 values, only left and mid are shown.
        for (int i = 0; i < mViews.length; ++i) {
            if (i < fullValue.length) {
                mViews[i].setVisibility(VISIBLE);
            } else {
                mViews[i].setVisibility(GONE);
            }
        }

        // Two or three values fill the row from left to right. For example, 3 values land in left,
        // mid and right.
        if (fullValue.length <= 3) {
            for (int i = 0; i < fullValue.length; ++i) {
                KeyboardKey key = KeyFactory.getStandardKeyOf(fullValue[i]);
                setKeyValue(mViews[i], key);
            }
        } else {
            // 4 或 5 个键
            setKeyValue(mTopTxt, KeyFactory.getStandardKeyOf(fullValue[0]));
            setKeyValue(mLeftTxt, KeyFactory.getStandardKeyOf(fullValue[1]));
            setKeyValue(mMidTxt, KeyFactory.getStandardKeyOf(fullValue[2]));
            setKeyValue(mRightTxt, KeyFactory.getStandardKeyOf(fullValue[3]));

            if (fullValue.length == 5) {
                setKeyValue(mBottomTxt, KeyFactory.getStandardKeyOf(fullValue[4]));
            }
        }

        setBackgroundDrawable(drawable);
        setVisibility(VISIBLE);
        // Focus starts on the middle of the visible set. With only two tiles there is no centre,
        // so the left tile is used.
        if (fullValue.length == 2) {
            mLeftTxt.requestFocus();
        } else {
            mMidTxt.requestFocus();
        }
    }

    private void setKeyValue(TextView view, KeyboardKey key) {
        // Uses the same TAG_ID_KEY tag that the T9 grid puts on its items, so a tile is read like
        // any other key view.
        view.setTag(TAG_ID_KEY, key);
        view.setText(key.getSingleValue());
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // A result outside the five tiles is replaced by the currently focused view, so focus
        // cannot escape the popup. A null result from super is passed through unchanged.
        View focusSearch = super.focusSearch(focused, direction);
        if (focusSearch != null) {
            int id = focusSearch.getId();
            for (TextView item : mViews) {
                if (item.getId() == id) {
                    return focusSearch;
                }
            }
            return focused;
        } else {
            return null;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gain and loss. hasFocus is not passed, and the factory always receives 1.2.
        VAnimFactory.createFocusedScaleAnim(v, 1.2f).start();
    }

    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.T9_HOVER;
    }
}
