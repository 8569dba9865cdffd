/*
 * Shows a coupon-claimed dialog with the expiry date, a highlighted price and a pulsing use
 * button. Callers set price data with setPriceInfo and purchase data with setCouponInfo before
 * showing, because onCreate reads those fields once to fill the text. Showing starts an endless
 * scale loop: zoom-in and zoom-out animations restart each other from their end callbacks.
 * Pressing the button dismisses the dialog, opens the payment screen with the coupon details and
 * reports a click chosen by the source value.
 */
package com.lordara.video.search.business.detail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.bean.CouponItem;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetCouponSuccessDialog extends TranslucentDialog {
    @BindView(R.id.get_coupon_success_time)
    TextView textTime;
    @BindView(R.id.get_coupon_success_price)
    TextView textPrice;
    @BindView(R.id.get_coupon_success_button)
    Button button;

    /**
     * Kept to start the payment screen from onUseClick.
     */
    private Context context;
    private String source;
    private String skuId;
    private String unit;
    private String productId;
    private long couponId;
    /**
     * Milliseconds since the epoch, converted from seconds in setPriceInfo.
     */
    private long expireTime;

    private int priceType;
    private float priceValue;
    private int payType;
    private ScaleAnimation zoomInAnimation, zoomOutAnimation;

    public GetCouponSuccessDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_get_coupon_success);

        // Grows the button from 100% to 115% around its center over 1000 ms; the zoom-out reverses
        // this in 700 ms.
        zoomInAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnimation.setDuration(1000);
        zoomOutAnimation = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnimation.setDuration(700);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before the text views below are used.
        ButterKnife.bind(this);

        // Formats the expiry as a prefixed year-month-day in the China locale.
        String timeStr = new SimpleDateFormat("有效期至yyyy-MM-dd", Locale.CHINA).format(new Date(expireTime));
        textTime.setText(timeStr);
        HighlightSpannableString priceStr = buildPriceText(priceValue, priceType);
        textPrice.setText(priceStr);
    }

    public void setPriceInfo(long expireSeconds, float priceValue, int priceType) {
        // Converts seconds to milliseconds: 86400 becomes 86400000.
        this.expireTime = expireSeconds * 1000;
        this.priceValue = priceValue;
        this.priceType = priceType;
    }

    private HighlightSpannableString buildPriceText(float value, int priceType) {
        String priceStr = CouponItem.getPriceStr(priceType, value);
        // The price part alone is highlighted and sized at 98 via LayoutRadio, while the unit
        // keeps the default style.
        return new HighlightSpannableString(priceStr + CouponItem.getUnit(priceType))
                .setHighlight(priceStr).applySize(LayoutRadio.rTextSizeOf(98));
    }

    public void setCouponInfo(String source, int payType, long couponId, String productId, String skuId, String unit) {
        this.source = source;
        this.payType = payType;
        this.couponId = couponId;
        this.productId = productId;
        this.skuId = skuId;
        this.unit = unit;
    }

    @Override
    public void show() {
        super.show();
        // Starts the pulse only once the dialog is shown.
        startZoomIn();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the button's current animation after the dialog is dismissed.
        button.clearAnimation();
    }

    /**
     * Each end callback starts the other animation, so in and out alternate for as long as they
     * keep ending.
     */
    private void startZoomIn() {
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startZoomOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        button.startAnimation(zoomInAnimation);
    }

    private void startZoomOut() {
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startZoomIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        button.startAnimation(zoomOutAnimation);
    }

    @OnClick(R.id.get_coupon_success_button)
    public void onUseClick() {
        dismiss();
        PayActivity.startWithCard(context, couponId, productId, skuId, payType, unit, "");
        // The reported price is the displayed price text with the coupon unit appended.
        String payPrice = textPrice.getText().toString() + unit;
        // Only "detail" and "coupon_center" sources report a click; any other source reports
        // nothing.
        if ("detail".equals(source)) {
            DplusEvents.reportFullScreenDialogClick(payPrice);
        } else if ("coupon_center".equals(source)) {
            DplusEvents.reportCouponCenterDialogClick(payPrice);
        }
    }
}
