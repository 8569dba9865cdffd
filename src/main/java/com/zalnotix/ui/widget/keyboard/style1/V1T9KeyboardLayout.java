/*
 * Builds a T9-style on-screen keyboard from a fixed grid of twelve focusable key tiles, plus a
 * hover layer that opens over the grid when a multi-letter key is clicked. Each tile is a frame
 * holding number and letter text, tagged with its KeyboardKey so the base layout can handle its
 * clicks. Focus changes scale the tile and drive a FocusDrawer shadow. After the first layout, a
 * background blur task captures the keyboard area, and that drawable later backs the hover layer.
 * While the hover layer shows, a hover key press or Back/Escape closes it and returns focus to the
 * key that opened it.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KBBlurViewTask;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;
import com.zalnotix.ui.widget.keyboard.OnKeyDownListener;

import java.lang.ref.WeakReference;

/**
 * Registers itself as the focus listener of every key tile built in createKeyView.
 */
public class V1T9KeyboardLayout extends KeyboardLayout implements View.OnFocusChangeListener {

    /*各按键尺寸及边距*/
    protected static final int ITEM_WIDTH = 166;
    protected static final int ITEM_HEIGHT = 145;
    protected static final int ITEM_GAP = 10;
    /**
     * Tile grid traced: columns start at x 20, 196 and 372, and rows at y 20, 175, 330 and 485.
     * The grid plus PADDING on both sides therefore spans 372+166+20 = 558 by 485+145+20 = 650,
     * the size forced in onMeasure.
     */
    protected static final int PADDING = 20;

    private static final int NUMBER_MARGIN_TOP = 20;

    private static final int DEFAULT_BLUR_COLOR = 0xcc000000;

    private static final int SINGLE_KEY_COLOR = Color.WHITE;
    private static final int SINGLE_KEY_COLOR_FOCUSED = Color.WHITE;
    private static final ColorStateList SINGLE_KEY_COLOR_LIST = V1KeyboardRes.createColorSelector(SINGLE_KEY_COLOR, SINGLE_KEY_COLOR_FOCUSED);
    private static final int SINGLE_KEY_TEXT_SIZE = 36;


    private static final int NUMBER_COLOR = Color.WHITE;
    private static final int NUMBER_COLOR_FOCUSED = Color.WHITE;
    private static final ColorStateList NUMBER_COLOR_LIST = V1KeyboardRes.createColorSelector(NUMBER_COLOR, NUMBER_COLOR_FOCUSED);
    private static final int NUMBER_TEXT_SIZE = 48;

    private static final int LETTER_COLOR = Color.parseColor("#7fffffff");
    private static final int LETTER_COLOR_FOCUSED = Color.WHITE;
    private static final ColorStateList LETTER_COLOR_LIST = V1KeyboardRes.createColorSelector(LETTER_COLOR, LETTER_COLOR_FOCUSED);
    /**
     * Offset from the tile top that puts the letter row below the number, which starts at
     * NUMBER_MARGIN_TOP. All text sizes here are raw pixels, applied with COMPLEX_UNIT_PX.
     */
    private static final int LETTER_MARGIN_TOP = 86;
    private static final int LETTER_TEXT_SIZE = 30;
    private static final String DEL_STR = "删除";
    private static final String CLEAR_STR = "清空";
    /**
     * Scale a tile animates with when it gains focus; showSelectSpan resets the focused tile to 1
     * before opening the hover layer.
     */
    private static final float SCALE_VALUE = 1.1f;
    /**
     * Key tile that opened the hover layer; restoreFocus gives focus back to it and then clears
     * it.
     */
    protected View mFocusViewBeforeSelect;
    /**
     * True from a multi-key click until the hover layer is closed by a hover key press or
     * Back/Escape. dispatchKeyEvent intercepts keys only while it is set.
     */
    private boolean mIsShowingSelectSpan;
    /**
     * Snapshot produced by MyBlurTask. It stays null until the task finishes, and until then the
     * hover layer falls back to DEFAULT_BG_DRAWABLE.
     */
    private Drawable mBlurDrawable;
    private FocusDrawer mFocusDrawer;
    /**
     * Keeps onLayout from starting a second blur task while one is pending.
     */
    private boolean mIsBlurring;

    private static final Drawable DEFAULT_BG_DRAWABLE = new ColorDrawable(DEFAULT_BLUR_COLOR);
    private V1T9HoverLayout mT9HoverLayout;


    public V1T9KeyboardLayout(Context context) {
        this(context, null);
    }

    public V1T9KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1T9KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
        addKeyboardItems(PADDING, PADDING);
        // The hover layer is added after the twelve tiles, so as the last child it draws over
        // them.
        addKeyboardHoverLayout();
    }

    private void initFocus() {
        mFocusDrawer = new FocusDrawer(R.drawable.uisdk_kb_v1_shadow_default_keyboard_item, 0,
                this);
        mFocusDrawer.setAlphaAnimEnable(false);
        // Hover-layer views with these ids get no focus shadow; returning true lets the drawer
        // decorate every other view, including the key tiles.
        mFocusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {

            @Override
            public boolean apply(View view) {
                switch (view.getId()) {
                    case R.id.v_keyboard_t9_hover_left:
                    case R.id.v_keyboard_t9_hover_right:
                    case R.id.v_keyboard_t9_hover_top:
                    case R.id.v_keyboard_t9_hover_bottom:
                    case R.id.v_keyboard_t9_hover_center:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Places the twelve tiles at absolute positions, row by row from the corner (left, top). Every
     * tile is ITEM_WIDTH by ITEM_HEIGHT with ITEM_GAP between neighbours.
     */
    private void addKeyboardItems(int left, int top) {
        int middleColumnX = left + ITEM_WIDTH + ITEM_GAP;
        int rightColumnX = left + ITEM_WIDTH * 2 + ITEM_GAP * 2;
        int secondRowY = top + ITEM_HEIGHT + ITEM_GAP;
        int thirdRowY = top + (ITEM_HEIGHT * 2) + (ITEM_GAP * 2);
        int bottomRowY = top + (ITEM_HEIGHT * 3) + (ITEM_GAP * 3);

        addView(createKeyView(KeyFactory.T9.K1), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, left, top));
        addView(createKeyView(KeyFactory.T9.K2ABC), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, middleColumnX, top));
        addView(createKeyView(KeyFactory.T9.K3DEF), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, rightColumnX, top));
        addView(createKeyView(KeyFactory.T9.K4GHI), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, left, secondRowY));
        addView(createKeyView(KeyFactory.T9.K5JKL), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, middleColumnX, secondRowY));
        addView(createKeyView(KeyFactory.T9.K6MNO), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, rightColumnX, secondRowY));
        addView(createKeyView(KeyFactory.T9.K7PQRS), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, left, thirdRowY));
        addView(createKeyView(KeyFactory.T9.K8TUV), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, middleColumnX, thirdRowY));
        addView(createKeyView(KeyFactory.T9.K9WXYZ), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, rightColumnX, thirdRowY));

        // Clear and delete get explicit view ids, which createKeyView copies onto their tiles with
        // setId.
        KeyboardKey keyClear = KeyboardKey.keyClear();
        keyClear.setKeyViewId(R.id.v_keyboard_t9_clear);
        addView(createKeyView(keyClear), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, left, bottomRowY));
        addView(createKeyView(KeyFactory.T9.K0), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, middleColumnX, bottomRowY));
        KeyboardKey keyDelete = KeyboardKey.keyDelete();
        keyDelete.setKeyViewId(R.id.v_keyboard_t9_delete);
        addView(createKeyView(keyDelete), new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, rightColumnX, bottomRowY));
    }

    private void addKeyboardHoverLayout() {
        mT9HoverLayout = new V1T9HoverLayout(getContext());
        // The layer fills the keyboard, inset by 19 px on each side, and starts invisible until
        // showSelectSpan passes it to show.
        TvAbsoluteLayout.LayoutParams hoverParams = new TvAbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
        hoverParams.setMargins(19, 19, 19, 19);
        addView(mT9HoverLayout, hoverParams);
        mT9HoverLayout.setVisibility(INVISIBLE);
        mT9HoverLayout.addOnKeyDownListener(new OnKeyDownListener() {
            @Override
            public void onKeyDown(KeyBoardType keyboardType, KeyboardKey key, String mapValue) {
                // A key chosen in the hover layer first closes the layer and restores focus, then
                // is reported through the same callback as ordinary keys.
                if (mIsShowingSelectSpan) {
                    restoreFocus();
                    hideSelectSpan(key);
                    mIsShowingSelectSpan = false;
                }
                callbackListener(keyboardType, key, mapValue);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the 558 by 650 design size, scaled
        // through LayoutRadio, which matches the grid plus padding.
        int w = LayoutRadio.rWidthOf(558);
        int h = LayoutRadio.rHeightOf(650);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * Builds one tile by picking a text style from the key type. It then tags the frame with the
     * key under TAG_ID_KEY and sets its id from getKeyViewId.
     */
    protected View createKeyView(KeyboardKey key) {
        TvFrameLayout frameLayout = new TvFrameLayout(getContext());
        frameLayout.setFocusable(true);
        frameLayout.setBackgroundDrawable(V1KeyboardRes.getItemBg());
        // 101: delete key, 102: clear key
        if (key.getType() == 101) {
            addItemView(frameLayout, DEL_STR);

        } else if (key.getType() == 102) {
            addItemView(frameLayout, CLEAR_STR);

        } else if (key.isSingleKey() && "1".equals(key.getSingleValue())) {
            // Key 1 shows its number in the top-aligned style with no letter row.
            addItemView(frameLayout, "1", null);

        } else if (key.isSingleKey() && "0".equals(key.getSingleValue())) {
            // Key 0 uses the centred single-text style; because "0" is all digits, it gets size 36
            // + 8 = 44 px instead of 36.
            addItemView(frameLayout, "0");

        } else {
            // Remaining keys join their letters into one string, for example A, B, C gives "ABC",
            // and show the first entry of getNumberArr as the number.
            StringBuilder builder = new StringBuilder();
            for (String s : key.getLetterArr()) {
                builder.append(s);
            }
            addItemView(frameLayout, String.valueOf(key.getNumberArr()[0]), builder.toString());
        }

        frameLayout.setTag(TAG_ID_KEY, key);
        frameLayout.setOnFocusChangeListener(this);
        frameLayout.setId(key.getKeyViewId());
        return frameLayout;
    }

    private void addItemView(FrameLayout frameLayout, String number, String letter) {
        TextView numberTv = new TextView(getContext());
        numberTv.setTextColor(NUMBER_COLOR_LIST);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, NUMBER_TEXT_SIZE);
        numberTv.setText(number);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.gravity = Gravity.CENTER_HORIZONTAL;
        numberParams.setMargins(0, NUMBER_MARGIN_TOP, 0, 0);
        frameLayout.addView(numberTv, numberParams);

        // A null or empty letter string leaves only the number view, as for key 1.
        if (letter != null && !letter.isEmpty()) {
            TextView letterTv = new TextView(getContext());
            letterTv.setTextColor(LETTER_COLOR_LIST);
            letterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LETTER_TEXT_SIZE);
            letterTv.setText(letter);
            FrameLayout.LayoutParams letterParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            letterParams.gravity = Gravity.CENTER_HORIZONTAL;
            letterParams.setMargins(0, LETTER_MARGIN_TOP, 0, 0);
            frameLayout.addView(letterTv, letterParams);
        }
    }

    /**
     * Single centred label used for delete, clear and 0; digit-only text is drawn 8 px larger than
     * words.
     */
    private void addItemView(FrameLayout frameLayout, String space) {
        TextView spaceTv = new TextView(getContext());
        spaceTv.setTextColor(SINGLE_KEY_COLOR_LIST);
        if (TextUtils.isDigitsOnly(space)) {
            spaceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SINGLE_KEY_TEXT_SIZE + 8);
        } else {
            spaceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SINGLE_KEY_TEXT_SIZE);
        }
        spaceTv.setText(space);
        FrameLayout.LayoutParams spaceParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spaceParams.gravity = Gravity.CENTER;
        frameLayout.addView(spaceTv, spaceParams);
    }

    @Override
    protected void onMulKeyClicked(View v, KeyboardKey key, String[] valueArr) {
        super.onMulKeyClicked(v, key, valueArr);
        // Runs after the base class has handled the click. showSelectSpan returns true once the
        // hover layer is shown, so v is recorded as the key to refocus on close.
        mIsShowingSelectSpan = showSelectSpan(key, key.getFullValue());
        if (mIsShowingSelectSpan) {
            mFocusViewBeforeSelect = v;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Back or Escape on key down closes the hover layer and is consumed, so it never reaches
        // the base class. Other events, and these keys while the layer is closed, pass through.
        if (mIsShowingSelectSpan && action == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)) {
            restoreFocus();
            hideSelectSpan(null);
            mIsShowingSelectSpan = false;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Falls back to focusing the keyboard itself when no opener is recorded, for example on a
     * second close.
     */
    private void restoreFocus() {
        if (mFocusViewBeforeSelect != null) {
            mFocusViewBeforeSelect.requestFocus();
            mFocusViewBeforeSelect = null;
        } else {
            requestFocus();
        }
    }

    private boolean showSelectSpan(KeyboardKey key, String[] valueArr) {
        View focusView = findFocus();
        if (focusView != null) {
            focusView.setScaleX(1);
            focusView.setScaleY(1);
        }
        // Uses the blur snapshot as the hover background when it is ready, otherwise the
        // semi-transparent black DEFAULT_BG_DRAWABLE.
        mT9HoverLayout.show(mBlurDrawable == null ? DEFAULT_BG_DRAWABLE : mBlurDrawable, key);
        return true;
    }

    private void hideSelectSpan(KeyboardKey key) {
        // Hides the layer with GONE rather than the INVISIBLE it starts with.
        mT9HoverLayout.setVisibility(GONE);
    }


    /**
     * Assumes v is a key tile frame, the only kind of view this listener is attached to. It marks
     * each child text view selected or not, so state-dependent text colours can follow focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View view = ((ViewGroup) v).getChildAt(i);
            view.setSelected(hasFocus);
        }
        // The scale animation built by VAnimFactory from v and SCALE_VALUE is bound to the focus
        // drawer so the shadow tracks the tile while it scales.
        ValueAnimator scaledAnim = VAnimFactory.createFocusedScaleAnim(v, SCALE_VALUE);
        mFocusDrawer.bindAnim(scaledAnim);
        scaledAnim.start();
        // Redraws the whole keyboard, not just the tile, since the focus shadow is drawn through
        // the drawer bound to this layout.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starts a blur only when no snapshot exists and none is pending. Posting defers it past
        // this layout pass, when the measured size is set. If the task delivers a null drawable,
        // the flag is cleared and the next layout tries again.
        if (mBlurDrawable == null && !mIsBlurring) {
            mIsBlurring = true;
            post(new Runnable() {
                @Override
                public void run() {
                    MyBlurTask blurTask = new MyBlurTask(V1T9KeyboardLayout.this);
                    blurTask.execute();
                }
            });
        }
    }

    /**
     * Identifies this layout to the base class as the T9 keyboard type.
     */
    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.T9;
    }

    /**
     * Captures the keyboard's measured area through KBBlurViewTask and hands the resulting
     * drawable back to the layout on completion.
     */
    private static class MyBlurTask extends KBBlurViewTask {

        /**
         * Weak reference so a pending task does not keep a discarded keyboard alive; a cleared
         * reference simply drops the result.
         */
        private WeakReference<V1T9KeyboardLayout> mLayoutWeakRef;

        MyBlurTask(V1T9KeyboardLayout keyboardLayout) {
            // The capture rectangle covers the whole measured keyboard, from 0,0 to its measured
            // width and height.
            super(keyboardLayout, new Rect(0, 0, keyboardLayout.getMeasuredWidth(), keyboardLayout.getMeasuredHeight()));
            mLayoutWeakRef = new WeakReference<>(keyboardLayout);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            V1T9KeyboardLayout layout = mLayoutWeakRef.get();
            if (layout != null) {
                layout.mBlurDrawable = drawable;
                layout.mIsBlurring = false;
            }
        }
    }
}
