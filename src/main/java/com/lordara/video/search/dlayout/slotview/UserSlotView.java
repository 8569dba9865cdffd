/*
 * Shows the user slot: a two-state background from the slot data plus the logged-in user's avatar
 * and vip badge. onBindSlot only sets the background. The avatar is refreshed from UserSession on
 * every attach and again on each LoginEvent while attached. updateUserHead hides both avatar views
 * when there is no user info; otherwise it loads the picture or a default head.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.dlayout.TwoStateImageView;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UserSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    TwoStateImageView mBgImg;

    @BindView(R.id.user_head)
    ImageView mHeadView;

    @BindView(R.id.user_head_v)
    ImageView mHeadV;

    public UserSlotView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also comes here. setClipChildren(false) lets children draw
     * beyond their own bounds within this layout.
     */
    public UserSlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.slot_item_user, this);
        ButterKnife.bind(this);
        setFocusable(true);
        setClipChildren(false);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        String url = null;
        String urlFocus = null;
        // Without a VSlot or a bundle both URLs stay null and are still passed on.
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                url = contentData.getString("imgNormal");
                urlFocus = contentData.getString("imgFocused");
            }
        }

        mBgImg.setImageUrls(activity, url, urlFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // Reading the session here means every reattach shows the current user, even if a
        // LoginEvent was missed while detached.
        VipInfoResp resp = UserSession.getVipInfo();
        updateUserHead(resp);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateUserHead(event.info);
    }

    private void updateUserHead(VipInfoResp resp) {
        // The log string, including resp, is only built when logging is enabled.
        if (L.isOpenLog()) {
            AppLog.debug("UserSlotView", "updateUserHead: " + resp);
        }

        // No user info means both the avatar and the vip badge are hidden.
        if (resp == null) {
            mHeadView.setVisibility(GONE);
            mHeadV.setVisibility(GONE);
        } else {
            mHeadView.setVisibility(VISIBLE);
            // A null or empty picture URL shows the default head directly, without starting a
            // load.
            if (TextUtils.isEmpty(resp.getPic())) {
                mHeadView.setImageResource(R.drawable.ic_user_center_def_head);
            } else {
                // The picture is decoded at 56 by 56 pixels and cropped to a circle, with the
                // default head shown while it loads.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_user_center_def_head)
                        .override(56, 56).transform(new CircleTransform(false));
                PlaceholderUtils.getRequestManager(getContext()).load(resp.getPic())
                        .apply(options).into(mHeadView);
            }
            // The badge depends only on isVip, whether or not a picture URL exists.
            mHeadV.setVisibility(resp.isVip() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the base detach runs, the reverse order of attach.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public String getSlotType() {
        return "user";
    }
}
