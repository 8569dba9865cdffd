/*
 * Builds the nine-key T9 keypad as a 3x3 grid of absolutely positioned item views. The "0 | 1" key
 * gets its own view class and the other keys get letter views. Each item is tagged with its key
 * and given the key's view id. onMeasure() forces a fixed size derived from the grid constants
 * through LayoutRadio, and onFocusChange() scales the focused item up and the unfocused one back.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;

public class V2T9KeyboardLayout extends KeyboardLayout implements View.OnFocusChangeListener {

    /**
     * Array position sets grid position: row = i / 3 and column = i % 3. This puts K01 at the
     * top-left.
     */
    protected static final KeyboardKey[] KEY_ARR = {
            KeyFactory.T9.K01,
            KeyFactory.T9.K2ABC,
            KeyFactory.T9.K3DEF,
            KeyFactory.T9.K4GHI,
            KeyFactory.T9.K5JKL,
            KeyFactory.T9.K6MNO,
            KeyFactory.T9.K7PQRS,
            KeyFactory.T9.K8TUV,
            KeyFactory.T9.K9WXYZ,
    };

    protected static final int COLUMN_COUNT = 3;
    /**
     * 166x145 matches the size ZeroOneItemView measures itself to, so every cell lines up.
     */
    protected static final int ITEM_WIDTH = 166;
    protected static final int ITEM_HEIGHT = 145;
    protected static final int ITEM_GAP = 10;
    private static final float SCALE_VALUE = 1.2f;

    public V2T9KeyboardLayout(Context context) {
        this(context, null);
    }

    public V2T9KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2T9KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focused items scale to 1.2x and would otherwise be clipped at the grid edge.
        setClipToPadding(false);
        setClipChildren(false);

        addKeyboardItems();
    }

    private void addKeyboardItems() {
        // For example, i = 5 gives row 1 and column 2. That places the item at left = 2 * (166 +
        // 10) = 352 and top = 1 * (145 + 10) = 155.
        for (int i = 0; i < KEY_ARR.length; ++i) {
            int row = i / COLUMN_COUNT;
            int col = i % COLUMN_COUNT;

            KeyboardKey key = KEY_ARR[i];
            View item;

            // The K01 key is matched by reference and shows both digits in one view.
            if (key == KeyFactory.T9.K01) {
                item = new ZeroOneItemView(getContext());
            } else {
                item = new NumberLetterItemView(getContext());
                ((NumberLetterItemView) item).setKeyboardKey(key);
            }

            item.setTag(TAG_ID_KEY, key);
            item.setOnFocusChangeListener(this);

            // Each view's id comes from its key, giving every cell a stable id.
            item.setId(key.getKeyViewId());

            int left = col * (ITEM_WIDTH + ITEM_GAP);
            int top = row * (ITEM_HEIGHT + ITEM_GAP);
            TvAbsoluteLayout.LayoutParams params = new TvAbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    left, top);
            addView(item, params);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored. Width is 3 * 166 + 2 * 10 = 518 design units before
        // LayoutRadio scaling.
        int widthSize = LayoutRadio.rWidthOf(ITEM_WIDTH * COLUMN_COUNT + ITEM_GAP * (COLUMN_COUNT - 1));
        // Integer division assumes KEY_ARR.length is a multiple of COLUMN_COUNT. Here it is 9 / 3
        // = 3 rows, so the height is 3 * 145 + 2 * 10 = 455.
        int rowCount = KEY_ARR.length / COLUMN_COUNT;

        int heightSize = LayoutRadio.rHeightOf(ITEM_HEIGHT * rowCount + ITEM_GAP * (rowCount - 1));
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        (hasFocus ? VAnimFactory.createScaleAnim(v, SCALE_VALUE) : VAnimFactory.createScaleAnim(v, 1.0f)).start();
    }


    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.T9;
    }
}
