/*
 * Runs the account screen: a profile header filled from a user-info request, a balance panel from
 * the cached VIP info, and a list of past orders loaded through OrderHistoryPresenter. initData
 * wires the views and registers with EventBus before any token refresh it starts, so the resulting
 * TokenEvent can reach onTokenEvent. Requests go out only while the session is valid. An expired
 * access token starts a refresh instead, and a successful refresh reloads both the orders and the
 * profile. The presenter reports back through showOrders, and onDestroy cancels the presenter's
 * requests and unregisters from EventBus.
 */
package com.lordara.video.search.business.vip.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.vip.buy.CancelAutoPay;
import com.lordara.video.search.data.SohuOrderResq;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity implements AccountContract.AccountView {

    @BindView(R.id.history_layout)
    View mHistoryLayout;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty2_title)
    TextView mEmptyTitleView;
    @BindView(R.id.vip_icon)
    ImageView mVipIcon;
    @BindView(R.id.name)
    TextView mVipName;
    @BindView(R.id.account)
    TextView mVipAccount;
    //手机号
    @BindView(R.id.pay_name)
    TextView tvPhone;
    //头像
    @BindView(R.id.iv_user_head)
    ImageView ivHead;
    @BindView(R.id.pay_vip)
    ImageView ivVip;
    //会员
    @BindView(R.id.pay_membertime)
    TextView tvMember;
    //套餐
    @BindView(R.id.combo_name)
    TextView tvCombo;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.bg_pay_login_button)
    Button mManageAyto;

    private OrderHistoryAdapter historyAdapter;
    private AccountContract.AccountPresenter presenter;
    boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The empty view starts hidden and is shown only by showEmptyMessage, when no order list
        // can be displayed.
        mEmptyView.setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        historyAdapter = new OrderHistoryAdapter(this);
        // Stable ids come from OrderHistoryAdapter.getItemId, which returns the row position.
        historyAdapter.setHasStableIds(true);

        mManageAyto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, CancelAutoPay.class);
                // If this screen was started for a result, FORWARD_RESULT hands that pending
                // result over to CancelAutoPay.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(historyAdapter);
        // Posting queues the focus request until after the current setup work has run, so the list
        // is attached when it asks for focus.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestFocus();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyAdapter.setListener(new OrderHistoryAdapter.OrderHistoryListener() {
        });

        // The page id defaults to 1 when the extra is missing, and the presenter keeps it.
        int pageId = getIntent().getIntExtra("AccountPageId", 1);
        // The presenter constructor calls onResult, which assigns this same field.
        presenter = new OrderHistoryPresenter(pageId, this);
        presenter.onStart();
        //加载vip订单历史
        if (UserSession.isSessionValid()) {
            if (!UserSession.isAccessTokenExpired()) {
                String accessToken = UserSession.getAccessToken();
                presenter.loadOrders(accessToken);
            } else {
                //刷新令牌
                UserSession.refreshToken(this);
            }
        }


        VipInfoResp vipInfoResp = UserSession.getVipInfo();
        // With no cached VIP info, the icon, name and balance views keep their layout defaults.
        // This is the last step, so the early return skips nothing else.
        if (null == vipInfoResp) {
            return;
        }
        PlaceholderUtils.getRequestManager(AccountActivity.this)
                .load(vipInfoResp.getPic())
                .apply(RequestOptions.circleCropTransform())
                .into(mVipIcon);

        mVipName.setText(vipInfoResp.getName());
        float balance = vipInfoResp.getBalance();
        // One balance gives two figures: the coin count is balance times 100 with no decimals, and
        // the amount has two decimals. For example, 1.5 shows as "150币 (可抵扣1.50元)".
        mVipAccount.setText(String.format("%.0f币 (可抵扣%.2f元)", balance * 100, balance));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile reloads every time the screen resumes, for example after coming back from
        // CancelAutoPay, so membership and auto-renewal text can change.
        if (UserSession.isSessionValid()) {
            if (!UserSession.isAccessTokenExpired()) {
                loadUserInfo(UserSession.getAccessToken());
            } else {
                //刷新令牌
                UserSession.refreshToken(this);
            }
        }
    }

    /**
     * MAIN delivery puts this on the UI thread, which the view updates in loadUserInfo and
     * showOrders need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent tokenEvent) {
        if (tokenEvent.issuccess) {
            // If the session is no longer valid when the event arrives, nothing is reloaded.
            if (!UserSession.isSessionValid()) {
                return;
            }
            String accessToken = UserSession.getAccessToken();
            // Both requests use the newly refreshed token.
            presenter.loadOrders(accessToken);
            loadUserInfo(accessToken);
        } else {
            ToastUtils.showShortToast("刷新令牌失败");
        }
    }

    @Override
    public void onResult(AccountContract.AccountPresenter presenter) {
        // Receives the presenter from OrderHistoryPresenter's constructor, during the construction
        // in initData.
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter cancels its pending requests first, so no order callback reaches this
        // activity after teardown.
        presenter.onStop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showOrders(List<SohuOrderResq.Data> ordersSubscribed, int messageResId) {
        // The loading indicator is hidden whatever the outcome.
        mLoadingView.setVisibility(View.GONE);
        if (ordersSubscribed == null) {
            showEmptyMessage(messageResId);
            return;
        }
        // An empty list gets its own message instead of the caller's id. The adapter would ignore
        // an empty list anyway.
        if (ordersSubscribed.isEmpty()) {
            showEmptyMessage(R.string.account_history_empty);
            return;
        }
        historyAdapter.setOrders(ordersSubscribed);
        // The 500 ms delay lets the list lay out its rows after setOrders. The first row takes
        // focus only if no child already holds it, and findViewByPosition returns null when row 0
        // is not laid out yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null
                        && mRecyclerView.getFocusedChild() == null
                        && mRecyclerView.getLayoutManager() != null) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(0);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            }
        }, 500);
    }

    private void showEmptyMessage(int messageResId) {
        mEmptyView.setVisibility(View.VISIBLE);
        // The base size 36 is scaled by LayoutRadio and applied in raw pixels.
        mEmptyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(36));
        mEmptyTitleView.setText(getResources().getString(messageResId));
        mEmptyTitleView.setTextColor(Color.parseColor("#61769d"));
    }


    /**
     * Fills the profile header from a user-info request. Views change only on a "0000" response,
     * and errors are only logged.
     */
    public void loadUserInfo(String access_token) {
        UserInfoReq userInfoReq = new UserInfoReq(access_token);
        userInfoReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object object) {
                Gson gson = new Gson();
                UserInfoResp resp = (UserInfoResp) object;
                AppLog.info("#AccountActivity", "userinfo:" + resp.toString());
                if ("0000".equals(resp.getCode())) {

                    // The response's data payload is parsed a second time, into UserInfoResp.Data.
                    UserInfoResp.Data data = gson.fromJson(resp.getData(), UserInfoResp.Data.class);
                    if (null != resp && null != data) {
                        //头像
                        PlaceholderUtils.getRequestManager(AccountActivity.this)
                                .load(data.getAvatar())
                                .apply(new RequestOptions().placeholder(R.drawable.head_new)
                                        .override(186, 186)
                                        .transform(new CircleTransform(false)))
                                .into(ivHead);
                        //手机号
                        String phone = UserSession.getSavedLoginPhone();
                        tvPhone.setText(phone);
                        //判断会员
                        boolean isvip = data.getUserType() > 1 ? true : false;
                        if (isvip) {
                            ivVip.setImageResource(R.drawable.pay_isvip);
                            tvMember.setText("影视会员到期时间: " + data.getExpiresAt());
                            String packageTitle = data.getPackageTitle();
                            // An autoRenewal value of exactly 1 adds the auto-renew suffix after
                            // the package title.
                            if (data.getAutoRenewal() == 1) {
                                tvCombo.setText(packageTitle + " " + "到期自动续费");
                            } else {
                                tvCombo.setText(packageTitle);
                            }

                        } else {
                            // The non-member branch leaves tvCombo's text as it was.
                            ivVip.setImageResource(R.drawable.pay_novip);
                            tvMember.setText("影视会员：暂未开通");
                        }
                    }

                    // The response is stored in the session for every "0000" response, even when
                    // the data parse yields null.
                    UserSession.setUserInfo(resp);

                } else {
                    // "10000" signs the user out. Any other non-"0000" code leaves the screen
                    // unchanged.
                    if ("10000".equals(resp.getCode())) {

                        //清除令牌, 跳转到首页
                        UserSession.clearTokens();
                        Intent intent = new Intent(AccountActivity.this, MainActivity.class);
                        // If MainActivity is already in the task, CLEAR_TOP finishes the
                        // activities above it, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new LoginoutEvent());
                    }
                }
            }

            @Override
            public void onHttpError(String requestId, int code, HttpError httpError) {
                // Only the request id is logged, and the views keep their previous content.
                Log.i("#AccountActivity", requestId);
            }
        }, UserInfoResp.class);
    }


}
