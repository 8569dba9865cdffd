/*
 * Shows the account entry slot: a background image plus the user's avatar and name when logged in,
 * or a login prompt otherwise. Login state means the presence of VIP info. It is read from
 * UserSession at bind time, and from LoginEvent while the view is attached and subscribed on the
 * default EventBus. A click opens the user center for a logged-in user and a login dialog for
 * everyone else.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.UserCenterActivity;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoSlotView extends SlotFrameLayout {

    private ImageView imageView;
    private ImageView userIconView;
    private TextView titleView;

    public UserInfoSlotView(Context context) {
        this(context, null);
    }

    public UserInfoSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info, this);
        imageView = findViewById(R.id.image);
        userIconView = findViewById(R.id.user_icon);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority p) {
        super.onBindSlot(host, slot, p);
        // Only a VSlot loads the background; the user part below is refreshed for every slot type.
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            String imgUrl = "";
            if (contentData != null) {
                imgUrl = contentData.getString("img", "");
            }

            int viewHeight = mSlotViewHelper.getExpectedHeight();

            // The placeholder is sized to the slot's expected height, and center crop fills the
            // image view.
            Glide.with(host)
                    .load(imgUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(PlaceholderUtils.createSizedPlaceholder(host, viewHeight))
                            .centerCrop()
                    )
                    .into(imageView);
        }

        // Reads the session directly so the view is correct without waiting for an event.
        updateUserInfo(UserSession.getVipInfo());

    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }

    @Override
    public boolean performClick() {
        Activity host = getActivity();
        if (host != null) {
            // Same rule as updateUserInfo: non-null VIP info means logged in.
            if (UserSession.getVipInfo() != null) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                host.startActivity(intent);
            } else {
                new LoginDialog(host).show();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips registration when already registered, since EventBus throws on a second register
        // call for the same subscriber.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateUserInfo(event.info);
    }

    private void updateUserInfo(VipInfoResp vipInfo) {
        // A null value, for example from a LoginEvent carrying no info, shows the login prompt.
        boolean isLogged = vipInfo != null;
        if (isLogged) {
            showUserInfo(vipInfo);
        } else {
            showLoginPrompt();
        }
    }

    private void showUserInfo(VipInfoResp info) {
        titleView.setText(info.getName());
        userIconView.setVisibility(VISIBLE);
        if (getActivity() != null) {
            // The avatar is decoded at 152 by 152 pixels and circle-cropped. It isn't loaded when
            // there is no activity, though the name is still set.
            Glide.with(getActivity())
                    .load(info.getPic())
                    .apply(new RequestOptions().override(152, 152).circleCrop())
                    .into(userIconView);
        }
    }

    private void showLoginPrompt() {
        // Clears the old avatar and uses INVISIBLE rather than GONE, so the icon keeps its space
        // in the layout.
        userIconView.setImageDrawable(null);
        userIconView.setVisibility(INVISIBLE);
        titleView.setText("立即登录");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow so a detached view no longer receives
        // login events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public String getSlotType() {
        return "userInfo";
    }
}
