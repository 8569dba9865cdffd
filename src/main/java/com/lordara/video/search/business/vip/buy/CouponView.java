/*
 * Fixed-size TV coupon card that shows a title, an expiry date, a value with its unit, an action
 * label, a Glide-loaded background image and a mask overlay. Callers bind either an amount (unit
 * 元) or a discount (unit 折). Both share bindTitleAndExpiry and format the number with size spans.
 * It implements Checkable: setChecked and setEnabled both refresh the mask, and checked wins over
 * disabled. onMeasure forces a 400x162 scaled size regardless of the parent's specs, matching the
 * size requested for the background image.
 */
package com.lordara.video.search.business.vip.buy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CouponView extends TvConstraintLayout implements Checkable {

    /**
     * Formats the expiry as year.month.day and is shared by every instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /**
     * Sizes scaled through LayoutRadio. Big is for whole values up to 99, medium for fractional
     * amounts or amounts above 99, and small for everything after a fractional discount's first
     * digit.
     */
    private static final int bigTextSize = LayoutRadio.rTextSizeOf(100);
    private static final int mediumTextSize = LayoutRadio.rTextSizeOf(66);
    private static final int smallTextSize = LayoutRadio.rTextSizeOf(48);

    /**
     * Loaded from assets by the first instance constructed and reused by later instances for the
     * value text.
     */
    private static Typeface typeface;

    private boolean checked;
    private TextView titleText;
    private TextView expiresText;
    private TextView valueText;
    private TextView unitText;
    private TextView actionText;
    private View maskView;
    private String imageUrl;


    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the lookups below depend on the ids in cview_coupon.
        LayoutInflater.from(context).inflate(R.layout.cview_coupon, this);
        titleText = findViewById(R.id.cview_coupon_title_txt);
        expiresText = findViewById(R.id.cview_coupon_expires_txt);
        valueText = findViewById(R.id.cview_coupon_value_txt);
        unitText = findViewById(R.id.cview_coupon_unit_txt);
        actionText = findViewById(R.id.cview_coupon_action_txt);
        maskView = findViewById(R.id.cview_coupon_mask_view);

        setFocusable(true);
        setBackgroundResource(R.drawable.bg_default_coupon_item);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Aurora Bold Condensed BT.ttf");
        }
        valueText.setTypeface(typeface);
    }


    public void loadImage(Activity activity, String url) {

        // Skips reloading when the same url is already set; on the first call imageUrl is null, so
        // it always loads.
        if (imageUrl == null || !imageUrl.equals(url)) {
            imageUrl = url;
            Glide.with(activity).load(url)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(LayoutRadio.rWidthOf(400), LayoutRadio.rHeightOf(162))
                            .placeholder(R.drawable.bg_default_coupon_item).error(R.drawable.bg_default_coupon_item))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Compares with the latest imageUrl, so a late callback for an earlier
                            // url cannot overwrite the background of a newer one.
                            if (TextUtils.equals(url, imageUrl)) {
                                CouponView.this.setBackground(placeholder);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (TextUtils.equals(url, imageUrl)) {
                                CouponView.this.setBackground(errorDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition b) {
                            if (TextUtils.equals(url, imageUrl)) {
                                setDrawable((Drawable) o, b);
                            }
                        }

                        public void setDrawable(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> b) {
                            CouponView.this.setBackground(drawable);
                        }
                    });
        }
    }


    /**
     * Joins the displayed value and unit as plain text: 8.5 and 折 give "8.5折".
     */
    public String getContentString() {
        return valueText.getText().toString() + unitText.getText().toString();
    }

    public void bindAmount(String title, long expires, float amount) {
        bindTitleAndExpiry(title, expires);
        valueText.setText(formatValue(amount));
        unitText.setText("元");
    }

    public void setActionText(String text) {
        actionText.setText(text);
    }

    public void applyGetStyle() {
        actionText.setBackgroundResource(R.drawable.bg_coupon_action_get);
        actionText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void applyUseStyle() {
        actionText.setBackgroundResource(R.drawable.bg_coupon_action_text);
        actionText.setTextColor(Color.parseColor("#783600"));
    }

    public void bindDiscount(String title, long expires, float discount) {
        bindTitleAndExpiry(title, expires);
        valueText.setText(formatDiscount(discount));
        unitText.setText("折");
    }

    private void bindTitleAndExpiry(String title, long expires) {
        titleText.setText(title);
        // An expiry of 0 or less leaves the label followed by an empty date.
        expiresText.setText("有效期至：" + formatExpires(expires));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(400), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(162), MeasureSpec.EXACTLY)
        );
    }

    // Checkable implementation

    @Override
    public void setChecked(boolean checked) {
        // Refreshes the mask only when the state actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            updateMask();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Always refreshes, since the disabled mask depends on the enabled state.
        updateMask();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Checked takes priority, so a checked but disabled coupon shows the checked mask, not the
     * none mask.
     */
    private void updateMask() {
        if (checked) {
            maskView.setBackgroundResource(R.drawable.img_coupon_mask);
            maskView.setVisibility(VISIBLE);
        } else if (!isEnabled()) {
            maskView.setBackgroundResource(R.drawable.img_coupon_none);
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    private static String formatExpires(long expires) {
        if (expires > 0) {
            // expires is in seconds and is converted to milliseconds for Date, so 1 becomes 1000.
            return dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(expires)));
        } else {
            return "";
        }
    }

    private CharSequence formatValue(float value) {
        // Truncates toward zero; a nonzero remainder means the value is fractional. For example,
        // 12.5 shows "12.5" medium, 150 shows "150" medium and 50 shows "50" big.
        int valInt = (int) value;
        if (value - valInt != 0) {
            String valString = String.format(Locale.CHINA, "%.1f", value);
            return VSpannableUtils.setSizeSpan(
                    valString, 0, valString.length(), mediumTextSize);

        } else if (value > 99) {
            String valString = String.valueOf(valInt);
            return VSpannableUtils.setSizeSpan(
                    valString, 0, valString.length(), mediumTextSize);
        } else {
            String valString = String.valueOf(valInt);
            return VSpannableUtils.setSizeSpan(
                    valString, 0, valString.length(), bigTextSize);
        }
    }

    private CharSequence formatDiscount(float value) {
        // Clamping to 0..10 turns 12 into 10 and -1 into 0. It also keeps fractional values below
        // 10, so their integer part is one character. 8.5 shows "8" big and ".5" small, and 7
        // shows "7" big.
        value = Math.min(10, Math.max(0, value));
        int valInt = (int) value;
        if (value - valInt != 0) {
            String valString = String.format(Locale.CHINA, "%.1f", value);
            return VSpannableUtils.setSizeSpan(
                    VSpannableUtils.setSizeSpan(valString, 0, 1, bigTextSize),
                    1, valString.length(), smallTextSize);

        } else {
            String valString = String.valueOf(valInt);
            return VSpannableUtils.setSizeSpan(
                    valString, 0, valString.length(), bigTextSize);
        }
    }

}
