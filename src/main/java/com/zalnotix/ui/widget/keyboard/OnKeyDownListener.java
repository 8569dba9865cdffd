/*
 * Receives each key press with its keyboard type and value, which may be null.
 */
package com.zalnotix.ui.widget.keyboard;

public interface OnKeyDownListener {

    void onKeyDown(KeyBoardType keyBoardType, KeyboardKey keyboardKey, String value);

}
