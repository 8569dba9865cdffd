/*
 * Focusable top slot that shows a two-state background image and one line of text about the user's
 * member state. Binding reads the image URLs and an optional tag text from the slot's content
 * data. The text itself is refreshed on attach and on login or VIP-activity events. Those events
 * reach the view only while it is registered with EventBus, between attach and detach.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.VipActivityEvent;
import com.lordara.video.search.dlayout.TwoStateImageView;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipTopSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    TwoStateImageView mBgImg;
    @BindView(R.id.text)
    TextView mText;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public VipTopSlotView(Context context) {
        this(context, null);
    }

    public VipTopSlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_slot_vip_top, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    /**
     * Optional label from the slot's content data. It takes priority when the session has no VIP
     * info, and it is the fallback text for non-members.
     */
    private String tagText;

    @Override
    public void onBindSlot(Activity context, Slot slot, Priority priority) {
        super.onBindSlot(context, slot, priority);

        String imgNormal = null;
        String imgFocused = null;
        if (slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            Bundle data = vSlot.getContentData();
            if (data != null) {
                imgNormal = data.getString("imgNormal");
                imgFocused = data.getString("imgFocused");
                tagText = data.getString("tagText");
            }
        }

        // The text line is not updated here; it is set when the view is attached or when an event
        // arrives.
        mBgImg.setImageUrls(context, imgNormal, imgFocused);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateVipInfo(UserSession.getVipInfo());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateVipInfo(event.info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipActivityEvent event) {
        // Nothing from the event is used, so the current VIP info is read from the session
        // instead.
        updateVipInfo(UserSession.getVipInfo());
    }

    private void updateVipInfo(VipInfoResp info) {
        if (L.isOpenLog()) {
            AppLog.debug("VipTopSlotView", "updateVipInfo: " + info);
        }

        // The first two checks read the session rather than the info argument. With no session VIP
        // info and a non-blank tag text, the tag text wins. With session VIP info and a non-blank
        // login type, the login type is shown. Both cases return early without changing the text
        // size.
        if (!UserSession.hasVipInfo() && !StringUtils.isBlank(tagText)) {
            mText.setText(tagText);
            return;
        }

        if (UserSession.hasVipInfo() && !StringUtils.isBlank(UserSession.getLoginType())) {
            mText.setText(UserSession.getLoginType());
            return;
        }

        if (info != null && info.isVip()) {
            // The scaled sizes are applied as pixels: 26 for the expiry line and 28 for the other
            // messages.
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(26));
            String content = dateFormat.format(info.getVipExpire());
            mText.setText(String.format("会员有效期至 %s", content));
        } else {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(28));
            if (info != null && info.isOverdue()) {
                mText.setText("已过期，立即续费");
            } else {
                // A non-member who is not overdue sees the tag text, or the default label when the
                // tag text is blank.
                String text = tagText;
                if (StringUtils.isBlank(text)) {
                    text = "开通影视会员";
                }
                mText.setText(text);
            }
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public String getSlotType() {
        return "viptop";
    }
}
