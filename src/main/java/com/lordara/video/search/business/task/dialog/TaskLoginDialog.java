/*
 * Login dialog subclass with no added behaviour; TaskPresenter creates it for the login action.
 */
package com.lordara.video.search.business.task.dialog;

import android.app.Activity;

import com.lordara.video.search.business.vip.buy.LoginDialog;

public class TaskLoginDialog extends LoginDialog {
    public TaskLoginDialog(Activity activity) {
        super(activity);
    }
}
