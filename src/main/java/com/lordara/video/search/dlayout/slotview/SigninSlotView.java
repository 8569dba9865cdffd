/*
 * Shows a sign-in slot. Its background switches between a normal and a focused image, and it shows
 * either a title or the user's balance depending on sign-in state. onBindSlot sets the images from
 * the slot data and fills the text from the vip info cached in UserSession. While the view is
 * attached, LoginEvent and SignEvent redraw the same text. A click opens a FansLoginDialog.
 */
package com.lordara.video.search.dlayout.slotview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.business.main.dialog.FansLoginDialog;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.dlayout.TwoStateImageView;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SigninSlotView extends SlotConstraintLayout {

    @BindView(R.id.image)
    TwoStateImageView mBgImg;

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.layout_wa_info)
    Group mSignView;
    @BindView(R.id.tv_wa_money)
    TextView mWaView;
    @BindView(R.id.tv_wa_money2)
    TextView mSubView;

    public SigninSlotView(Context context) {
        this(context, null);
    }

    public SigninSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SigninSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.slot_item_signin_2, this);
        ButterKnife.bind(this);

        setFocusable(true);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        String url = null;
        String urlFocus = null;
        // A non-VSlot slot or a missing bundle leaves both URLs null, and they are still passed to
        // setImageUrls.
        if (slot instanceof VSlot) {
            Bundle contentData = ((VSlot) slot).getContentData();
            if (contentData != null) {
                url = contentData.getString("imgNormal");
                urlFocus = contentData.getString("imgFocused");
            }
        }

        mBgImg.setImageUrls(activity, url, urlFocus);

        // The initial state comes from the session cache; later changes arrive through the event
        // handlers.
        VipInfoResp info = UserSession.getVipInfo();
        updateView(info);
    }

    @Override
    public boolean performClick() {
        // With no activity available no dialog is shown, but the base click handling still runs.
        if (getActivity() != null) {
            FansLoginDialog fansLoginDialog = new FansLoginDialog(getActivity(), true);
            fansLoginDialog.show();
        }

        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard skips registering again when the view is reattached while still registered,
        // since EventBus rejects duplicate registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN mode delivers on the main thread, so the handler may update views even when the event
     * is posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateView(event.info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event) {
        // Uses the event's values directly, without reading the session cache.
        showSignInfo(event.number, event.total);
    }

    @SuppressLint("DefaultLocale")
    private void updateView(VipInfoResp info) {
        AppLog.debug("#SigninSlotView", "updateView: " + info);

        // A null info and a user who can still sign both get the plain title; only a user who
        // cannot sign sees the amounts.
        if (info == null || info.canSign()) {
            showTitle();
        } else {
            showSignInfo(info.getSignMoney(), info.getBalance());
        }
    }

    private void showTitle() {
        mTitleView.setVisibility(VISIBLE);
        mSignView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration on attach, so a detached view stops receiving events and the
        // bus no longer holds it.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void showSignInfo(float sign, float wa) {
        mTitleView.setVisibility(GONE);
        mSignView.setVisibility(VISIBLE);


        // Example: wa 1.5 shows "150" here, which is wa times 100 with no decimals, and "可抵扣1.5元"
        // below, which prints wa as given.
        String waStr = String.format(Locale.CHINA, "%.0f", wa * 100f);
        mWaView.setText(waStr);
        mSubView.setText(String.format("可抵扣%s元", wa));
    }

    @Override
    public String getSlotType() {
        return "signin";
    }

    @Override
    public boolean isClickConsumedInternally() {
        // Reports every click as handled by this view, whether or not a dialog could be shown.
        return true;
    }
}
