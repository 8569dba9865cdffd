/*
 * Shows a tip text and a single confirm button, both taken from the arguments bundle written by
 * newInstance. The button gets focus when the view is created. A click dismisses the dialog and
 * then calls the optional listener. The listener is a plain field, not an argument, so it must be
 * set again if the fragment is recreated.
 */
package com.lordara.video.search.business.lottery;

import android.os.Bundle;
import android.support.v4.app.CommitAllowingStateLossDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordara.video.search.R;

public class LotteryTipsDialog extends CommitAllowingStateLossDialogFragment {
  private OnConfirmListener listener;

  public static LotteryTipsDialog newInstance(String tips, String btnText) {
    Bundle bundle = new Bundle();
    bundle.putString("tips", tips);
    bundle.putString("text", btnText);
    LotteryTipsDialog dialog = new LotteryTipsDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_lottery_tips, null);
    ButterKnife.bind(view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView textView = (TextView) view.findViewById(R.id.tips);
    Button button = (Button) view.findViewById(R.id.btn_ok);

    // Without arguments both texts stay empty. Bundle.getString can still return null for a
    // missing key.
    String tips = "";
    String text = "";
    Bundle bundle = getArguments();
    if (bundle != null) {
      tips = bundle.getString("tips");
      text = bundle.getString("text");
    }

    textView.setText(tips);
    button.setText(text);
    button.requestFocus();
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener can safely show
        // another dialog.
        dismissAllowingStateLoss();

        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
  }

  public void setListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  public interface OnConfirmListener {
    void onConfirm();
  }
}
