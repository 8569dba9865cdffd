/*
 * Renders one prize cell: an image, name, condition text, validity line and action button,
 * inflated into this focusable layout. The adapter calls bind, then setTimeRange, then a state
 * setter. setUnlimitedTime can overwrite the validity line afterwards, as the adapter does for
 * already credited prizes.
 */
package com.lordara.video.search.business.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LotteryPrizeItemView extends TvConstraintLayout {
  private ImageView iconView;
  private TextView nameView;
  private TextView conditionView;
  private TextView timeView;
  private Button actionButton;

  public LotteryPrizeItemView(Context context) {
    super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    // The cell itself takes remote focus, not the button inside it.
    setFocusable(true);
    setBackgroundResource(R.drawable.bg_item_lottery_prize);
    View view = LayoutInflater.from(context).inflate(R.layout.item_lottery_prize, this);
    iconView = (ImageView) view.findViewById(R.id.item_lottery_prize_icon);
    nameView = (TextView) view.findViewById(R.id.item_lottery_prize_name);
    conditionView = (TextView) view.findViewById(R.id.item_lottery_prize_use_conditions_info);
    timeView = (TextView) view.findViewById(R.id.item_lottery_prize_time_info);
    actionButton = (Button) view.findViewById(R.id.item_lottery_prize_button);
  }

  public void setUnlimitedTime() {
    timeView.setText("不限期");
  }

  /**
   * Both values are millisecond timestamps formatted as two-digit year/month/day in the device's
   * default time zone and joined with a hyphen.
   */
  public void setTimeRange(long start, long end) {
    SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
    String s = sdf.format(new Date(start));
    String e = sdf.format(new Date(end));
    timeView.setText(s + "-" + e);
  }

  public void setActionState(String s, boolean activated) {
    actionButton.setText(s);
    // The activated flag is what the adapter's click handler checks to block actions on this cell.
    setActivated(activated);
  }

  public void bind(String name, String condition, String icon) {
    nameView.setText(name);
    conditionView.setText(condition);
    PlaceholderUtils.getRequestManager(getContext())
        .load(icon)
        .into(iconView);
  }
}
