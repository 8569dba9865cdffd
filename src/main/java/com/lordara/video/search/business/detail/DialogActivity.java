/*
 * Shows a message passed in the intent extra "message", and opens a login dialog when OK is
 * pressed; closing that dialog finishes the activity.
 */
package com.lordara.video.search.business.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.buy.LoginDialog;

public class DialogActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dialog);
    // A missing extra gives null, which leaves the message text empty.
    String message = getIntent().getStringExtra("message");

    TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
    messageTextView.setText(message);

    Button okButton = (Button) findViewById(R.id.okButton);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        LoginDialog loginDialog = new LoginDialog(DialogActivity.this);
        // Finishing on dismiss ties the activity's lifetime to the login dialog, so the activity
        // ends however the dialog is closed.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            DialogActivity.this.finish();
          }
        });
        loginDialog.show();
      }
    });
  }

  @Override protected void initData(Bundle savedInstanceState) {
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_dialog;
  }
}
