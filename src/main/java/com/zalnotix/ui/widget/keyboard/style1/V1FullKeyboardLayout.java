/*
 * Builds a fixed letter-and-digit keyboard: 36 value keys are placed by absolute coordinates in a
 * six-column grid, followed by one row holding two wide clear and delete keys. Each key is a
 * focusable TextView that stores its KeyboardKey under TAG_ID_KEY, takes its id from the key, and
 * reports focus changes to this layout. Focus changes start a scale animation bound to one
 * FocusDrawer shared by every key. onMeasure forces an exact size derived from the same constants
 * used for placement, so grid constants and the measured size must change together.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;

public class V1FullKeyboardLayout extends KeyboardLayout implements View.OnFocusChangeListener {

    /**
     * Keys per grid row; 36 keys give 6 rows. Layout and measure both count rows by integer
     * division, so the KEY_ARR length should stay a multiple of this or a partial last row would
     * sit where the clear/delete row goes.
     */
    protected static final int COLUMN_COUNT = 6;
    /**
     * 按键item尺寸(btn尺寸的宽和高)
     */
    protected static final int ITEM_WIDTH = 78;
    protected static final int ITEM_HEIGHT = 78;

    /**
     * 操作按键item尺寸(btn尺寸的宽和高)
     */
    protected static final int OP_ITEM_WIDTH = 254;
    protected static final int OP_ITEM_HEIGHT = 78;

    protected static final int ITEM_GAP = 10;
    protected static final int PADDING = 20;

    /**
     * Scale factor handed to the focus animation; 1.1 enlarges a 78px key to about 86px.
     */
    private static final float SCALE_VALUE = 1.1f;

    private static final int NUMBER_COLOR_FOCUSED = 0xFFFFFFFF;
    private static final int NUMBER_COLOR = 0xFFFFFFFF;
    /**
     * Focused and normal colors are equal, so key text stays white in both states.
     */
    private static final ColorStateList NUMBER_COLOR_LIST = V1KeyboardRes.createColorSelector(NUMBER_COLOR_FOCUSED, NUMBER_COLOR);

    /**
     * Array order is layout order: entry i goes to row i / 6, column i % 6, so Y and Z start row 4
     * and K5 to K0 fill row 5.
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
            KeyFactory.STANDARD.K0,
    };

    private static final String DEL_STR = "删除";
    private static final String CLEAR_STR = "清空";

    private static final int ITEM_TEXT_SIZE = 36;
    private static final int OP_TEXT_SIZE = 33;

    private FocusDrawer mFocusDrawer;

    public V1FullKeyboardLayout(Context context) {
        this(context, null);
    }

    public V1FullKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1FullKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This drawer draws the shadow drawable around the focused key; onFocusChange binds each
        // key's scale animation to it, with the alpha fade turned off.
        mFocusDrawer = new FocusDrawer(R.drawable.uisdk_kb_v1_shadow_default_keyboard_item, 0, this);
        mFocusDrawer.setAlphaAnimEnable(false);
        // All keys are created here, so they exist once construction returns, with PADDING as the
        // grid origin.
        addKeyboardItems(PADDING, PADDING);
    }

    private void addKeyboardItems(int x, int y) {
        for (int i = 0; i < KEY_ARR.length; i++) {
            int row = i / COLUMN_COUNT;
            int col = i % COLUMN_COUNT;
            View item = createKeyView(KEY_ARR[i]);
            // Worked example for index 7 (H): row 1, column 1, x = 1 * (78 + 10) + 20 = 108 and y
            // = 108.
            TvAbsoluteLayout.LayoutParams lp = new TvAbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, col * (ITEM_WIDTH + ITEM_GAP) + x, row * (ITEM_HEIGHT + ITEM_GAP) + y);
            addView(item, lp);
        }

        // With 36 keys this is 20 + 6 * 88 = 548, directly below the sixth row.
        int opItemY = y + KEY_ARR.length / COLUMN_COUNT * (ITEM_HEIGHT + ITEM_GAP);

        KeyboardKey clearKey = KeyboardKey.keyClear();
        clearKey.setKeyViewId(R.id.v_keyboard_full_clear);
        View clearView = createKeyView(clearKey);
        TvAbsoluteLayout.LayoutParams clearLp = new TvAbsoluteLayout.LayoutParams(OP_ITEM_WIDTH, OP_ITEM_HEIGHT, x, opItemY);
        addView(clearView, clearLp);

        KeyboardKey delKey = KeyboardKey.keyDelete();
        delKey.setKeyViewId(R.id.v_keyboard_full_delete);
        View delView = createKeyView(delKey);
        // Delete sits one gap right of clear at x = 20 + 254 + 10 = 284 and ends at 538; the right
        // padding then makes the 558 width used in onMeasure.
        TvAbsoluteLayout.LayoutParams delLp = new TvAbsoluteLayout.LayoutParams(OP_ITEM_WIDTH, OP_ITEM_HEIGHT, x + OP_ITEM_WIDTH + ITEM_GAP, opItemY);
        addView(delView, delLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 558 = 20 + 254 + 10 + 254 + 20, which also equals the grid's 20 + 6 * 78 + 5 * 10 + 20.
        int width = LayoutRadio.rWidthOf(558);
        // Unscaled height is 6 * 88 + 78 + 2 * 20 = 646: six grid rows with their gaps, the
        // operation row, and top and bottom padding.
        int height = LayoutRadio.rHeightOf(KEY_ARR.length / COLUMN_COUNT * (ITEM_HEIGHT + ITEM_GAP) + ITEM_HEIGHT + 2 * PADDING);
        // EXACTLY specs discard the parent's constraints, so the keyboard keeps this size whatever
        // its container offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    protected View createKeyView(KeyboardKey key) {
        TextView view = new TextView(getContext());
        view.setFocusable(true);
        view.setBackgroundDrawable(V1KeyboardRes.getItemBg());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(NUMBER_COLOR_LIST);

        // Keys with a value show it at 36px; valueless keys are labelled only when their type is
        // 101 or 102, and any other type is left blank.
        if (key.hasValue()) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE);
            view.setText(key.getSingleValue());
        } else {
            // 101: delete key, 102: clear key
            if (key.getType() == 101) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, OP_TEXT_SIZE);
                view.setText(DEL_STR);
            } else if (key.getType() == 102) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, OP_TEXT_SIZE);
                view.setText(CLEAR_STR);
            }
        }
        // Tagging the key lets any key view be mapped back to its KeyboardKey by TAG_ID_KEY; clear
        // and delete get their view ids set before this call.
        view.setTag(TAG_ID_KEY, key);
        view.setOnFocusChangeListener(this);
        view.setId(key.getKeyViewId());
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when focus is gained and when it is lost, creating a new animator each time
        // and binding it to the drawer before starting it.
        ObjectAnimator objectAnimator = VAnimFactory.createFocusedScaleAnim(v, SCALE_VALUE);
        mFocusDrawer.bindAnim(objectAnimator);
        objectAnimator.start();
    }

    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.FULL;
    }
}
