/*
 * Static view helpers. findFocusableView returns the first focusable view in a tree, searching
 * children first when a ViewGroup is not focusable or uses FOCUS_AFTER_DESCENDANTS.
 * assertViewNotNull throws on a null view.
 */
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

class ViewHelper {

    private ViewHelper() {
    }

    static View findFocusableView(View target) {
        // hasFocusable false means nothing in this tree can take focus, so the walk stops early.
        if (target == null || !target.hasFocusable()) return null;
        if (target instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) target;
            final int dfa = vg.getDescendantFocusability();
            // Depth-first in child order. A focusable group with any other descendant setting
            // returns itself without looking at its children.
            if (!vg.isFocusable() || dfa == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View targetChildView = vg.getChildAt(i);
                    View attempt = findFocusableView(targetChildView);
                    if (attempt != null)
                        return attempt;
                }
            }
        }
        return target.isFocusable() ? target : null;
    }

    /**
     * Throws IllegalStateException with the given description, or a default message when it is
     * null.
     */
    static void assertViewNotNull(View child, String description) {
        if (child == null)
        throw new IllegalStateException(description == null ? "view不应该为空!" : description);
    }

}
