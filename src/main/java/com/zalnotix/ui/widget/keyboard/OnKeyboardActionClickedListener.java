/*
 * Callback pair for the delete and clear actions, each given a view.
 */
package com.zalnotix.ui.widget.keyboard;

import android.view.View;

public interface OnKeyboardActionClickedListener {

    void onDeleteClicked(View view);

    void onClearClicked(View view);

}
