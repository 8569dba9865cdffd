/*
 * Opens a VDDialog on the current activity when its pattern is matched. The pattern is the
 * kp_vddialog string resource, used without aesCipherStr.
 */
package com.lordara.base.keypattern.pattern;

import android.app.Activity;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.version.widget.VDDialog;

public class VDDialogKeyPattern extends KeyPattern {

    public VDDialogKeyPattern() {
        super(BaseApplicationLike.getContext().getString(R.string.kp_vddialog));
    }

    @Override
    public void onMatch(Activity activity) {
        // Shows nothing unless both action constants are non-empty; TextUtils.isEmpty also treats
        // null as empty.
        if (TextUtils.isEmpty(VDDialog.ACTION_V_VERSION) || TextUtils.isEmpty(VDDialog.ACTION_V_STATUS)) {
            return;
        }
        VDDialog dialog = new VDDialog(activity);
        dialog.show();
    }
}
