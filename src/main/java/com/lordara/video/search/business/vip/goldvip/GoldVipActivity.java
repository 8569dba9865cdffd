/*
 * Shows the gold-membership screen: on each start it requests the membership content, then binds
 * the background, status texts, button label and the claim history from the reply. The two
 * request-id fields let the shared HTTP callbacks tell the content reply from the QR-code reply. A
 * status of 1 also fires the QR request and makes the button open the QR dialog. While receivable
 * is false, the button opens the purchase page instead.
 */
package com.lordara.video.search.business.vip.goldvip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.GoldVipReceiveReq;
import com.lordara.video.search.data.GoldVipReceiveResp;
import com.lordara.video.search.data.GoldVipReq;
import com.lordara.video.search.data.GoldVipResp;
import com.lordara.video.search.data.bean.GoldVipRecordsBean;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.error.HttpError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoldVipActivity extends BaseActivity {

    @BindView(R.id.test)
    ViewGroup root;

    @BindView(R.id.gold_vip_bg)
    ImageView mBg;
    @BindView(R.id.gold_vip_button)
    Button mButton;

    @BindView(R.id.gold_vip_date)
    TextView mDate;
    @BindView(R.id.gold_vip_month)
    TextView mMonth;

    @BindView(R.id.gold_vip_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.gold_vip_loading)
    ViewGroup mLoading;

    /**
     * These are the tags returned by execute; onHttpSuccess and onHttpError compare the incoming
     * tag against them to route each reply.
     */
    private String contentRequestId;
    private String receiveRequestId;
    // 是否可以领取
    private boolean receivable = false;
    // 二维码图片
    private String qrCodeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_vip;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The overlay stays up until the background image settles or the content request fails.
        // onStart runs again each time the screen returns to the foreground, so the content is
        // fetched again, for example after coming back from the purchase page.
        showLoading(true);
        mLoading.setBackgroundResource(R.drawable.bg_home);
        contentRequestId = new GoldVipReq().execute(this, GoldVipResp.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests registered for this activity so no callback arrives while it is
        // hidden; the next onStart issues a fresh content request.
        RequestManager.getInstance().cancelRequest(this);
    }

    @OnClick(R.id.gold_vip_button)
    public void onClick(View v) {
        DplusEvents.reportArtMemberButtonClick(mButton.getText().toString());
        // qrCodeUrl is set only when the QR request succeeds, so a click before that reply hands
        // the dialog a null URL and no code is loaded.
        if (receivable) {
            //二维码弹窗
            GoldVipDialog goldVipDialog = new GoldVipDialog(this);
            goldVipDialog.setQrCodeUrl(qrCodeUrl);
            goldVipDialog.show();
        } else {
            // 购买页
            startActivity(PayActivity.createIntent(this, getActivityName() + ""));
        }
    }


    @Override
    public void onHttpSuccess(String reqTag, Object response) {
        if (response == null) return;
        if (reqTag.equals(contentRequestId)) {
            bindVipInfo((GoldVipResp) response);
        } else if (reqTag.equals(receiveRequestId)) {
            // 二维码请求返回
            GoldVipReceiveResp vipResp = (GoldVipReceiveResp) response;
            qrCodeUrl = vipResp.getQrcode();
        }
    }

    @Override
    public void onHttpError(String reqTag, int errorCode, HttpError httpError) {
        // Any tag other than the content request is logged as the QR request.
        String requestTag = (reqTag.equals(contentRequestId) ? "内容" : "二维码");
        L.e("GoldVipActivity", requestTag + "请求出错：" + errorCode + "\t" + httpError);
        // Only a content failure hides the overlay; a QR failure leaves the screen as it is and
        // qrCodeUrl unchanged.
        if (reqTag.equals(contentRequestId)) {
            showLoading(false);
        }
    }

    /**
     * The background load starts first because that load, not this method, hides the loading
     * overlay. A status other than 0 or 1 changes neither the texts nor receivable.
     */
    private void bindVipInfo(GoldVipResp vipResp) {

        // 设置背景
        loadBackground(vipResp.getBackground());
        // 0 购买  1 领取二维码
        if (vipResp.getStatus() == 1) {
            // 可领取
            receivable = true;
            // This request is sent only for status 1; its reply fills qrCodeUrl for the dialog.
            receiveRequestId = new GoldVipReceiveReq().execute(this, GoldVipReceiveResp.class);
            // 领取日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // expire is in seconds, so it is scaled to milliseconds before formatting: 90 becomes
            // 90000.
            String date = sdf.format(new Date(vipResp.getExpire() * 1000L));
            mDate.setText(String.format("领取截止日期：%s", date));
            mDate.setVisibility(View.VISIBLE);

            // 可领取的个数
            mMonth.setText(String.format("您有 %s 个月的爱奇艺黄金会员待领取", vipResp.getMonthNum()));
            // 按钮状态
            mButton.setText("立即领取");

        } else if (vipResp.getStatus() == 0) {
            // 不可领取
            receivable = false;

            mDate.setVisibility(View.GONE);

            mMonth.setText("买哇视频会员即送等时长爱奇艺黄金会员");

            // 按钮状态
            mButton.setText("立即购买");
        }

        mButton.requestFocus();

        // 领取记录
        List<GoldVipRecordsBean> list = vipResp.getRecords();
        // A null or empty history hides the list. Otherwise each bind sets a new adapter, which
        // keeps at most five entries.
        if (list == null || list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setAdapter(new GoldVipRecordsAdapter(list));
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    // 获取黄金会员背景图片并显示
    private void loadBackground(String url) {
        // With no URL there is nothing to wait for, so the overlay is hidden at once and the
        // current background is kept.
        if (StringUtils.isBlank(url)) {
            showLoading(false);
            return;
        }
        // Both callbacks hide the overlay; a failed load falls back to the bundled default
        // background.
        PlaceholderUtils.getRequestManager(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mBg.setImageDrawable(resource);
                showLoading(false);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mBg.setImageResource(R.drawable.bg_default_gold_vip);
                showLoading(false);
            }
        });
    }

    private void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
