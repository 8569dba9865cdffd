/*
 * Search-input panel stacked vertically: a header with an icon and a single-line title that holds
 * the typed text, a divider and a tip line, then a frame holding the T9 and full keyboards in the
 * same place, then two buttons that switch between them. One OnKeyDownListener is registered on
 * both keyboards and edits the title text; a TextWatcher on the title forwards every change to the
 * input-changed listener. The switch buttons toggle keyboard visibility and button selection,
 * record the current type and report old and new types. The constructor builds the views before
 * attaching listeners, then picks the starting keyboard from the defaultKb attribute.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.OnKeyDownListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardChangedListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardInputChangedListener;

public class V1KeyboardInputView extends TvLinearLayout {

    private static final int TITLE_WIDTH = 350;

    /**
     * The 560x650 container holds the full keyboard, which measures 558x646 before scaling.
     */
    private static final int KB_WIDTH = 560;
    private static final int KB_HEIGHT = 650;

    private static final int BTN_WIDTH = 254;
    private static final int BTN_HEIGHT = 78;
    private static final int BTN_GAP = 10;

    /**
     * Bottom container is 518 + 2 * 15 = 548 wide, so two 254px buttons inset by 15 on each side
     * leave 548 - 30 - 508 = 10 between them, equal to BTN_GAP.
     */
    private static final int BTN_CONTAINER_PADDING = 15;

    private static final int TITLE_TEXT_SIZE = 48;
    private static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;

    private static final int TIP_TEXT_SIZE = 26;
    private static final int TIP_TEXT_COLOR = Color.parseColor("#7fffffff");

    private static final int DIVIDER_WIDTH = 518;
    private static final int DIVIDER_HEIGHT = 2;
    private static final int DIVIDER_COLOR = Color.parseColor("#4cffffff");

    private static final int SEARCH_ICON_SIZE = 44;

    private static final int TOP_HEIGHT = 70;
    private static final int TIP_TEXT_MARGIN_LEFT = 25;
    private static final int TIP_TEXT_MARGIN_TOP = 12;

    private static final int BTN_MARGIN_TOP = 40;
    private static final int KB_MARGIN_TOP = 10;
    private static final int DIVIDER_MARGIN_TOP = 17;

    private OnKeyboardChangedListener mOnKeyboardChangedListener;
    private OnKeyboardInputChangedListener mOnKeyboardInputChangedListener;

    private static final float SCALE_VALUE = 1.1f;

    private TextView mTitleTxt;
    private View mT9Btn;
    private View mFullBtn;
    private V1FullKeyboardLayout mFullKeyboardLayout;
    private V1T9KeyboardLayout mT9KeyboardLayout;
    private TextView mTipTxt;

    /**
     * Set only by switchToT9 and switchToFull.
     */
    private KeyBoardType mCurrentKeyboardType;

    public V1KeyboardInputView(Context context) {
        this(context, null);
    }

    public V1KeyboardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addTop();
        addKeyboard();
        addBottom();
        // These init steps reference mTitleTxt, both keyboards and both buttons, so they must run
        // after the add methods have created them.
        initInputTxt();
        initKeyBoard();
        initBottomBtn();

        // defaultKb 0, or an absent attribute, starts on T9; any other value starts on the full
        // keyboard.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VKeyboardInputView);
        int defaultKb = typedArray.getInt(R.styleable.VKeyboardInputView_defaultKb, 0);
        typedArray.recycle();

        // This first switch does not call the keyboard-changed listener, so no change is reported
        // for the starting keyboard.
        if (defaultKb == 0) {
            switchToT9();
        } else {
            switchToFull();
        }
    }

    private void initShadow() {
        FocusDrawer shadow = new FocusDrawer(R.drawable.uisdk_kb_v1_shadow_default_keyboard_item, this);
        shadow.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                // Only the two switch buttons get this panel-level shadow; keys inside the
                // keyboards are left out of this drawer.
                return view == mFullBtn || view == mT9Btn;
            }
        });
    }

    private void addTop() {
        TvFrameLayout frameLayout = new TvFrameLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.uisdk_kb_v1_ic_default_keyboard_search);
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(SEARCH_ICON_SIZE, SEARCH_ICON_SIZE);
        imageLp.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(imageView, imageLp);

        // The title is the input field itself; it holds one line and ellipsizes in the middle, so
        // long input shows both its start and its end.
        mTitleTxt = new TextView(getContext());
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
        mTitleTxt.setTextColor(TITLE_TEXT_COLOR);
        mTitleTxt.setMaxLines(1);
        mTitleTxt.setGravity(Gravity.CENTER);
        mTitleTxt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(TITLE_WIDTH, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER;
        frameLayout.addView(mTitleTxt, textLp);
        addView(frameLayout, new LinearLayout.LayoutParams(DIVIDER_WIDTH, TOP_HEIGHT));

        View divider = new View(getContext());
        divider.setBackgroundColor(DIVIDER_COLOR);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(DIVIDER_WIDTH, DIVIDER_HEIGHT);
        dividerLp.setMargins(0, DIVIDER_MARGIN_TOP, 0, 0);
        addView(divider, dividerLp);

        mTipTxt = new TextView(getContext());
        mTipTxt.setTextColor(TIP_TEXT_COLOR);
        mTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TIP_TEXT_SIZE);
        mTipTxt.setMaxLines(1);
        mTipTxt.setText("输入首字母或者全拼");
        LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipLp.setMargins(TIP_TEXT_MARGIN_LEFT, TIP_TEXT_MARGIN_TOP, 0, 0);
        tipLp.gravity = Gravity.LEFT;
        addView(mTipTxt, tipLp);
    }

    private void addKeyboard() {
        TvFrameLayout keyboardContainer = new TvFrameLayout(getContext());

        mT9KeyboardLayout = new V1T9KeyboardLayout(getContext());
        FrameLayout.LayoutParams t9Lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        t9Lp.gravity = Gravity.CENTER;
        // Both keyboards are centered in one frame, and only their visibility decides which is
        // shown.
        keyboardContainer.addView(mT9KeyboardLayout, t9Lp);

        mFullKeyboardLayout = new V1FullKeyboardLayout(getContext());
        FrameLayout.LayoutParams fullLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fullLp.gravity = Gravity.CENTER;
        keyboardContainer.addView(mFullKeyboardLayout, fullLp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(KB_WIDTH, KB_HEIGHT);
        lp.setMargins(0, KB_MARGIN_TOP, 0, 0);

        addView(keyboardContainer, lp);
    }

    private void addBottom() {
        TvFrameLayout btnContainer = new TvFrameLayout(getContext());

        // Bottom buttons are V1KBSwitchButton instances, so their selected state shows the tagged
        // background.
        mT9Btn = createBottomBtn("T9键盘");
        FrameLayout.LayoutParams t9Lp = new FrameLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);
        t9Lp.setMargins(BTN_CONTAINER_PADDING, BTN_CONTAINER_PADDING, 0, 0);
        btnContainer.addView(mT9Btn, t9Lp);

        mFullBtn = createBottomBtn("全键盘");
        FrameLayout.LayoutParams fullLp = new FrameLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);
        // The full button is pinned to the right edge with a 15px right inset, mirroring the T9
        // button's left inset.
        fullLp.gravity = Gravity.RIGHT;
        fullLp.setMargins(0, BTN_CONTAINER_PADDING, BTN_CONTAINER_PADDING, 0);
        btnContainer.addView(mFullBtn, fullLp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DIVIDER_WIDTH + 2 * BTN_CONTAINER_PADDING, BTN_HEIGHT + 2 * BTN_CONTAINER_PADDING);
        lp.setMargins(0, BTN_MARGIN_TOP, 0, 0);

        addView(btnContainer, lp);
    }

    private View createBottomBtn(String txt) {
        V1KBSwitchButton view = new V1KBSwitchButton(getContext());
        view.setText(txt);
        return view;
    }

    private void initInputTxt() {
        mTitleTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires for key presses and for setInputContent alike, so both
                // notify the listener with the title's text.
                if (mOnKeyboardInputChangedListener != null) {
                    mOnKeyboardInputChangedListener.onKeyboardInputChanged(mTitleTxt.getText());
                }
            }
        });
    }

    private void initKeyBoard() {
        OnKeyDownListener listener = new OnKeyDownListener() {
            @Override
            public void onKeyDown(KeyBoardType keyBoardType, KeyboardKey key, String value) {
                CharSequence txt = mTitleTxt.getText();
                // 102: clear key, 101: delete key
                if (key.getType() == 102) {
                    mTitleTxt.setText(null);
                } else if (key.getType() == 101 && txt != null && txt.length() > 0) {
                    mTitleTxt.setText(txt.subSequence(0, txt.length() - 1));
                } else if (value != null) {
                    // Concatenation turns the existing text into a plain String before appending
                    // the value.
                    CharSequence charSequence = txt + value;
                    mTitleTxt.setText(charSequence);
                }
            }
        };
        mT9KeyboardLayout.addOnKeyDownListener(listener);
        mFullKeyboardLayout.addOnKeyDownListener(listener);
    }

    private void initBottomBtn() {
        mT9Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old type is captured before switching, so pressing the already active button
                // still reports with old and new types equal, for example T9 to T9.
                KeyBoardType oldType = mCurrentKeyboardType;
                switchToT9();
                if (mOnKeyboardChangedListener != null) {
                    mOnKeyboardChangedListener.onKeyboardChanged(oldType, mCurrentKeyboardType);
                }
            }
        });
        mFullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardType oldType = mCurrentKeyboardType;
                switchToFull();
                if (mOnKeyboardChangedListener != null) {
                    mOnKeyboardChangedListener.onKeyboardChanged(oldType, mCurrentKeyboardType);
                }
            }
        });

        OnFocusChangeListener listener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and loss; invalidate asks for this panel to be redrawn.
                VAnimFactory.createFocusedScaleAnim(v, SCALE_VALUE).start();
                invalidate();
            }
        };
        mT9Btn.setOnFocusChangeListener(listener);
        mFullBtn.setOnFocusChangeListener(listener);
    }

    private void scaleRect(Rect rect, float scale) {
        // Grows the rect on each side by half the extra size plus one pixel; a 254px width at
        // scale 1.1 gives (int) 12.7 + 1 = 13.
        int dx = (int) (rect.width() * (scale - 1f) / 2) + 1;
        int dy = (int) (rect.height() * (scale - 1f) / 2) + 1;

        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    public void switchToT9() {
        // GONE rather than INVISIBLE, so the hidden keyboard takes no space and its keys cannot
        // take focus.
        mT9KeyboardLayout.setVisibility(VISIBLE);
        mFullKeyboardLayout.setVisibility(GONE);
        // Both selected flags are set on every switch, so exactly one button shows the selected
        // background.
        mT9Btn.setSelected(true);
        mFullBtn.setSelected(false);
        mCurrentKeyboardType = KeyBoardType.T9;
    }

    public void switchToFull() {
        mT9KeyboardLayout.setVisibility(GONE);
        mFullKeyboardLayout.setVisibility(VISIBLE);
        mT9Btn.setSelected(false);
        mFullBtn.setSelected(true);
        mCurrentKeyboardType = KeyBoardType.FULL;
    }

    public void setTipText(CharSequence txt) {
        mTipTxt.setText(txt);
    }

    /**
     * Registering on both keyboards makes the listener fire whichever one is visible; removal must
     * pass the same instance.
     */
    public void addOnKeyDownListener(OnKeyDownListener listener) {
        mT9KeyboardLayout.addOnKeyDownListener(listener);
        mFullKeyboardLayout.addOnKeyDownListener(listener);
    }

    public void removeOnKeyDownListener(OnKeyDownListener listener) {
        mT9KeyboardLayout.removeOnKeyDownListener(listener);
        mFullKeyboardLayout.removeOnKeyDownListener(listener);
    }

    public CharSequence getInputContent() {
        return mTitleTxt.getText();
    }

    public void setInputContent(CharSequence cs) {
        mTitleTxt.setText(cs);
    }

    /**
     * isShown also requires every ancestor to be visible, so this can return false even while
     * mCurrentKeyboardType is T9.
     */
    public boolean isT9KeyBoardShown() {
        return mT9KeyboardLayout.isShown();
    }

    public boolean isFullKeyBoardShown() {
        return mFullKeyboardLayout.isShown();
    }

    public KeyBoardType getCurrentKeyboardType() {
        return mCurrentKeyboardType;
    }

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener listener) {
        this.mOnKeyboardChangedListener = listener;
    }

    public void setOnKeyboardInputChangedListener(OnKeyboardInputChangedListener listener) {
        this.mOnKeyboardInputChangedListener = listener;
    }
}
