/*
 * Shows a coupon slot with a two-state background and, for a logged-in user, the number of usable
 * coupons. onBindSlot sets the images and passes the session's vip info to updateView. updateView
 * chooses between the title and the coupon group and refreshes the count only when logged in.
 * While attached, LoginEvent reruns updateView and UpdateCouponEvent recounts coupons.
 */
package com.lordara.video.search.dlayout.slotview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.coupon.MyCouponActivity;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.UpdateCouponEvent;
import com.lordara.video.search.dlayout.TwoStateImageView;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UserCouponSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    TwoStateImageView mBgImg;

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.layout_coupon_info)
    Group mInfoGroup;
    @BindView(R.id.tv_coupon_count)
    TextView mCouponView;

    public UserCouponSlotView(Context context) {
        this(context, null);
    }

    public UserCouponSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCouponSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.slot_item_usercoupon_2, this);
        ButterKnife.bind(this);

        setFocusable(true);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        String url = null;
        String urlFocus = null;
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                url = contentData.getString("imgNormal");
                urlFocus = contentData.getString("imgFocused");
            }
        }

        mBgImg.setImageUrls(activity, url, urlFocus);

        VipInfoResp info = UserSession.getVipInfo();
        updateView(info);
    }

    @Override
    public boolean performClick() {
        if (getActivity() != null) {
            // Login is checked through the session at click time, not from what the view currently
            // displays. Logged-in users get MyCouponActivity and others get a LoginDialog.
            if (UserSession.hasVipInfo()) {
                Intent intent = new Intent(getContext(), MyCouponActivity.class);
                getActivity().startActivity(intent);
            } else {
                LoginDialog loginDialog = new LoginDialog(getActivity());
                loginDialog.show();
            }
        }

        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only if not already registered, so a reattached view does not trigger the
        // duplicate-registration error.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A null info in the event switches the view back to the title.
        updateView(event.info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCouponEvent(UpdateCouponEvent event) {
        // Recounts even when the coupon group is hidden; the new value becomes visible after
        // login.
        updateCouponCount();
    }

    @SuppressLint("DefaultLocale")
    private void updateView(VipInfoResp info) {
        AppLog.debug("#UserCouponSlotView", "updateView: " + info);

        // A non-null info counts as logged in; the title and the coupon group are always shown one
        // at a time.
        boolean hasLogin = info != null;
        mTitleView.setVisibility(hasLogin ? GONE : VISIBLE);
        mInfoGroup.setVisibility(hasLogin ? VISIBLE : GONE);

        if (hasLogin) {
            updateCouponCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void updateCouponCount() {
        // Requires getCoupons to return a list, not null, because size() is read before the loop.
        List<Coupon> list = UserSession.getCoupons();
        AppLog.debug("#UserCouponSlotView", "couponList:" + list.size());

        int count = 0;
        for (Coupon coupon : list) {
            if (coupon.canUse()) {
                count++;
            }
        }

        AppLog.debug("#UserCouponSlotView", "canUse:" + count);

        // Capped at two digits: 150 usable coupons show "99", 7 show "7", and an empty list shows
        // "0".
        if (count > 99) {
            count = 99;
        }

        mCouponView.setText(String.valueOf(count));
    }

    @Override
    public String getSlotType() {
        return "usercoupon";
    }

    @Override
    public boolean isClickConsumedInternally() {
        // Every click counts as handled here, whether it opened the coupon page or the login
        // dialog.
        return true;
    }
}
