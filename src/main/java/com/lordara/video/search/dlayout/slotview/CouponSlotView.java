/*
 * Renders a focusable coupon tile. Binding loads a background image from the slot's content data
 * and sets the title from the session's VIP info: with no info the title is a fixed label,
 * otherwise it shows how many of UserSession's coupons are usable, with the number enlarged and
 * tinted. While attached, the view is registered on the default EventBus, so login and
 * coupon-update events rewrite the title on the main thread. A click opens the coupon list when
 * VIP info is present, or a login dialog when it is not.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.coupon.MyCouponActivity;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.UpdateCouponEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponSlotView extends SlotFrameLayout {

    private ImageView image;
    private TextView title;

    public CouponSlotView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setFocusable(true);
        // Inflates with this view as the root, so image and title are looked up among the children
        // just added.
        LayoutInflater.from(context).inflate(R.layout.layout_slot_coupon, this);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            // getString with a default returns "" for a missing key, and a null bundle also falls
            // back to "", so Glide gets a non-null string here.
            String imgUrl = contentData != null ? contentData.getString("img", "") : "";
            loadImage(imgUrl, priority);
        }

        // Runs on every bind, non-VSlot slots included, so the title follows the session even when
        // no image is loaded.
        updateView(UserSession.getVipInfo());
    }

    private void loadImage(final String imgUrl, final Priority priority) {
        // Deferred with post, so the request is built on a later pass of the UI thread; if the
        // view has no activity by then, nothing is loaded.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                //动态设置背景宽高，占位,加载图片
                com.bumptech.glide.RequestBuilder<Drawable> imageRequest = Glide.with(activity).load(imgUrl);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                int width = mSlotViewHelper.getExpectedWidth();
                int height = mSlotViewHelper.getExpectedHeight();
                // The size override applies only when both sizes are positive; otherwise Glide
                // sizes the image from the ImageView itself.
                if (width > 0 && height > 0) {
                    requestOptions = requestOptions.override(width, height);
                }
                requestOptions = requestOptions.centerCrop()
                        .priority(PriorityConverter.convert(mSlotViewHelper.calculatePriority(priority)))
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, height));
                // thumbnail(0.1f) shows a copy at one tenth of the size while the full image
                // loads.
                imageRequest.thumbnail(0.1f).apply(requestOptions).into(image);
            }
        });
    }

    @Override
    public boolean performClick() {
        Activity activity = getActivity();
        if (activity != null) {
            // hasVipInfo decides the target: with info the coupon list activity starts, without it
            // the login dialog is shown.
            if (UserSession.hasVipInfo()) {
                activity.startActivity(new Intent(activity, MyCouponActivity.class));
            } else {
                new LoginDialog(activity).show();
            }
        }
        // The superclass click still runs after either branch.
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus throws when the same subscriber registers twice, and attach can
        // happen more than once in the view's life.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A login event carries fresh VIP info; a null info resets the title to the fixed label.
        updateView(event.info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCouponEvent(UpdateCouponEvent event) {
        updateCouponText();
    }

    /**
     * Only the null test reads info; the coupon count itself always comes from UserSession.
     */
    private void updateView(VipInfoResp info) {
        if (info == null) {
            title.setText("我的优惠券");
        } else {
            updateCouponText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void updateCouponText() {
        List<Coupon> couponList = UserSession.getCoupons();
        AppLog.debug("#CouponSlotView", "couponList:" + couponList.size());
        //过滤出可用的优惠券
        int canUse = 0;
        // Counts coupons whose canUse is true; an empty list gives 0, which is still shown as a
        // count.
        for (Coupon coupon : couponList) {
            if (coupon.canUse()) {
                canUse++;
            }
        }
        AppLog.debug("#CouponSlotView", "canUse:" + canUse);

        // Caps the shown count at 99, so 5 usable coupons give the digit 5 and 150 give 99; the
        // three-character prefix and one-character suffix fix the span indices below.
        String text = "优惠券" + (canUse <= 99 ? canUse : 99) + "张";

        // Spans are layered by index: 0–3 (the prefix) at size 36, 3 to length-1 (the digits) at
        // 66, the last character at 20, and everything from 3 on tinted with an opaque ARGB color.
        // For a count of 5 the text has length 5, so the digit span is 3–4 and the suffix 4–5;
        // each size goes through LayoutRadio.rTextSizeOf first.
        SpannableStringBuilder spannableStringBuilder =
                VSpannableUtils.setColorSpan(
                        VSpannableUtils.setSizeSpan(
                                VSpannableUtils.setSizeSpan(
                                        VSpannableUtils.setSizeSpan(
                                                text, 0, 3, LayoutRadio.rTextSizeOf(36)),
                                        3, text.length() - 1, LayoutRadio.rTextSizeOf(66)),
                                text.length() - 1, text.length(), LayoutRadio.rTextSizeOf(20)),
                        3, text.length(), 0xFFF8E71C);

        title.setText(spannableStringBuilder);
    }

    @Override
    public String getSlotType() {
        // Type key for this slot view, distinct from the keys the other slot views here return.
        return "coupon";
    }

    @Override
    public boolean isClickConsumedInternally() {
        // Paired with performClick, which does the navigation itself.
        return true;
    }
}
