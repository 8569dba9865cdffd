/*
 * Shows a coupon-center screen built from sales info passed in the intent: a coin sign-in tile and
 * claimable coupon tiles inside a PayTicketContainerView, with an empty view when neither is
 * shown. Clicks are routed by tile type: a coin tile needs a login and then a sign request, and a
 * coupon tile needs a login and then a claim through the presenter. Results come back through
 * presenter callbacks (showCouponResult, showSalesInfo, showError) and through EventBus login and
 * sign events. focusedView is the shared state that links a click to the later callback that
 * finishes it. On focus change the focused tile is scaled while FocusDrawer draws the highlight.
 */
package com.lordara.video.search.business.vip.coupon;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.detail.dialog.GetCouponSuccessDialog;
import com.lordara.video.search.business.vip.buy.CouponItemView;
import com.lordara.video.search.business.vip.buy.CouponView;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.buy.PayTicketContainerView;
import com.lordara.video.search.data.SalesInfoResp;
import com.lordara.video.search.data.SignResp;
import com.lordara.video.search.data.bean.CouponItem;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.SignRequester;
import com.lordara.video.search.view.TicketSuccessDialog;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.utils.VAnimFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponCenterActivity extends BaseActivity implements CouponContract.CouponView{

    @BindView(R.id.pay_ticket_container)
    PayTicketContainerView mTicketContainerView;
    @BindView(R.id.empty_view) View mEmptyView;

    /**
     * Tile whose action is still pending. It is set before a login, sign or claim, and read later
     * by showCouponResult, onLoginEvent and onSignEvent. It is cleared when a sign tip is shown or
     * when a coupon turns out not to be claimable after login.
     */
    private View focusedView;

    private FocusDrawer focusDrawer;

    /**
     * Created in initData; the presenter constructor also calls onResult, which assigns this same
     * instance again.
     */
    private CouponContract.CouponPresenter presenter;
    private TicketSuccessDialog tipDialog;

    /**
     * Starts as the "sales_info" intent extra and is replaced by showSalesInfo after a refresh;
     * null means there is nothing to show.
     */
    private SalesInfoResp salesInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new CouponPresenterImpl(this);
        // EventBus rejects a second registration of the same subscriber, hence the check; onStart
        // repeats this after onStop has unregistered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        bindListeners();
        // Must run before refreshView, because requestFocus there can fire the focus listener,
        // which uses focusDrawer.
        initFocusDrawer();
        salesInfo = getIntent().getParcelableExtra("sales_info");

        refreshView();
    }

    /**
     * With null salesInfo only the empty view is shown and old tiles stay. Otherwise the empty
     * view is hidden when showWaCoin returns true or the list has at least one coupon. For
     * example, showWaCoin false and an empty list leave the empty view visible.
     */
    private void refreshView() {
        if(salesInfo == null){
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Cleared first so a refresh through showSalesInfo does not add the tiles a second time.
        mTicketContainerView.removeAllViews();

        boolean showItem = mTicketContainerView.showWaCoin(this, salesInfo.signPic);

        if(salesInfo.list != null && !salesInfo.list.isEmpty()){
            showItem = true;
            mTicketContainerView.showCoupons(this, salesInfo.list);
        }

        mEmptyView.setVisibility(showItem? View.GONE : View.VISIBLE);

        mTicketContainerView.requestFocus();
    }

    private void bindListeners() {
        mTicketContainerView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coin tile cases: with no vip info the tile is remembered and login opens with
                // openPayOnDismiss true; a new vip user triggers a sign request; any other user
                // only gets the tile checked.
                if (v instanceof CouponItemView) {
                    if(!UserSession.hasVipInfo()) {
                        focusedView = v;
                        showLoginDialog(true);
                        DplusEvents.reportCouponCenterClick("哇币");
                    }else if(UserSession.getVipInfo().isNew()){
                        focusedView = v;
                        requestSign();
                    }else{
                        ((CouponItemView) v).setChecked(true);
                    }
                } else if (v instanceof CouponView) {
                    CouponItem item = (CouponItem) v.getTag();
                    // Only status 1 is acted on; any other status returns before reporting or
                    // remembering the tile.
                    if(item.status != 1) return;
                    focusedView = v;

                    DplusEvents.reportCouponCenterClick(item.getReportName());
                    // A logged-in user claims at once. Otherwise the login dialog opens, and
                    // onLoginEvent later claims the item through focusedView.
                    if(UserSession.hasVipInfo()) {
                        presenter.getCoupon(item);
                    }else{
                        showLoginDialog(false);
                    }
                }
            }
        });

        mTicketContainerView.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scales to 1.08 on focus and back to 1.0 on blur; bindAnim makes the FocusDrawer
                // highlight follow the scaling.
                ValueAnimator anim = VAnimFactory.createScaleAnim(v, hasFocus ? 1.08f : 1.f);
                focusDrawer.bindAnim(anim);
                anim.start();
            }
        });
    }

    private void initFocusDrawer() {
        focusDrawer = new FocusDrawer(getResources().getDrawable(R.drawable.ic_vip_rect_focus), mTicketContainerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    private void showLoginDialog(boolean openPayOnDismiss) {
        new LoginDialog(this, openPayOnDismiss).show();
    }

    @Override
    public void showCouponResult(int couponId, int resultCode) {
        // Code 1 marks the coupon checked. The success dialog and report follow only if
        // focusedView is still the coupon tile with that id: claiming id 7 from tile 7 gives both,
        // but if focus has moved to another tile only the check changes. Code 2 disables the tile;
        // other codes do nothing.
        if(resultCode == 1) {
            mTicketContainerView.setCouponChecked(couponId, true);
            if (focusedView instanceof CouponView && focusedView.getTag() instanceof CouponItem) {
                CouponItem item = (CouponItem) focusedView.getTag();
                if (item.couponId == couponId) {
                    GetCouponSuccessDialog dialog = new GetCouponSuccessDialog(this);
                    dialog.setPriceInfo(item.expires, item.price, item.couponType);
                    dialog.setCouponInfo("coupon_center", item.getCardId(), 0L, "", "", item.name);
                    dialog.show();

                    DplusEvents.reportVipCouponClaimSuccess("优惠券", item.name);
                }
            }
        }else if(resultCode == 2){
            mTicketContainerView.setCouponEnabled(couponId, false);
        }
    }

    @Override
    public void showSalesInfo(SalesInfoResp resp) {
        // Every refresh rebuilds all tiles from the new response.
        salesInfo = resp;
        refreshView();
    }

    /**
     * On success a SignEvent is posted, which onSignEvent here receives; a failed sign does
     * nothing on screen.
     */
    private void requestSign() {
        new SignRequester().requestSign(new SignRequester.SignCallback() {
            @Override
            public void onSignResult(SignResp resp) {
                if (resp.isSuccess()) {
                    EventBus.getDefault().post(new SignEvent(resp.getNumber(), resp.getVipInfo(), resp.getSignTipUrl()));
                }
            }
        });
    }

    /**
     * POSTING runs on the poster's thread. A null info is ignored. Otherwise coupons are
     * refreshed, a pending coupon tile is claimed if its tag still has status 1, and the coin tile
     * is checked unless the user is new.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event){
        if(event.info != null){
            presenter.refreshCoupons();
            if(focusedView instanceof CouponView){
                CouponItem item = (CouponItem) focusedView.getTag();
                if(item.status == 1) {
                    presenter.getCoupon(item);
                }else{
                    focusedView = null;
                }
            }
            mTicketContainerView.setWaCoinChecked(!event.info.isNew());
        }
    }

    /**
     * A tip appears only while focusedView is still an unchecked coin tile. focusedView is then
     * cleared so the tip shows once, and the check state is set from the session's vip info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event){
        AppLog.debug("CouponCenterActivity", "onSignEvent:" + UserSession.getVipInfo());

        if (UserSession.getVipInfo() != null) {
            if(focusedView instanceof CouponItemView){
                if(!((CouponItemView) focusedView).isChecked()) {
                    DplusEvents.reportVipCouponClaimSuccess("哇币", "");
                    showTip("已获得888哇币");
                    focusedView = null;
                }
            }
            mTicketContainerView.setWaCoinChecked(!UserSession.getVipInfo().isNew());
        }
    }

    /**
     * One dialog is reused; the message is updated each time and show is skipped while it is
     * visible, so dialogs never stack.
     */
    private void showTip(String msg){
        if(tipDialog == null){
            tipDialog = new TicketSuccessDialog(this);
        }
        tipDialog.setMessage(msg);
        if(!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted while the screen is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError() {
        // Shown for every claim error and failed claim response from the presenter.
        ToastUtils.showShortToast("领取失败");
    }

    @Override
    public void onResult(CouponContract.CouponPresenter presenter) {
        // The presenter hands itself over here via ResultCallback.
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }
}
