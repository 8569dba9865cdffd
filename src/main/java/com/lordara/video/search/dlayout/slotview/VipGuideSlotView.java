/*
 * Focusable VIP guide slot that shows a two-state background image from the slot's content data.
 * Below it, it shows either the member's expiry date or a tip image, depending on whether the user
 * is a VIP. VIP state is read from UserSession when a slot is bound, and it is taken from
 * LoginEvent payloads while the view is attached. The view registers with EventBus on attach and
 * unregisters on detach, so between those points only bind and login events refresh it.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.dlayout.TwoStateImageView;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipGuideSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    TwoStateImageView mBgImg;
    @BindView(R.id.ll_vip_guide_vip_info)
    View mInfoLayout;
    @BindView(R.id.vip_guide_expire)
    TextView tvExpire;
    @BindView(R.id.vip_tip_image)
    ImageView mTipView;

    /**
     * Formats the VIP expiry with Chinese year, month and day markers. Each view owns its own
     * formatter instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public VipGuideSlotView(Context context) {
        this(context, null);
    }

    public VipGuideSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipGuideSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, because ButterKnife's required
        // lookups throw when an id is not found in the hierarchy.
        LayoutInflater.from(context).inflate(R.layout.slot_item_vip_guide_2, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    @Override
    public void onBindSlot(Activity context, Slot slot, Priority priority) {
        super.onBindSlot(context, slot, priority);
        String imgNormal = null;
        String imgFocused = null;

        if (slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            Bundle bundle = vSlot.getContentData();
            // Without a VSlot or a content bundle, both URLs stay null and are still passed on to
            // the image view.
            if (bundle != null) {
                imgNormal = bundle.getString("imgNormal");
                imgFocused = bundle.getString("imgFocused");
            }
        }
        mBgImg.setImageUrls(context, imgNormal, imgFocused);

        updateVipInfo(UserSession.getVipInfo());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN delivery lets the handler update views even when the login event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateVipInfo(event.info);
    }


    private void updateVipInfo(VipInfoResp info) {
        if (L.isOpenLog()) {
            AppLog.debug("#VipGuideSlotView", "updateVipInfo: " + info);
        }

        // A null info is treated like a non-VIP: the info block is hidden and the tip image is
        // shown instead.
        if (info != null && info.isVip()) {
            mInfoLayout.setVisibility(VISIBLE);
            mTipView.setVisibility(View.GONE);
            String exp = dateFormat.format(info.getVipExpire());
            tvExpire.setText(exp);
        } else {
            mInfoLayout.setVisibility(View.GONE);
            mTipView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // The subscription is dropped before the parent's detach handling runs, so no login event
        // reaches a view that is leaving the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public String getSlotType() {
        return "vipguide";
    }
}
