/*
 * Combines an input field, a tip line, a full keyboard, a T9 keyboard with its hover panel, a
 * switch between the two keyboards, and clear and delete buttons into one panel of fixed design
 * size. One internal key-down listener is registered on the full keyboard, the T9 keyboard and the
 * hover panel. It opens the hover panel for a T9 key, closes it when a hover key is chosen, and
 * appends single-key values to the input up to a length cap. switchToT9 and switchToFull keep
 * visibility, the switch view's selection and mCurrentKeyboardType in step. Focus returns to the
 * last focused child, or else to the selected switch tab.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VShape;
import com.zalnotix.ui.utils.VSpannableUtils;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.OnKeyDownListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardActionClickedListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardChangedListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardInputChangedListener;

/**
 * 键盘输入控件：包含输入框、提示文字、全键盘/T9键盘及其切换开关、清空和删除按钮。
 */
public class V2KeyboardInputView extends TvConstraintLayout {
    private TextView mInputTxt;
    private V2T9KeyboardLayout mT9KeyboardLayout;
    private V2FullKeyboardLayout mFullKeyboardLayout;
    private OnKeyDownListener mMyOnKeyDownListener;
    private V2KeyboardSwitchView mKeyboardSwitchView;
    private View mClearBtn, mDeleteBtn;
    private TextView mTipTxt;
    private V2T9HoverLayout mT9HoverLayout;
    private Drawable mT9HoverBackground;
    /**
     * Written only by switchToT9 and switchToFull, and the constructor always calls one of them,
     * so this is non-null once construction ends.
     */
    private KeyBoardType mCurrentKeyboardType;
    /**
     * Design size in base units, which onMeasure scales with LayoutRadio and forces as an exact
     * measure, so the parent's size request is not used.
     */
    private static final int WIDTH = 630;
    private static final int HEIGHT = 1080;
    private OnKeyboardActionClickedListener mOnKeyboardActionClickedListener;
    private OnKeyboardChangedListener mOnKeyboardChangedListener;
    private OnKeyboardInputChangedListener mOnKeyboardInputChangedListener;
    private static final int DEFAULT_MAX_INPUT_LENGTH = 30;
    /**
     * Cap on input length; setMaxInputLength accepts 1 to 30 and otherwise falls back to 30.
     */
    private int mMaxInputLength = DEFAULT_MAX_INPUT_LENGTH;

    public V2KeyboardInputView(Context context) {
        this(context, null);
    }

    public V2KeyboardInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2KeyboardInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        // Inflates the layout into this view; the lookups below and every init step depend on
        // these children existing.
        LayoutInflater.from(context).inflate(R.layout.uisdk_cview_keyboard_input_view_v2, this);
        mInputTxt = findViewById(R.id.uisdk_kb_v2_input_txt);
        mTipTxt = findViewById(R.id.uisdk_kb_v2_tip_txt);
        mFullKeyboardLayout = findViewById(R.id.uisdk_kb_v2_full);
        mT9KeyboardLayout = findViewById(R.id.uisdk_kb_v2_t9);
        mKeyboardSwitchView = findViewById(R.id.uisdk_kb_v2_switch);
        mClearBtn = findViewById(R.id.uisdk_kb_v2_clear_btn);
        mDeleteBtn = findViewById(R.id.uisdk_kb_v2_delete_btn);
        mT9HoverLayout = findViewById(R.id.uisdk_kb_v2_t9_hover);

        // The init steps must follow the lookups because each one dereferences the views found
        // above.
        initInputTxt();
        initTipTxt();
        initBtn();
        initSwitchView();
        initKeyboard();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VKeyboardInputView);
        // An absent attribute reads as 0, which selects T9; any other value selects the full
        // keyboard.
        int defaultKb = typedArray.getInt(R.styleable.VKeyboardInputView_defaultKb, 0);
        typedArray.recycle();

        // The switch is called directly, not through the tab click listeners, so no
        // keyboard-changed callback fires during construction.
        if (defaultKb == 0) {
            switchToT9();
        } else {
            switchToFull();
        }
    }

    private void initInputTxt() {
        mInputTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change to the text, including clear, delete, key input and
            // setInputContent, and passes the current text to the listener.
            @Override
            public void afterTextChanged(Editable s) {
                if (mOnKeyboardInputChangedListener != null) {
                    mOnKeyboardInputChangedListener.onKeyboardInputChanged(mInputTxt.getText());
                }
            }
        });
    }

    private void initTipTxt() {
        CharSequence tip = "输入影视/明星“首字母”或“全拼”";
        // Both ranges (7 to 12, and 13 to the end) are index-based and tied to this exact string,
        // so editing the text means rechecking the indices.
        SpannableStringBuilder builder = VSpannableUtils.setColorSpan(tip, 7, 12, 0xFF0092FF);
        builder = VSpannableUtils.setColorSpan(builder, 13, tip.length(), 0xFF0092FF);
        mTipTxt.setText(builder);
    }

    private void initBtn() {
        // createActionBtnBg is called once per button, so the two buttons do not share one state
        // drawable and its focus state.
        mClearBtn.setBackgroundDrawable(createActionBtnBg());
        mDeleteBtn.setBackgroundDrawable(createActionBtnBg());

        OnFocusChangeListener focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Called on both focus gain and focus loss, with the same view and 1.2f each time.
                VAnimFactory.createFocusedScaleAnim(v, 1.2f).start();
            }
        };
        mClearBtn.setOnFocusChangeListener(focusListener);
        mDeleteBtn.setOnFocusChangeListener(focusListener);
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the text is cleared, so it can still read the
                // old content through getInputContent.
                if (mOnKeyboardActionClickedListener != null) {
                    mOnKeyboardActionClickedListener.onClearClicked(v);
                }
                mInputTxt.setText(null);
            }
        });
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnKeyboardActionClickedListener != null) {
                    mOnKeyboardActionClickedListener.onDeleteClicked(v);
                }
                // Removes only the last character, so "abc" becomes "ab"; empty text is left
                // unchanged, although the listener above has already been called.
                CharSequence text = mInputTxt.getText();
                if (!TextUtils.isEmpty(text)) {
                    mInputTxt.setText(text.subSequence(0, text.length() - 1));
                }
            }
        });
    }

    private Drawable createActionBtnBg() {
        int imageRadius = LayoutRadio.rHeightOf(50);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_focused}, VShape.rect(0xFF0787FD, imageRadius).create());
        bg.addState(new int[]{}, VShape.rect(0x0DFFFFFF, imageRadius).create());
        return bg;
    }

    private void initSwitchView() {
        mKeyboardSwitchView.setOnFullClickedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old type is captured before switching so the listener gets (old, new);
                // clicking the tab that is already selected still notifies, with both values
                // equal.
                final KeyBoardType prevKeyboardType = mCurrentKeyboardType;
                switchToFull();
                if (mOnKeyboardChangedListener != null) {
                    mOnKeyboardChangedListener.onKeyboardChanged(prevKeyboardType, mCurrentKeyboardType);
                }
            }
        });
        mKeyboardSwitchView.setOnT9ClickedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final KeyBoardType prevKeyboardType = mCurrentKeyboardType;
                switchToT9();
                if (mOnKeyboardChangedListener != null) {
                    mOnKeyboardChangedListener.onKeyboardChanged(prevKeyboardType, mCurrentKeyboardType);
                }
            }
        });
    }

    private void initKeyboard() {
        // Default hover background; setT9HoverBackground can replace it before the next hover
        // opens.
        mT9HoverBackground = getResources().getDrawable(R.drawable.uisdk_kb_v2_bg_t9_hover);
        mMyOnKeyDownListener = new OnKeyDownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onKeyDown(KeyBoardType type, KeyboardKey key, String value) {
                // A T9 key saves the currently focused view so restoreFocus can return to that key
                // once the hover panel closes.
                if (type == KeyBoardType.T9) {
                    mFocusViewBeforeSelect = findFocus();
                    showT9Hover(key);
                } else if (type == KeyBoardType.T9_HOVER) {
                    restoreFocus();
                    mT9HoverLayout.setVisibility(GONE);
                }
                // Multi-character T9 keys only open the hover panel; text changes only for a
                // single key with a non-empty value.
                if (key.isSingleKey() == false) return;
                if (TextUtils.isEmpty(value)) return;
                CharSequence inputText = mInputTxt.getText();
                if (TextUtils.isEmpty(inputText)) {
                    mInputTxt.setText(value);
                } else {
                    // Appends only while the length is below the cap; with the cap at 30, a key
                    // pressed when the input holds 30 characters is ignored.
                    if (inputText.length() < mMaxInputLength) {
                        // String concatenation builds a plain String, so any spans on the current
                        // text are not kept.
                        mInputTxt.setText(inputText + value);
                    }
                }
            }

            private void showT9Hover(KeyboardKey key) {
                mT9HoverLayout.show(key, mT9HoverBackground);
            }
        };
        mFullKeyboardLayout.addOnKeyDownListener(mMyOnKeyDownListener);
        mT9KeyboardLayout.addOnKeyDownListener(mMyOnKeyDownListener);
        mT9HoverLayout.addOnKeyDownListener(mMyOnKeyDownListener);
    }

    /**
     * While the hover panel is visible, BACK and ESCAPE are consumed on both down and up so
     * children never see them. The panel closes on ACTION_UP only.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int code = event.getKeyCode();
        if (mT9HoverLayout.getVisibility() == VISIBLE && (code == KeyEvent.KEYCODE_BACK
                || code == KeyEvent.KEYCODE_ESCAPE)) {
            if (action == KeyEvent.ACTION_UP) {
                restoreFocus();
                mT9HoverLayout.setVisibility(GONE);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The view that held focus when the hover panel opened; restoreFocus clears it after one use.
     */
    protected View mFocusViewBeforeSelect;

    /**
     * Without a saved view, focus goes to this layout, whose requestFocus override picks the last
     * focused child or the selected switch tab.
     */
    private void restoreFocus() {
        if (mFocusViewBeforeSelect != null) {
            mFocusViewBeforeSelect.requestFocus();
            mFocusViewBeforeSelect = null;
        } else {
            requestFocus();
        }
    }

    /**
     * For example 12 is kept, but 0 or 50 falls back to 30; text already in the field is not
     * trimmed here.
     */
    public void setMaxInputLength(int maxInputLength) {
        if (maxInputLength > 0 && maxInputLength <= DEFAULT_MAX_INPUT_LENGTH) {
            mMaxInputLength = maxInputLength;
        } else {
            mMaxInputLength = DEFAULT_MAX_INPUT_LENGTH;
        }
    }

    /**
     * Hides the full keyboard with INVISIBLE, so it keeps its layout space; no keyboard-changed
     * callback is sent.
     */
    public void switchToT9() {
        mT9KeyboardLayout.setVisibility(VISIBLE);
        mFullKeyboardLayout.setVisibility(INVISIBLE);
        mKeyboardSwitchView.setSelectedKeyboard(KeyBoardType.T9);
        mCurrentKeyboardType = KeyBoardType.T9;
    }

    public void switchToFull() {
        mT9KeyboardLayout.setVisibility(INVISIBLE);
        mFullKeyboardLayout.setVisibility(VISIBLE);
        mKeyboardSwitchView.setSelectedKeyboard(KeyBoardType.FULL);
        mCurrentKeyboardType = KeyBoardType.FULL;
    }

    public void setTipText(CharSequence charSequence) {
        mTipTxt.setText(charSequence);
    }

    /**
     * Removes the internal listener and re-adds it after the caller's listener on each of the
     * three sources, so the caller's listener is added first.
     */
    public void addOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        removeOnKeyDownListener(mMyOnKeyDownListener);
        mT9KeyboardLayout.addOnKeyDownListener(onKeyDownListener);
        mFullKeyboardLayout.addOnKeyDownListener(onKeyDownListener);
        mT9HoverLayout.addOnKeyDownListener(onKeyDownListener);
        mT9KeyboardLayout.addOnKeyDownListener(mMyOnKeyDownListener);
        mFullKeyboardLayout.addOnKeyDownListener(mMyOnKeyDownListener);
        mT9HoverLayout.addOnKeyDownListener(mMyOnKeyDownListener);
    }

    public void removeOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        mT9KeyboardLayout.removeOnKeyDownListener(onKeyDownListener);
        mFullKeyboardLayout.removeOnKeyDownListener(onKeyDownListener);
        mT9HoverLayout.removeOnKeyDownListener(onKeyDownListener);
    }

    public CharSequence getInputContent() {
        return mInputTxt.getText();
    }

    public void setInputContent(CharSequence  charSequence) {
        // Text longer than the cap is cut to its first mMaxInputLength characters, so with a cap
        // of 10 a 15-character input keeps 10; null passes through and clears the field.
        if (charSequence != null && charSequence.length() > mMaxInputLength) {
            charSequence = charSequence.subSequence(0, mMaxInputLength);
        }
        mInputTxt.setText(charSequence);
    }

    /**
     * isShown also needs every ancestor to be visible, so this returns false while the panel
     * itself is hidden, even if T9 is the current type.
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

    public TextView getInputTextView() {
        return mInputTxt;
    }

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener onKeyboardChangedListener) {
        mOnKeyboardChangedListener = onKeyboardChangedListener;
    }

    public void setOnKeyboardInputChangedListener(OnKeyboardInputChangedListener onKeyboardInputChangedListener) {
        mOnKeyboardInputChangedListener = onKeyboardInputChangedListener;
    }

    public void setOnKeyboardActionClickedListener(OnKeyboardActionClickedListener onKeyboardActionClickedListener) {
        mOnKeyboardActionClickedListener = onKeyboardActionClickedListener;
    }

    public void setT9HoverBackground(Drawable t9HoverBackground) {
        // A null argument restores the default drawable instead of leaving the hover panel without
        // a background.
        mT9HoverBackground = t9HoverBackground != null ? t9HoverBackground : getResources().getDrawable(R.drawable.uisdk_kb_v2_bg_t9_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scales the 630x1080 design size and measures exactly, so children are laid out against
        // that size whatever the parent allows.
        int w = LayoutRadio.rWidthOf(WIDTH);
        int h = LayoutRadio.rHeightOf(HEIGHT);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View mLastFocusedView;

    /**
     * Records the newly focused descendant each time focus moves inside this layout.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        mLastFocusedView = focused;
    }

    /**
     * Drops the recorded view once it is no longer shown, for example when a keyboard switch makes
     * its keyboard INVISIBLE, so focus is not sent to a hidden key.
     */
    public View getLastFocusedView() {
        if (mLastFocusedView == null || !mLastFocusedView.isShown()) {
            mLastFocusedView = null;
        }
        return mLastFocusedView;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Every focus request on this layout is redirected to a child; the direction is passed on,
        // and the rectangle is not used.
        if (getLastFocusedView() != null) {
            return getLastFocusedView().requestFocus(direction);
        } else {
            // 默认焦点放到T9/全键上上
            return mKeyboardSwitchView.getSelectedView().requestFocus(direction);
        }
    }

    public View getSelectedSwitchView() {
        return mKeyboardSwitchView.getSelectedView();
    }

    /**
     * Type 101 maps to the delete button and 102 to the clear button. Single keys resolve only
     * while the full keyboard is shown, and mixed or multiple keys only while T9 is shown. For
     * example, a single key asked for while T9 is up returns null.
     */
    public View getKeyboardKeyView(KeyboardKey key) {
        if (key.getType() == 101) {
            return mDeleteBtn;
        } else if (key.getType() == 102) {
            return mClearBtn;
        } else if (key.isSingleKey() && isFullKeyBoardShown()) {
            return mFullKeyboardLayout.getKeyboardKeyView(key);
        } else if ((key.isMixed() || key.isMultipleKey()) && isT9KeyBoardShown()) {
            return mT9KeyboardLayout.getKeyboardKeyView(key);
        } else {
            return null;
        }
    }


}
