/*
 * Screen for buying a single program: it shows the program's picture, title, validity text,
 * original and member prices, and a QR code with the amount to pay. The presenter loads program
 * info for the id in the launch intent and calls back into showProgramInfo, which stores it and
 * fills every part; until then each show helper hides its part because mProgramInfo is null. Focus
 * chooses the pricing: the member button shows the normal QR code and price, the coupon button the
 * discount ones. Prices are redrawn on resume and on login events, since the member status read
 * from UserSession can change while the screen is open.
 */
package com.lordara.video.search.business.vip.singleprogram;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.VipPayTips;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyProgramActivity extends BaseActivity implements BuyProgramContract.View2 {

    @BindView(R.id.buy_p_img)
    ImageView mVideoImg;
    @BindView(R.id.buy_p_copyright_txt)
    TextView mCopyRightTxt;
    @BindView(R.id.buy_p_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.buy_p_expire_txt)
    TextView mExpireTxt;
    @BindView(R.id.buy_p_price_txt)
    TextView mPriceTxt;
    @BindView(R.id.buy_p_price_vip)
    TextView mVipPriceTxt;
    @BindView(R.id.buy_p_vip_btn)
    TextView mVipBtn;
    @BindView(R.id.buy_p_vip_coupon_btn)
    TextView mVipCouponBtn;
    @BindView(R.id.buy_p_qrcode_span)
    View mQrcodeSpan;
    @BindView(R.id.buy_p_qrcode_img)
    ImageView mQrcodeImg;
    @BindView(R.id.buy_p_qrcode_tip_txt)
    TextView mQrcodePriceTxt;
    @BindView(R.id.loading)
    View mLoadingView;
    private BuyProgramContract.Presenter mPresenter;
    private long mProgramId;
    private String mProgramName;
    private String mProgramTypeName;
    private String mStartFrom;

    /**
     * Null until showProgramInfo runs. Every show helper checks it, so calls from onResume before
     * loading finishes only hide views; showQrcodePrice leaves its text untouched.
     */
    private ProgramInfo mProgramInfo;

    public static void start(Activity activity, long programId, String programName, String programTypeName) {
        Intent intent = createIntent(activity, programId, programName, programTypeName, null);
        activity.startActivity(intent);
    }

    /**
     * startFrom is added only when non-null; initData turns a missing value into an empty string,
     * so the exposure report never receives null.
     */
    public static Intent createIntent(Context context, long programId, String programName, String programTypeName, String startFrom) {
        Intent intent = new Intent(context, BuyProgramActivity.class);
        intent.putExtra("PROGRAM_ID", programId);
        intent.putExtra("PROGRAM_NAME", programName);
        intent.putExtra("PROGRAM_TYPE_NAME", programTypeName);
        if (startFrom != null) {
            intent.putExtra("START_FROM", startFrom);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_program;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onLoginEvent can arrive at any point
        // in between.
        EventBus.getDefault().register(this);

        mPresenter = new BuyProgramPresenterImpl(this);
        setLifecycleListener(mPresenter);

        // A missing id reads as -1. Any id not above zero skips the load, which leaves the loading
        // view up and the details hidden.
        mProgramId = getIntent().getLongExtra("PROGRAM_ID", -1);
        mProgramName = getIntent().getStringExtra("PROGRAM_NAME");
        mProgramTypeName = getIntent().getStringExtra("PROGRAM_TYPE_NAME");
        mStartFrom = getIntent().getStringExtra("START_FROM");
        if (mStartFrom == null) {
            mStartFrom = "";
        }
        if (mProgramId > 0) {
            mPresenter.loadBuyInfo(mProgramId, mProgramName, mProgramTypeName);
        }
    }

    @Override
    public void showBuySuccess() {
        finish();
    }

    @Override
    public void showProgramInfo(ProgramInfo programInfo) {
        DplusEvents.reportSingleBuyExposure(mStartFrom);
        mLoadingView.setVisibility(View.GONE);
        mProgramInfo = programInfo;

        // The name from the intent is kept; the loaded name is used only as a fallback for reports
        // and for the payment screen when none was passed.
        if (TextUtils.isEmpty(mProgramName)) {
            mProgramName = programInfo.getProgramName();
        }

        mCopyRightTxt.setVisibility(View.VISIBLE);
        showVideoImage();
        showTitle();
        showExpireTime();
        showPrices();
        showVipButton();
        showCouponButton();
        // Starts in the non-discount state, which matches the member button: showVipButton has
        // just requested focus on it, and its focus handler also selects the normal code.
        showQrcode(false);
        showQrcodePrice(false);
    }

    @OnFocusChange(R.id.buy_p_vip_btn)
    public void onVipButtonFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            showQrcode(false);
            showQrcodePrice(false);
        }
    }

    /**
     * Moving focus between the two buttons swaps both the QR image and the price tip between the
     * normal and discount versions.
     */
    @OnFocusChange(R.id.buy_p_vip_coupon_btn)
    public void onCouponButtonFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            showQrcode(true);
            showQrcodePrice(true);
        }
    }

    private void showVideoImage() {
        if (mProgramInfo != null) {
            mVideoImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(mProgramInfo.getProgramPicUrl()).apply(
                    new RequestOptions().placeholder(PlaceholderUtils.createPlaceholderDrawable(this, 0xFF8A91A3))
                            .centerCrop()
            ).into(mVideoImg);
        } else {
            mVideoImg.setVisibility(View.INVISIBLE);
        }

    }

    private void showTitle() {
        if (mProgramInfo != null) {
            mTitleTxt.setVisibility(View.VISIBLE);
            mTitleTxt.setText(mProgramInfo.getProgramName());
            mTitleTxt.setSelected(true);
        } else {
            mTitleTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void showExpireTime() {
        if (mProgramInfo != null) {
            mExpireTxt.setVisibility(View.VISIBLE);
            mExpireTxt.setText(String.format(Locale.CHINA, "有效期：%s  (不限次观看)", mProgramInfo.getExpireTimeText()));
        } else {
            mExpireTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void showPrices() {
        if (mProgramInfo != null) {
            mPriceTxt.setVisibility(View.VISIBLE);
            mVipPriceTxt.setVisibility(View.VISIBLE);
            String vipPrice = formatPrice(mProgramInfo.getVipPrice());
            String normalPrice = formatPrice(mProgramInfo.getNormalPrice());

            mVipPriceTxt.setText(String.format("会员价：%s", vipPrice));
            mPriceTxt.setText(String.format("原价：%s", normalPrice));
            // ORs in the strike-through flag so the existing paint flags are kept and repeated
            // calls change nothing.
            mPriceTxt.setPaintFlags(mPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mPriceTxt.setVisibility(View.INVISIBLE);
            mVipPriceTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always two decimals with a point separator, e.g. 9.9f gives "9.90" and 30f gives "30.00".
     */
    private static String formatPrice(float price) {
        return String.format(Locale.CHINA, "%.2f", price);
    }

    private void showVipButton() {
        if (mProgramInfo != null) {
            mVipBtn.setVisibility(View.VISIBLE);
            mVipBtn.requestFocus();
            // The saving is the normal price minus the member price, e.g. 30.00 - 20.00 gives
            // "10.00". requestFocus runs on every refresh, so each refresh puts focus back on this
            // button.
            String save = formatPrice(mProgramInfo.getNormalPrice() - mProgramInfo.getVipPrice());
            mVipBtn.setText(String.format("开通会员省%s元", save));
        } else {
            mVipBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void showCouponButton() {
        // GONE rather than INVISIBLE, so the layout closes the gap when there is no discount. The
        // saving uses the discount price for the user's status: for a member, a normal price of
        // 30.00 and a member discount price of 15.00 show 15.00.
        if (mProgramInfo != null && mProgramInfo.isDiscount()) {
            mVipCouponBtn.setVisibility(View.VISIBLE);
            float save = this.mProgramInfo.getNormalPrice() - this.mProgramInfo.getNormalDiscountPrice();
            if (UserSession.isVip2()) {
                save = this.mProgramInfo.getNormalPrice() - this.mProgramInfo.getVipDiscountPrice();
            }
            mVipCouponBtn.setText(String.format("优惠券可抵扣%s元", formatPrice(save)));
        } else {
            mVipCouponBtn.setVisibility(View.GONE);
        }
    }

    private void showQrcode(boolean isDiscount) {
        if (mProgramInfo != null) {
            mQrcodeSpan.setVisibility(View.VISIBLE);
            String normalUrl = mProgramInfo.getQrcodeUrl();
            String picUrl = isDiscount ? mProgramInfo.getDiscountQrcodeUrl() : normalUrl;
            Glide.with(this).load(picUrl).apply(
                    new RequestOptions()
                            .placeholder(PlaceholderUtils.createPlaceholderDrawable(this, 0xFF8A91A3))
                            .fitCenter()
            ).into(mQrcodeImg);
        } else {
            mQrcodeSpan.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the amount from two flags: discount and member gives the member discount price,
     * discount alone the normal discount price, member alone the member price, and neither the
     * normal price. With mProgramInfo null the tip is left as it is.
     */
    private void showQrcodePrice(boolean isDiscount) {
        if (mProgramInfo != null) {
            float price;
            if (isDiscount && UserSession.isVip2()) {
                price = this.mProgramInfo.getVipDiscountPrice();
            } else if (isDiscount) {
                price = this.mProgramInfo.getNormalDiscountPrice();
            } else if (UserSession.isVip2()) {
                price = this.mProgramInfo.getVipPrice();
            } else {
                price = this.mProgramInfo.getNormalPrice();
            }
            String priceStr = String.format(Locale.CHINA, "%.2f", price);
            mQrcodePriceTxt.setText(VipPayTips.buildPayTip(priceStr, 36, false));
        }
    }

    @Override
    public void finishPurchase() {
        // The screen closes only when the success dialog is dismissed, whereas showBuySuccess
        // finishes at once.
        BuyProgramSuccessDialog dialog = new BuyProgramSuccessDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BuyProgramActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "BUY_SUCCESS");
    }

    @OnClick(R.id.buy_p_vip_btn)
    public void onVipBtnClicked(View view) {
        if (view.getId() == R.id.buy_p_vip_btn) {
            DplusEvents.reportSingleBuyJoinMember(mProgramName);
            PayActivity.startFromVideo(this, mProgramId, mProgramName, mProgramTypeName, "");
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter check runs before super.onBackPressed finishes the activity.
        mPresenter.checkBuyOnExit(BuyProgramActivity.this);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Member status may change on login, so each price-dependent part is redrawn. Passing the
        // coupon button's focus keeps the tip matched to whichever button has focus.
        showPrices();
        showVipButton();
        showQrcodePrice(mVipCouponBtn.hasFocus());
        showCouponButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same refresh as onLoginEvent, for a return to this screen such as coming back from
        // PayActivity.
        showPrices();
        showVipButton();
        showQrcodePrice(mVipCouponBtn.hasFocus());
        showCouponButton();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
