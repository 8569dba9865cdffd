/*
 * Focusable VIP page slot that shows a background image, the user's avatar, name and expiry, and a
 * button whose text depends on the member state. Clicking it opens the pay screen. Slot binding
 * stores the normal and VIP background URLs and a scaled height. Every state update then goes
 * through updateView, which picks one of three states (expired, active VIP, not a member) and
 * loads the matching background with Glide. Member state comes from UserSession on bind and on
 * attach, and from LoginEvent payloads while attached.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.PriorityConverter;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;
import com.zalnotix.ui.dynamiclayout.view.SlotViewHelper;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipPageSlotView extends SlotConstraintLayout {

    @BindView(R.id.slot_vip_bg_img)
    ImageView mBgImg;
    @BindView(R.id.slot_vip_head)
    ImageView mHeadImg;
    @BindView(R.id.slot_vip_head_v)
    ImageView mHeadV;
    @BindView(R.id.vip_info_layout)
    View mInfoLayout;
    @BindView(R.id.slot_vip_name)
    TextView mVipNameTxt;
    @BindView(R.id.slot_vip_expire)
    TextView mExpireTxt;
    @BindView(R.id.btn_ok)
    TextView mButton;

    /**
     * Background URL used when the user is not a member; vipImageUrl serves both the expired and
     * the active VIP states.
     */
    private String imageUrl;
    private String vipImageUrl;
    /**
     * Slot height scaled through LayoutRadio and used to size placeholder drawables, or -1 when
     * the slot gives no exact size.
     */
    private int heightPx;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public VipPageSlotView(Context context) {
        this(context, null);
    }

    public VipPageSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPageSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.slot_item_vip_page, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    @Override
    public boolean isClickConsumedInternally() {
        return true;
    }

    @Override
    public void onBindSlot(Activity context, Slot slot, Priority priority) {
        super.onBindSlot(context, slot, priority);
        // Resetting the fields first keeps a reused view from showing URLs or a height left over
        // from a previously bound slot.
        imageUrl = null;
        vipImageUrl = null;
        heightPx = -1;

        if (slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            Bundle bundle = vSlot.getContentData();
            if (bundle != null) {
                imageUrl = bundle.getString("img");
                vipImageUrl = bundle.getString("imgVip");
            }
        }
        if (slot instanceof ExactSize) {
            ExactSize exactSize = (ExactSize) slot;
            if (exactSize.hasSize()) {
                heightPx = LayoutRadio.rHeightOf(exactSize.getHeight());
            }
        }

        bindVipInfo(UserSession.getVipInfo());
    }

    @Override
    public boolean performClick() {
        // The pay screen starts only when the view has a host activity; the parent click handling
        // runs either way.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PayActivity.class);
            activity.startActivity(intent);
        }
        return super.performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        bindVipInfo(event.info);
    }

    private void bindVipInfo(VipInfoResp info) {
        // A null priority makes updateView load the background at Glide's NORMAL priority.
        updateView(info, null);
    }

    private void updateView(VipInfoResp info, Priority priority) {
        AppLog.debug("ItemVipPage", "updateView: " + info);

        String imageUrl = null;
        // The expired state needs a non-null info that is not VIP and is overdue. It is checked
        // before the VIP branch. A null info, or a non-member who is not overdue, falls through to
        // the last branch.
        if (info != null && !info.isVip() && info.isOverdue()) {
            showVipInfo();
            imageUrl = this.vipImageUrl;
            mButton.setText("重新开通");
            mExpireTxt.setText("您的会员已过期");
            mVipNameTxt.setText(info.getName());
            // loadHeadImage runs after showVipInfo, so its isVip flag decides the badge:
            // showVipInfo has just made the badge visible, and false hides it again.
            loadHeadImage(info.getPic(), false);
        } else if (info != null && info.isVip()) {
            showVipInfo();
            imageUrl = this.vipImageUrl;
            String exp = dateFormat.format(info.getVipExpire());

            String content = String.format(Locale.CHINA, "有效期至: %s", exp);
            mButton.setText("立即续费");
            mExpireTxt.setText(content);
            mVipNameTxt.setText(info.getName());
            loadHeadImage(info.getPic(), true);
        } else {
            imageUrl = this.imageUrl;
            mButton.setText("开通影视会员");
            hideVipInfo();
        }
        // An empty or null URL shows only the placeholder sized from heightPx, and no Glide
        // request is made.
        if (TextUtils.isEmpty(imageUrl)) {
            mBgImg.setImageDrawable(PlaceholderUtils.createPlaceholder(heightPx));
        } else {
            // Glide.with needs the activity, so without one the background is left as it was.
            if (getActivity() == null) {
                return;
            }

            com.bumptech.glide.Priority glidePriority;
            if (priority == null) {
                glidePriority = com.bumptech.glide.Priority.NORMAL;
            } else {
                glidePriority = PriorityConverter.convert(SlotViewHelper.calculateLoadPriority(priority, SlotViewHelper.calculateViewPriority(this)));
            }

            // thumbnail(0.1f) first shows a copy at a tenth of the target size while the full
            // image loads; for a 1000-pixel-wide view that is 100 pixels wide. The placeholder
            // covers the time before either copy arrives.
            Glide.with(getActivity())
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .priority(glidePriority)
                            .placeholder(PlaceholderUtils.createPlaceholder(heightPx)))
                    .into(mBgImg);
        }
    }

    private void loadHeadImage(String imageUrl, boolean isVip) {
        mHeadV.setVisibility(isVip ? VISIBLE : GONE);
        // With an empty URL no request is made, and the avatar view keeps its current image.
        if (!TextUtils.isEmpty(imageUrl)) {
            PlaceholderUtils.getRequestManager(getContext())
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_center_def_head)
                            .override(93, 93)
                            .circleCrop())
                    .into(mHeadImg);
        }
    }

    private void hideVipInfo() {
        mHeadImg.setVisibility(GONE);
        mHeadV.setVisibility(GONE);
        mInfoLayout.setVisibility(GONE);
    }

    private void showVipInfo() {
        mHeadImg.setVisibility(VISIBLE);
        mHeadV.setVisibility(VISIBLE);
        mInfoLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus scales the button to 1.2 times its size, and losing focus scales it back
        // to 1.
        VAnimFactory.createScaleAnim(mButton, gainFocus ? 1.2f : 1f).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Re-reading the session on attach brings the view up to date with login changes made
        // while it was detached and not receiving events.
        bindVipInfo(UserSession.getVipInfo());
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public float getScaleWhenFocused() {
        return -1f;
    }

    @Override
    public String getSlotType() {
        return "vippage";
    }
}
