/*
 * Reports a switch from the old keyboard type to the current one.
 */
package com.zalnotix.ui.widget.keyboard;

public interface OnKeyboardChangedListener {

    void onKeyboardChanged(KeyBoardType old, KeyBoardType current);

}
