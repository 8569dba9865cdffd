/*
 * Callback given the whole current input text after it changes.
 */
package com.zalnotix.ui.widget.keyboard;

public interface OnKeyboardInputChangedListener {

    void onKeyboardInputChanged(CharSequence allInputString);

}
