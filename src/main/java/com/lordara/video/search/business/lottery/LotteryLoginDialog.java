/*
 * Login dialog built on LoginDialog for the given activity. It also stores a title and a content
 * string in its own fields.
 */
package com.lordara.video.search.business.lottery;

import android.app.Activity;

import com.lordara.video.search.business.vip.buy.LoginDialog;

public class LotteryLoginDialog extends LoginDialog {
  private String title;
  private String content;

  public LotteryLoginDialog(Activity activity, String title, String content) {
    super(activity);
    this.title = title;
    this.content = content;
  }
}
