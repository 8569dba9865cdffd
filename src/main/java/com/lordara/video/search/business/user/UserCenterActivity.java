/*
 * User-centre screen that shows the login state, avatar, VIP badge, expiry date and a device-based
 * licence account, above a UserCenterFragment in the slot container. The header is painted first
 * from cached VIP info. It is then repainted from user info on every resume. A fresh fetch happens
 * when the token is still valid, and a token refresh is requested when it has expired. Token,
 * login and login-success events arrive through EventBus, registered in initData and unregistered
 * in onDestroy, and lead to another fetch. The fragment reports scrolling, and the header shrinks,
 * slides and fades away or back.
 */
package com.lordara.video.search.business.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginSohuEvent;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.DeviceIdUtils;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.HttpURLConnection;

public class UserCenterActivity extends BaseActivity implements FragmentListener {
    private String TAG = UserCenterActivity.class.getSimpleName();
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.layout_head_view)
    View mHeadLayout;
    @BindView(R.id.slot_container)
    View mSlotContainer;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;//用户头像
    @BindView(R.id.iv_user_head_v)
    View mHeadV;//vip标志
    @BindView(R.id.user_auth_account)
    TextView tvAuthAccount;//牌照账号

    @BindView(R.id.group_user_info)
    Group mUserView;//用户显示布局
    @BindView(R.id.tv_user_name)
    TextView tvUserName;//用户名
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;//用户手机号
    @BindView(R.id.tv_login_tip)
    TextView tvTip;//提示
    @BindView(R.id.tv_user_membertime)
    TextView tvMemebrTime;//会员过期时间

    @BindView(R.id.group_login_view)
    Group mLoginView;//用户未登录时显示布局

    @BindView(R.id.btn_login)
    UserLoginButton btnLogin;//登录

    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Distance the header slides upward when the content scrolls down, and back down when it
     * scrolls up.
     */
    private float headOffset = 100;
    /**
     * Tracks the header state so repeated scroll callbacks run each animation only once per
     * change.
     */
    private boolean isHeadVisible = true;
    private UserCenterFragment slotFragment;
    /**
     * Read once at construction, then refreshed in onResume and in the token and login handlers
     * before each fetch.
     */
    String accountId = UserSession.getAccessToken();


    /**
     * Only ever incremented, so a token refresh is requested for the first two 401/403 replies of
     * this activity instance: counts 1 and 2 pass the check and 3 does not.
     */
    private int authFailCount = 0;              // 鉴权失败次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration must precede any event post, and it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        String accountType = "SNM_JS";
        String accountValue = DeviceIdUtils.getDeviceId(this);
        // The account shown is the fixed type prefix followed by the device ID.
        String account = accountType + accountValue;

        if (!TextUtils.isEmpty(account)) {
            AppLog.info(TAG + "sohuAuthLogin snm_account", account);
            tvAuthAccount.setText("牌照账号  " + account);
        } else {
            AppLog.info(TAG + "sohuAuthLogin snm_account", "为空值");
        }

        // Paints the header from cached VIP info before any user-info response; applyUserInfo
        // later overwrites the same views.
        applyVipInfo(UserSession.getVipInfo());
        tvTip.setShadowLayer(5, 0, 0, Color.BLACK);
        tvUserName.setShadowLayer(5, 0, 0, Color.BLACK);
        tvUserPhone.setShadowLayer(5, 0, 0, Color.BLACK);
        slotFragment = UserCenterFragment.newInstance();
        slotFragment.setFragmentListener(this);
        // The fragment is given this activity as its listener, which is how onScrolledDown and
        // onScrolledUp get called.
        getSupportFragmentManager().beginTransaction().replace(R.id.slot_container, slotFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        accountId = UserSession.getAccessToken();

        // A valid session is painted at once from cached user info; then either a fresh fetch runs
        // or a token refresh is started, whose success event triggers the fetch.
        if (UserSession.isSessionValid()) {
            if (UserSession.getUserInfoData() != null) {
                applyUserInfo(UserSession.getUserInfoData(), true);
            }

            // 有效的 session 数据，已过期则要重新授权
            if (!UserSession.isAccessTokenExpired()) {
                fetchUserInfo(accountId);
            } else {
                UserSession.refreshToken(UserCenterActivity.this);
            }
        } else {
            // No valid session: applyUserInfo(null, false) shows the login group and wires the
            // login button.
            applyUserInfo(null, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent tokenEvent) {
        // Failed refreshes are ignored here; the fetch uses the newly stored token only if the
        // session is now valid.
        if (tokenEvent.issuccess) {
            accountId = UserSession.getAccessToken();
            if (UserSession.isSessionValid()) {
                fetchUserInfo(accountId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSohusuccess(LoginSohuEvent loginSohuEvent) {
        accountId = UserSession.getAccessToken();
        if (UserSession.isSessionValid()) {
            fetchUserInfo(accountId);
        }

        if (UserSession.getUserInfoData() != null) {
            applyUserInfo(UserSession.getUserInfoData(), true);
        }
    }

    /**
     * 这个借口是获取登录用户信息。
     */
    public void fetchUserInfo(String accountId) {
        new UserInfoReq(accountId).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                Gson gson = new Gson();
                final UserInfoResp userInfoResp = (UserInfoResp) o;
                AppLog.info(TAG, "UserInfoResp:  " + userInfoResp.toString());
                if ("0000".equals(userInfoResp.getCode())) {
                    JsonElement date = userInfoResp.getData();
                    // A payload that is not a JSON object is skipped, so neither the view nor the
                    // cache is updated.
                    if (date.isJsonObject()) {
                        UserInfoResp.Data userInfo = gson.fromJson(userInfoResp.getData(), UserInfoResp.Data.class);
                        applyUserInfo(userInfo, true);
                        // Caching the response lets the next onResume paint the user at once,
                        // before its own fetch returns.
                        UserSession.setUserInfo(userInfoResp);
                    }
                } else if ("10000".equals(userInfoResp.getCode())) {
                    UserSession.clearTokens();
                    Intent intent = new Intent(UserCenterActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    EventBus.getDefault().post(new LoginoutEvent());
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                ToastUtils.showShortToast("服务器网络异常:" + i);
                // Only 401 and 403 count toward authFailCount; other error codes just show the
                // toast.
                if (i == HttpURLConnection.HTTP_UNAUTHORIZED || i == HttpURLConnection.HTTP_FORBIDDEN) {
                    authFailCount++;
                    if (authFailCount < 3) {
                        UserSession.refreshToken(UserCenterActivity.this);
                    }
                }
            }
        }, UserInfoResp.class);

    }

    // 登陆事件
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(final LoginEvent loginEvent) {
        if (loginEvent.info != null) {
            if (mLoginView.getVisibility() == View.VISIBLE && btnLogin.hasFocus()) {
                slotFragment.getFirstFocusableView().requestFocus();
            }
        }
        fetchUserInfo(UserSession.getAccessToken());
    }

    /**
     * isLogin is forced false for null info, which guards the userInfo dereferences below. A
     * userType above 1 shows the VIP badge and the expiry line. When logged in, the name line
     * shows the saved login phone, and the button logs out and repaints as logged out; otherwise
     * it opens the login dialog.
     */
    private void applyUserInfo(final UserInfoResp.Data userInfo, boolean isLogin) {
        isLogin = isLogin && userInfo != null;
        btnLogin.setText(isLogin ? "退出登录" : "登录");
        mUserView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the login group's space in the layout while the user
        // info is shown.
        mLoginView.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);
        mHeadV.setVisibility(isLogin && userInfo.getUserType() > 1 ? View.VISIBLE : View.GONE);
        ivUserHead.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin && userInfo.getUserType() > 1) {
            tvMemebrTime.setVisibility(View.VISIBLE);
            String expiryText = "会员到期时间  " + userInfo.getExpiresAt();
            tvMemebrTime.setText(expiryText);
        } else {
            tvMemebrTime.setVisibility(View.GONE);
            tvMemebrTime.setText("");
        }
        if (isLogin) {
            PlaceholderUtils.getRequestManager(this)
                    .load(userInfo.getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.head_new)
                            .override(186, 186)
                            .transform(new CircleTransform(false)))
                    .into(ivUserHead);
            String phone = UserSession.getSavedLoginPhone();
            tvUserName.setText("手机号  " + phone);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSession.clearAllLoginData();
                    DplusEvents.reportLogoutClick();
                    applyUserInfo(null, false);
                }
            });
        } else {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoginDialog(UserCenterActivity.this).show();
                }
            });
            btnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        slotFragment.onFragmentHidden();
                    }
                }
            });
        }
    }

    /**
     * Paints the header from VIP info: a non-null record counts as logged in, and isVip drives the
     * badge. Phones longer than 7 characters are masked, so "13812345678" (length 11) becomes
     * "138****5678". Shorter or empty phones leave the phone line unchanged.
     */
    private void applyVipInfo(VipInfoResp vipInfo) {
        boolean isLogin = vipInfo != null;
        mUserView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mLoginView.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);
        mHeadV.setVisibility(isLogin && vipInfo.isVip() ? View.VISIBLE : View.GONE);
        ivUserHead.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            PlaceholderUtils.getRequestManager(this)
                    .load(vipInfo.getPic())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.head_new)
                            .override(186, 186)
                            .transform(new CircleTransform(false)))
                    .into(ivUserHead);

            tvUserName.setText(vipInfo.getName());

            if (!TextUtils.isEmpty(vipInfo.getPhone())) {
                int length = vipInfo.getPhone().length();
                if (length > 7) {
                    String maskedPhone = vipInfo.getPhone().substring(0, 3) + "****" + vipInfo.getPhone().substring(length - 4);
                    tvUserPhone.setText("手机号：" + maskedPhone);
                }
            }

        } else {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoginDialog(UserCenterActivity.this).show();
                }
            });
            btnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        slotFragment.onFragmentHidden();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrolledDown() {
        // Making the login button unfocusable keeps D-pad focus from landing on the hidden header.
        // The header shrinks to 0.8, slides up by headOffset and fades out over 300, 250 and 100
        // respectively.
        if (isHeadVisible) {
            isHeadVisible = false;
            btnLogin.setFocusable(false);
            mRootView.setBackgroundColor(Color.parseColor("#111122"));
            ViewAnimUtils.animateScaleUniform(mHeadLayout, 1.0f, 0.8f, 300, interpolator);
            ViewAnimUtils.translateView(mHeadLayout, 0f, 0f, 0f, -headOffset, 250, true, interpolator);
            ViewAnimUtils.animateAlpha(mHeadLayout, 1f, 0f, 100, interpolator);
        }
    }

    @Override
    public void onScrolledUp() {
        // Exact reverse of onScrolledDown: the button becomes focusable again, the background
        // image returns and the header scales, slides and fades back in.
        if (!isHeadVisible) {
            isHeadVisible = true;
            btnLogin.setFocusable(true);
            mRootView.setBackgroundResource(R.drawable.bg_user_center);
            ViewAnimUtils.animateScaleUniform(mHeadLayout, 0.8f, 1.0f, 300, interpolator);
            ViewAnimUtils.translateView(mHeadLayout, 0f, 0f, -headOffset, 0f, 250, true, interpolator);
            ViewAnimUtils.animateAlpha(mHeadLayout, 0f, 1f, 100, interpolator);
        }
    }
}
