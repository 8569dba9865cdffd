/*
 * A relative layout holding one centered, single-line text view that shows a coupon tip.
 * setCouponName fills the text and records the name. showWithAnimation then plays a show
 * animation, starts the marquee scroll when the animation ends and hides the whole view five
 * seconds later. showWithAnimation does nothing until setCouponName has stored a non-blank name,
 * so the calls must come in that order.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class PayCouponTipView extends TvRelativeLayout {
    private TextView tipTextView;
    /**
     * Stays null until setCouponName receives a non-blank name; showWithAnimation checks it and
     * passes it to the show report.
     */
    private String couponName;

    public PayCouponTipView(Context context) {
        super(context);
        initView(context);
    }

    public PayCouponTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayCouponTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        tipTextView = new TextView(context);
        tipTextView.setSingleLine(true);
        // Marquee scrolling only runs while the text view is selected, which happens when the show
        // animation ends.
        tipTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tipTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Size is in raw pixels, so it is not scaled by screen density or the user's font setting.
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33);
        tipTextView.setBackgroundResource(R.drawable.bg_pay_coupon_tip);
        tipTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipTextView.setLayoutParams(lp);
        addView(tipTextView);
    }

    public void showWithAnimation() {
        if (StringUtils.isBlank(couponName)) return;
        // Hidden but still laid out before the animation, so the start callback is what makes it
        // visible.
        setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pay_coupon_tip_show);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipTextView.setSelected(true);
                // Hides the view 5000 ms after the animation finishes.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                }, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
        // Reported when the animation is started, not when it ends.
        DplusEvents.reportVipCouponShow(couponName);
    }

    public void setCouponName(String name) {
        // Blank names are ignored, keeping the previous name and text.
        if (tipTextView == null || StringUtils.isBlank(name)) return;
        couponName = name;
        tipTextView.setText("扫码用券: " + name);
    }
}
