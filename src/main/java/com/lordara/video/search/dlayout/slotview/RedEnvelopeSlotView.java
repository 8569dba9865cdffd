/*
 * Shows a sign-in reward card whose image and text switch between an unsigned state and a signed
 * state showing the account balance. onBindSlot stores both image addresses and the expected
 * height, then picks the state from the current session's VIP info. While attached, the view is
 * subscribed on the default EventBus, so login and sign events redraw it on the main thread. A
 * click opens a login dialog.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.dialog.FansLoginDialog;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class RedEnvelopeSlotView extends SlotFrameLayout {

    private ImageView imageView;
    private TextView titleView;
    private View waInfoView;
    private TextView moneyView;
    private TextView money2View;

    /**
     * Image for the unsigned state. This field and signedImageUrl are reset on each bind and
     * reused by later event-driven redraws.
     */
    private String imageUrl;
    private String signedImageUrl;
    /**
     * Cached at bind time so the placeholder keeps the slot's height when an event switches the
     * state later.
     */
    private int expectedHeight;

    public RedEnvelopeSlotView(Context context) {
        this(context, null);
    }

    public RedEnvelopeSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedEnvelopeSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_red_envelope, this);

        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        waInfoView = findViewById(R.id.wa_info);
        moneyView = findViewById(R.id.tv_wa_money);
        money2View = findViewById(R.id.tv_wa_money2);
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority p) {
        super.onBindSlot(host, slot, p);

        // Clears the previous bind's addresses; if the slot isn't a VSlot or has no bundle, they
        // stay null.
        this.imageUrl = null;
        this.signedImageUrl = null;

        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                imageUrl = contentData.getString("img", "");
                signedImageUrl = contentData.getString("imgSigned", "");
            }
        }

        expectedHeight = mSlotViewHelper.getExpectedHeight();

        // Draws the state at once from the session instead of waiting for a login event.
        updateView(UserSession.getVipInfo());

    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }

    @Override
    public boolean performClick() {
        if (getActivity() != null) {
            // Needs a bound activity; without one, the click only runs the default handling.
            new FansLoginDialog(getActivity(), true).show();
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice, which EventBus rejects with an exception, for
        // example when the view is attached again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateView(event.info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event) {
        showSignedState(event.number, event.total);
    }

    private void updateView(VipInfoResp vipInfo) {
        AppLog.debug("#RedEnvelopeSlotView", "updateView: " + vipInfo);
        // No VIP info, or info that still allows signing, counts as unsigned; otherwise the signed
        // state shows the sign amount and the balance.
        if (vipInfo == null || vipInfo.canSign()) {
            showUnsignedState();
        } else {
            showSignedState(vipInfo.getSignMoney(), vipInfo.getBalance());
        }
    }

    private void showUnsignedState() {
        Activity activity = getActivity();
        if (activity != null) {
            // The image load is skipped when there is no activity, but the title and info views
            // still switch.
            Glide.with(activity)
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, expectedHeight)))
                    .into(imageView);
        }

        titleView.setVisibility(VISIBLE);
        waInfoView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow so a detached view stops receiving
        // events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void showSignedState(float number, float total) {
        titleView.setVisibility(GONE);
        waInfoView.setVisibility(VISIBLE);

        Activity activity = getActivity();
        if (activity != null) {
            Glide.with(activity)
                    .load(signedImageUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(PlaceholderUtils.createSizedPlaceholder(activity, expectedHeight)))
                    .into(imageView);
        }

        // The balance is multiplied by 100 and printed without decimals, so a total of 1.5 gives
        // 150 followed by the unit. The second line prints the total as is, here 1.5.
        moneyView.setText(String.format(Locale.CHINA, "%.0f哇币", total * 100));
        money2View.setText(String.format("可抵扣%s元", total));
    }

    @Override
    public String getSlotType() {
        return "hongbao";
    }
}
