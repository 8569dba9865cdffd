/*
 * Shows a focusable VIP tile whose image and caption follow the user's VIP state. Binding stores
 * the plain and VIP image URLs from content data and the expected height, then renders with the
 * session's VIP info. While attached, login events from the default EventBus re-render the tile
 * with the event's info. A click starts the pay screen whenever an activity is available.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipSlotView extends SlotFrameLayout {

    private ImageView image;
    private TextView title;
    /**
     * Cached on bind because updateView also runs from login events, which have no helper call of
     * their own.
     */
    private int expectedHeight;
    /**
     * Date-only pattern used for the expiry caption.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Plain and VIP image URLs, reset on each bind and left null for non-VSlot slots or a null
     * bundle.
     */
    private String imgUrl;
    private String vipImgUrl;

    public VipSlotView(Context context) {
        this(context, null);
    }

    public VipSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.slot_item_vip, this);
        image = (ImageView) findViewById(R.id.slot_vip_bg_img);
        title = (TextView) findViewById(R.id.slot_vip_title_txt);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Cleared first so a rebind to a slot without content data doesn't keep the previous
        // slot's URLs.
        imgUrl = null;
        vipImgUrl = null;
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                imgUrl = contentData.getString("img", "");
                vipImgUrl = contentData.getString("imgVip", "");
            }
        }

        expectedHeight = mSlotViewHelper.getExpectedHeight();

        updateView(UserSession.getVipInfo());
    }

    @Override
    public boolean performClick() {
        if (getActivity() != null) {
            Intent intent = new Intent(getContext(), PayActivity.class);
            getActivity().startActivity(intent);
        }
        return super.performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateView(event.info);
    }

    private void updateView(VipInfoResp info) {
        AppLog.debug("ItemOpenVip", "updateView: " + info);
        String titleText = null;
        // The local copy starts at the plain image; only the expired and VIP branches swap in the
        // VIP image.
        String imgUrl = this.imgUrl;
        // Non-VIP but overdue: expired caption and VIP image. Null info, or neither state, keeps
        // the plain image and no caption.
        if (info != null && !info.isVip() && info.isOverdue()) {
            titleText = "已过期";
            imgUrl = vipImgUrl;
        }
        if (info != null && info.isVip()) {
            // For a VIP the caption becomes the expiry date in yyyy-MM-dd form.
            String vipExpire = dateFormat.format(info.getVipExpire());
            titleText = String.format(Locale.CHINA,"VIP有效期至%s", vipExpire);
            imgUrl = vipImgUrl;
        }

        // With no caption the title is hidden entirely rather than left showing empty text.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
            title.setText(titleText);
        }

        final Activity activity = getActivity();
        // An empty URL or a missing activity shows only the sized placeholder and skips the image
        // request.
        if (TextUtils.isEmpty(imgUrl) || activity == null) {
            image.setImageDrawable(PlaceholderUtils.createSizedPlaceholder(getContext(), expectedHeight));
            return;
        }

        // The request goes through PlaceholderUtils.getRequestManager rather than Glide.with
        // directly.
        PlaceholderUtils.getRequestManager(activity).load(imgUrl).thumbnail(0.1f)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createSizedPlaceholder(getContext(), expectedHeight)))
                .into(image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public String getSlotType() {
        return "vip";
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }
}
