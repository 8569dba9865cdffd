/*
 * Shows a won prize: its image and a congratulation line with the prize name highlighted. Both are
 * read from the arguments bundle filled by newInstance. Clicking the image dismisses the dialog
 * and then notifies the optional listener. The listener is held in a field and is not restored if
 * the fragment is recreated. The dialog is shown and dismissed allowing state loss.
 */
package com.lordara.video.search.business.lottery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.CommitAllowingStateLossDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.view.HighlightSpannableString;

public class PrizeDialog extends CommitAllowingStateLossDialogFragment {
  private OnPrizeClickListener listener;

  public static PrizeDialog newInstance(String iconUrl, String title) {
    Bundle bundle = new Bundle();
    bundle.putString("img", iconUrl);
    bundle.putString("name", title);
    PrizeDialog dialog = new PrizeDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_lottery_prize, null);
  }

  @Override public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    TextView textView = (TextView) v.findViewById(R.id.prize_name);
    ImageView imageView = (ImageView) v.findViewById(R.id.prize_img);

    String img = "";
    String name = "";
    Bundle bundle = getArguments();
    if (bundle != null) {
      img = bundle.getString("img");
      name = bundle.getString("name");
    }

    // Only the name part of the text is colored. setHighlight is given the same name string that
    // is appended to the fixed prefix.
    textView.setText(new HighlightSpannableString(
        "恭喜你！获得 " + name)
        .setHighlight(name)
        .applyColor(Color.parseColor("#F8E71C")));
    // A default placeholder is shown until the prize image arrives.
    PlaceholderUtils.getRequestManager(getContext())
        .load(img)
        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()))
        .into(imageView);
    // The image is the only click target. Dismissal happens before the listener is called.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener != null) {
          listener.onPrizeClick();
        }
      }
    });
  }

  public void setListener(OnPrizeClickListener listener) {
    this.listener = listener;
  }

  public interface OnPrizeClickListener {
    void onPrizeClick();
  }
}
