/*
 * Button that, when hidden with GONE, first moves focus to the next focusable view below it, so
 * focus has somewhere to go as the button disappears; other visibility values pass straight
 * through.
 */
package com.lordara.video.search.business.user;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

public class UserLoginButton extends AppCompatButton {
    public UserLoginButton(Context context) {
        super(context);
    }

    public UserLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        if (View.GONE == visibility) {
            // The search runs before super, while the button is still laid out, so FOCUS_DOWN
            // starts from its current position.
            View view = focusSearch(FOCUS_DOWN);
            if (view != null) {
                view.requestFocus();
            }
        }
        super.setVisibility(visibility);
    }
}
