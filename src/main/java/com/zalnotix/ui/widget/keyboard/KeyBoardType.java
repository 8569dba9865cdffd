package com.zalnotix.ui.widget.keyboard;

/**
 * The keyboard a key press came from: the full letter keyboard, the T9 keyboard or the hover
 * layout that a T9 key opens.
 */
public enum KeyBoardType {
    FULL,
    T9,
    T9_HOVER
}
