/*
 * Shows a rules image in a dialog that the center or enter key closes. show requests the
 * background data. On success the image URL is loaded through Glide into imageView, and only then
 * is the loading view hidden and the down arrow shown. An empty URL just hides the loading view,
 * and any request error hides it and closes the dialog.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.base.http.request.error.HttpError;

public class WaBiRuleDialog extends AbstractWaBiDialog {

    public WaBiRuleDialog(Context context) {
        super(context, false);
    }

    @Override
    public void show() {
        super.show();
        // The request id goes into the field the base dialog keeps.
        requestId = BackgroundReq.ofWaBiRule().execute(this, BackgroundResp.class);
    }

    /**
     * ENTER closes the rules, as in the other task dialogs.
     */
    @Override
    void onKeyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            dismiss();
        }
    }

    @Override
    public void onHttpSuccess(String tag, Object response) {
        BackgroundResp res = (BackgroundResp) response;
        String url = res.getBackgroundUrl();
        // With an empty URL nothing is drawn and the loading view goes at once.
        if (!TextUtils.isEmpty(url)) {
            // Glide passes the loaded resource as an Object, and it is cast to Drawable before it
            // is set.
            PlaceholderUtils.getRequestManager(context).load(url).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    setBackgroundDrawable((Drawable) resource,transition);
                }
                public void setBackgroundDrawable(Drawable backgroundDrawable,com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    // getCurrent takes the drawable for the current state, which matters when the
                    // resource is a state-based drawable.
                    imageView.setImageDrawable(backgroundDrawable.getCurrent());
                    hideLoading();
                    // The down arrow appears only once the image is actually on screen.
                    setDownArrowVisible(true);
                }
            });
        } else {
            hideLoading();
        }
    }

    @Override
    public void onHttpError(String tag, int responseCode, HttpError error) {
        hideLoading();
        // A failed request leaves nothing to show, so the dialog closes at once.
        dismiss();
    }
}
