/*
 * Base container for keyboards whose child views are tagged with a KeyboardKey under TAG_ID_KEY,
 * and adding such a child makes this layout its click listener. A click is sorted into
 * single-value, multi-value, delete or clear and passed to an overridable hook. By default each
 * hook forwards the key, with the subclass's getKeyBoardType(), to the registered
 * OnKeyDownListeners. getKeyboardKeyView looks up a key's view among the direct children.
 */
package com.zalnotix.ui.widget.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.widget.R;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyboardLayout extends TvAbsoluteLayout implements View.OnClickListener {

    public static final int TAG_ID_KEY = R.id.tag_keyboard_key;

    private List<OnKeyDownListener> mKeyDownListeners;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        Object tag = child.getTag(TAG_ID_KEY);
        if (tag instanceof KeyboardKey) {
            child.setOnClickListener(this);
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(KeyboardLayout.TAG_ID_KEY);
        if (!(tag instanceof KeyboardKey)) {
            return;
        }
        KeyboardKey clickKey = (KeyboardKey) tag;
        //有值代表点击的是一个普通的按键
        if (clickKey.hasValue()) {
            // MIX keys are not single, so they take the multi-value path with all their numbers
            // and letters.
            if (clickKey.isSingleKey()) {
                onSingleKeyClicked(v, clickKey, clickKey.getSingleValue());
            } else {
                onMulKeyClicked(v, clickKey, clickKey.getFullValue());
            }
        } else {
            //没有值则可能是删除和清空
            switch (clickKey.getType()) {
                case KeyboardKey.DEL:
                    onDeleteClicked(v, clickKey);
                    break;
                case KeyboardKey.CLEAR:
                    onClearClicked(v, clickKey);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onSingleKeyClicked(View keyView, KeyboardKey clickKey, String singleValue) {
        callbackListener(getKeyBoardType(), clickKey, singleValue);
    }

    /**
     * Listeners receive null as the value here; a subclass that needs the values overrides this
     * hook or reads them from the key.
     */
    protected void onMulKeyClicked(View keyView, KeyboardKey clickKey, String[] fullValue) {
        callbackListener(getKeyBoardType(), clickKey, null);
    }

    protected void callbackListener(KeyBoardType type, KeyboardKey key, String value) {
        if (mKeyDownListeners != null) {
            for (OnKeyDownListener l : mKeyDownListeners) {
                l.onKeyDown(type, key, value);
            }
        }
    }

    protected void onDeleteClicked(View v, KeyboardKey clickKey) {
        callbackListener(getKeyBoardType(), clickKey, null);
    }

    protected void onClearClicked(View v, KeyboardKey clickKey) {
        callbackListener(getKeyBoardType(), clickKey, null);
    }

    public void addOnKeyDownListener(OnKeyDownListener listener) {
        if (mKeyDownListeners == null) {
            mKeyDownListeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice is called twice per click; remove
        // drops one occurrence.
        mKeyDownListeners.add(listener);
    }

    public void removeOnKeyDownListener(OnKeyDownListener listener) {
        if (mKeyDownListeners != null) {
            mKeyDownListeners.remove(listener);
        }
    }

    /**
     * Searches direct children only and returns the first one whose tag equals key, view id
     * included, or null if none does.
     */
    public View getKeyboardKeyView(KeyboardKey key) {
        View target = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(KeyboardLayout.TAG_ID_KEY);
            if (tag instanceof KeyboardKey && ((KeyboardKey) tag).equals(key)) {
                target = child;
                break;
            }
        }
        return target;
    }

    protected abstract KeyBoardType getKeyBoardType();
}
