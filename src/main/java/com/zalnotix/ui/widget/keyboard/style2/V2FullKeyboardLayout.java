/*
 * Lays out 36 focusable text keys, letters A to Z then digits 1 to 9 and 0, in a fixed six-column
 * grid and reports the FULL keyboard type. The constructor places one view per KEY_ARR entry at
 * absolute offsets, and createKeyView tags each view with its key and id and registers this layout
 * as its focus listener. onFocusChange scales a key up on focus and back on loss, and child
 * clipping is turned off so the enlarged key can draw past its bounds.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VShape;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;

/**
 * 全字母+数字
 */
public class V2FullKeyboardLayout extends KeyboardLayout implements View.OnFocusChangeListener {
    /**
     * Array order is grid order, row by row; 36 entries fill exactly six rows, which onMeasure
     * relies on.
     */
    protected static final KeyboardKey[] KEY_ARR = {
            KeyFactory.STANDARD.A,
            KeyFactory.STANDARD.B,
            KeyFactory.STANDARD.C,
            KeyFactory.STANDARD.D,
            KeyFactory.STANDARD.E,
            KeyFactory.STANDARD.F,
            KeyFactory.STANDARD.G,
            KeyFactory.STANDARD.H,
            KeyFactory.STANDARD.I,
            KeyFactory.STANDARD.J,
            KeyFactory.STANDARD.K,
            KeyFactory.STANDARD.L,
            KeyFactory.STANDARD.M,
            KeyFactory.STANDARD.N,
            KeyFactory.STANDARD.O,
            KeyFactory.STANDARD.P,
            KeyFactory.STANDARD.Q,
            KeyFactory.STANDARD.R,
            KeyFactory.STANDARD.S,
            KeyFactory.STANDARD.T,
            KeyFactory.STANDARD.U,
            KeyFactory.STANDARD.V,
            KeyFactory.STANDARD.W,
            KeyFactory.STANDARD.X,
            KeyFactory.STANDARD.Y,
            KeyFactory.STANDARD.Z,
            KeyFactory.STANDARD.K1,
            KeyFactory.STANDARD.K2,
            KeyFactory.STANDARD.K3,
            KeyFactory.STANDARD.K4,
            KeyFactory.STANDARD.K5,
            KeyFactory.STANDARD.K6,
            KeyFactory.STANDARD.K7,
            KeyFactory.STANDARD.K8,
            KeyFactory.STANDARD.K9,
            KeyFactory.STANDARD.K0
    };
    protected static final int ITEM_GAP = 10;
    protected static final int ITEM_WIDTH = 78;
    protected static final int ITEM_HEIGHT = 78;
    protected static final int COLUMN_COUNT = 6;
    private static final int ITEM_TEXT_SIZE = 36;
    /**
     * A focused key grows to 1.2 times: a 78 unit key becomes about 93.6, reaching about 7.8 past
     * each edge, less than ITEM_GAP, so it does not reach its neighbours.
     */
    private static final float SCALE_VALUE = 1.2f;

    public V2FullKeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public V2FullKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2FullKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed so a key scaled by onFocusChange is not clipped to its own bounds.
        setClipToPadding(false);
        setClipChildren(false);
        addKeyboardItems();
    }

    private void addKeyboardItems() {
        for (int i = 0; i < KEY_ARR.length; i++) {
            int row = i / COLUMN_COUNT;
            int col = i % COLUMN_COUNT;
            // Offsets step by ITEM_WIDTH + ITEM_GAP = 88; index 7 (H) gets row 1, column 1, so x =
            // 88 and y = 88, and the last key K0 at index 35 lands at 440, 440.
            TvAbsoluteLayout.LayoutParams lp = new TvAbsoluteLayout.LayoutParams(
                    ITEM_WIDTH, ITEM_HEIGHT, col * (ITEM_WIDTH + ITEM_GAP), row * (ITEM_HEIGHT + ITEM_GAP));
            View keyView = createKeyView(KEY_ARR[i]);
            addView(keyView, lp);
        }
    }

    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.FULL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = LayoutRadio.rWidthOf(COLUMN_COUNT * ITEM_WIDTH + (COLUMN_COUNT - 1) * ITEM_GAP);
        // Integer division counts only full rows; with 36 keys and 6 columns it is 6, so width and
        // height are both 6 * 78 + 5 * 10 = 518 before scaling.
        int rowCount = KEY_ARR.length / COLUMN_COUNT;
        int h = LayoutRadio.rHeightOf(rowCount * ITEM_HEIGHT + (rowCount - 1) * ITEM_GAP);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    protected View createKeyView(KeyboardKey key) {
        TextView tv = new TextView(getContext());
        tv.setFocusable(true);
        tv.setBackgroundDrawable(getKeyItemBg());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xffffffff);

        // Keys without a value keep an empty text view at the default text size.
        if (key.hasValue()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE);
            tv.setText(key.getSingleValue());
        }

        // Stores the key on its view under TAG_ID_KEY so it can be read back from the view; the
        // view id is taken from the key.
        tv.setTag(TAG_ID_KEY, key);
        tv.setOnFocusChangeListener(this);
        tv.setId(key.getKeyViewId());
        return tv;
    }

    private static StateListDrawable getKeyItemBg() {
        StateListDrawable bg = new StateListDrawable();
        // Same focused-first ordering as NumberLetterItemView.getKeyItemBg, built fresh for each
        // key view.
        bg.addState(new int[]{android.R.attr.state_focused}, VShape.rect(0xFF0787FD, LayoutRadio.rWidthOf(5)).create());
        bg.addState(new int[]{}, VShape.rect(0x0DFFFFFF, LayoutRadio.rWidthOf(5)).create());
        return bg;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Animator anim;
        // Each focus change builds and starts a new animator, toward SCALE_VALUE on gain and 1f on
        // loss.
        if (hasFocus)
            anim = VAnimFactory.createScaleAnim(v, SCALE_VALUE);
        else
            anim = VAnimFactory.createScaleAnim(v, 1f);
        anim.start();
    }
}
