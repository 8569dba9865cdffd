/*
 * Builds an about screen that shows the app version, the device model and a MAC address, and lets
 * the user check for an app update. When setup runs it also starts two background requests that
 * fill a record image, a QR code image and a phone number, falling back to bundled images and a
 * fixed number. A hidden version label appears after five quick taps on the root layout or five
 * quick MENU key presses; both inputs share one counter and timestamp. The update row shows a
 * spinner while VManager checks, then either opens an UpdateDialog or reports that no newer
 * version exists, and onStop cancels any check still running.
 */
package com.lordara.video.search.business.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.impl.PreCheckResultListener;
import com.lordara.base.version.listener.impl.PreVListener;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.base.update.UpdateDialog;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.io.File;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.history_about_version_txt)
    TextView mVersionTxt;
    @BindView(R.id.history_about_status_txt)
    TextView mStatusTxt;
    @BindView(R.id.history_about_loading)
    View mLoadingView;
    @BindView(R.id.history_about_right_arrow_img)
    ImageView mRightArrowImg;
    @BindView(R.id.history_about_update_span)
    TvRelativeLayout reTag;
    @BindView(R.id.history_version_txt)
    TextView mTvVersionFlavor;

    @BindView(R.id.history_about_modeltv)
    TextView mTvModel;
    @BindView(R.id.history_about_mactv)
    TextView mTvMac;

    /**
     * Shared by the root click listener and onKeyDown, so taps and MENU presses add to the same
     * count; lastClickTime holds the milliseconds of the previous counted input.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @BindView(R.id.about_root)
    TvFrameLayout tvFrameLayout;

    @BindView(R.id.tag1)
    ImageView ivRecord;

    @BindView(R.id.wechat_tag)
    ImageView ivQrcode;

    @BindView(R.id.about_phone)
    TextView tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts asynchronous requests whose callbacks set the images and phone text later,
        // independent of the rest of this setup.
        loadBackgrounds();
        //默认焦点
        reTag.requestFocus();
        // Used both for the visible version line and for the hidden label text.
        String versionName = PackageUtils.getVersionName(this);
        mVersionTxt.setText(String.format("当前版本：v%s", versionName));
        mStatusTxt.setText("更新版本");

        String model = PropertyUtils.get("ro.product.model");
        mTvModel.setText(model);
        String macEthernet = NetworkUtils.getEthernetMac(this) + "(有线)";
        // The suffix is appended before the comparison, so the Wi-Fi MAC is shown with a wireless
        // suffix only when getEthernetMac returns exactly the all-zero string; any other value,
        // including null, is shown as the wired address.
        String macShow = macEthernet.equals("00:00:00:00:00:00(有线)") ? NetworkUtils.getWifiMac(this) + "(无线)" : macEthernet;
        mTvMac.setText(macShow);

        // Idle state of the update row; showHint and onNo return to this same state after a check
        // finishes.
        mLoadingView.setVisibility(View.GONE);
        mRightArrowImg.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the label's space in the layout while hiding it until the five-input
        // gesture reveals it.
        mTvVersionFlavor.setVisibility(View.INVISIBLE);
        mTvVersionFlavor.setText(String.format("v%s/%s", versionName, "CJ_TOUCHNormalapp"));
        tvFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A gap over 1000 ms starts a new sequence; for example, taps at 0, 400, 900, 1700
                // and 2500 ms all count and the fifth shows the label, but a tap at 3600 ms would
                // reset to 1. A gap of exactly 1000 ms does not reset.
                if (currentTime - lastClickTime > 1000) {
                    clickCount = 0;
                }
                clickCount++;
                lastClickTime = currentTime;
                // Resetting after the reveal means another five quick inputs are needed to reach
                // this branch again.
                if (clickCount == 5) {
                    mTvVersionFlavor.setVisibility(View.VISIBLE);
                    clickCount = 0;
                }
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the tap-counting rule for the remote's MENU key; the key event is still passed
        // to the superclass so normal key handling is kept.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) {
                clickCount = 0;
            }
            clickCount++;
            lastClickTime = currentTime;
            if (clickCount == 5) {
                mTvVersionFlavor.setVisibility(View.VISIBLE);
                clickCount = 0;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStop() {
        // Cancels a check still in progress when the screen stops; pressing the update row again
        // starts a new one.
        VManager.getInstance().cancel();
        super.onStop();
    }

    @OnClick({R.id.history_about_policy})
    public void goToPolicy(View view) {
        LogUtils.d("AboutActivity", "goToPolicy");
        // Opens HistoryActivity at position 0 with the agreement flag set, which HistoryActivity
        // reads from these extras.
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("agreement", true);
        startActivity(intent);
    }

    @OnClick({R.id.history_about_update_span})
    public void onCheckUpdateClick(View view) {
        // Switches the row to its checking state; the row returns to idle only through showHint or
        // onNo.
        mStatusTxt.setText("正在检查新版本");
        mRightArrowImg.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        PreVListener vListener = new PreVListener(this) {
            @Override
            public void showHint(Activity activity, AppVInfo appVInfo, boolean isForce, File apkFile) {
                mStatusTxt.setText("更新版本");
                mRightArrowImg.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                // Overwrites minForceUpdateVersion with 1 on the received info before it is given
                // to the dialog, whatever isForce is.
                appVInfo.minForceUpdateVersion = 1;
                UpdateDialog updateDialog = new UpdateDialog(AboutActivity.this, appVInfo);
                updateDialog.show();
            }
        };

        // PreCheckResultListener forwards an available update to vListener; only the no-update
        // case is handled here.
        VManager.getInstance().check(new PreCheckResultListener(this, vListener) {
            @Override
            public void onNo(int errorCode) {
                mRightArrowImg.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mStatusTxt.setText("已是最新版本");
            }
        });
    }

    private void loadBackgrounds() {
        // Record image request: a non-empty URL is loaded through PlaceholderUtils' request
        // manager, otherwise the bundled image is used.
        BackgroundReq.ofAboutRecord().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object data) {
                // The cast relies on BackgroundResp.class being passed as the response type to
                // execute.
                BackgroundResp resp = (BackgroundResp) data;
                String bgUrl = resp.getBackgroundUrl();
                LogUtils.i("TAG", "recordBg onHttpSuccess: " + bgUrl);
                if (!TextUtils.isEmpty(bgUrl)) {
                    PlaceholderUtils.getRequestManager(getApplicationContext()).load(bgUrl).into(ivRecord);
                } else {
                    // A null or empty URL gets the same bundled image as the error path.
                    ivRecord.setImageResource(R.drawable.ic_about_yun1);
                }
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                LogUtils.i("TAG", "recordBg onHttpError: " + tag);
                ivRecord.setImageResource(R.drawable.ic_about_yun1);
            }
        }, BackgroundResp.class);

        // 二维码
        BackgroundReq.ofAboutContact().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object data) {
                // The contact response carries both the QR image URL and the phone text in its tag
                // field.
                BackgroundResp resp = (BackgroundResp) data;
                String bgUrl = resp.getBackgroundUrl();
                String phoneNUm = resp.getTagText();
                LogUtils.i("TAG", "qrcode onHttpSuccess: " + bgUrl);
                if (!TextUtils.isEmpty(bgUrl)) {
                    PlaceholderUtils.getRequestManager(getApplicationContext()).load(bgUrl).into(ivQrcode);
                } else {
                    ivQrcode.setImageResource(R.drawable.custom_qrcode1);
                }

                // A null or empty tag text falls back to the fixed number, the same one used on
                // error.
                if(!TextUtils.isEmpty(phoneNUm)){
                    tvPhone.setText(phoneNUm);
                }else{
                    tvPhone.setText("13000000000");
                }
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                // On failure both the QR code and the phone number take their fallbacks, so
                // neither stays blank.
                LogUtils.i("TAG", "qrcode onHttpError: " + tag);
                ivQrcode.setImageResource(R.drawable.custom_qrcode1);
                tvPhone.setText("13000000000");
            }
        }, BackgroundResp.class);
    }

}
