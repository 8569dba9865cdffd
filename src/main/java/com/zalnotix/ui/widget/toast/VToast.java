/*
 * Gives callers one entry point for three toast styles: makeText returns the platform's plain
 * Toast, makeText1 the VToastImpl style and makeText2 the VToast2Impl style. Each style accepts
 * either text or a string resource id, and every method only returns the Toast, so callers must
 * still call show().
 */
package com.zalnotix.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class VToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context,text,duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context,resId,duration);
    }

    public static Toast makeText1(Context context, CharSequence text, int duration) {
        return VToastImpl.makeText(context,text,duration);
    }

    public static Toast makeText1(Context context, int resId, int duration) {
        return VToastImpl.makeText(context,resId,duration);
    }

    public static Toast makeText2(Context context, CharSequence text, int duration) {
        return VToast2Impl.makeText(context,text,duration);
    }

    public static Toast makeText2(Context context, int resId, int duration) {
        return VToast2Impl.makeText(context,resId,duration);
    }

}
