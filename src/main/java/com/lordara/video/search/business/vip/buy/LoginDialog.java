/*
 * Blurred login dialog that offers two login views in one container: a QR-code view and a phone
 * view, only one of them visible at a time. onCreate binds the views, shows a loading overlay that
 * is hidden 1 s later, and wires imageViewWechatButton and imageViewPhoneButton. Focus or a click
 * on either button swaps the visible login view and recolors the four labels. Each login view's
 * dismiss listener calls finishLogin, which either opens PayActivity and dismisses 2 s later or
 * dismisses at once. Each dismissal posts a LoginDismissEvent before the dialog closes.
 */
package com.lordara.video.search.business.vip.buy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.data.event.LoginDismissEvent;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.widget.dialog.BlurDialog;

import org.greenrobot.eventbus.EventBus;

public class LoginDialog extends BlurDialog {
    @BindView(R.id.wechat)
    ImageView imageViewWechatButton;
    @BindView(R.id.phone)
    ImageView imageViewPhoneButton;
    @BindView(R.id.login_loading_view)
    View mLoadingView;
    @BindView(R.id.login_tips)
    ImageView mTipsView;
    @BindView(R.id.login_kind)
    TvConstraintLayout tvConstraintLayout;
    @BindView(R.id.iv_login_qr)
    ImageView mQrcodeImg;
    @BindView(R.id.login_btn_back)
    ImageView ivBack;
    @BindView(R.id.login_qrcode_scanning)
    ScanningQRCodeView mScanningQRCodeView;
    @BindView(R.id.login_tv1)
    TextView tv1;
    @BindView(R.id.login_tv2)
    TextView tv2;
    @BindView(R.id.login_tv3)
    TextView tv3;
    @BindView(R.id.login_tv4)
    TextView tv4;
    @BindView(R.id.tag)
    ImageView ivTag;

    private String hintText="";
    private int retryCount = 0;

    /**
     * Used to read the channel, to construct both login views, and cast to Activity for
     * PayActivity.startFromVideo. Every constructor receives an Activity, so the cast holds.
     */
    protected Context activity;
    /**
     * When true, finishLogin opens PayActivity and dismisses 2 s later. Both two-argument
     * constructors assign it.
     */
    private boolean openPayOnDismiss =false;

    public LoginDialog(Activity activity,boolean openPayOnDismiss) {
        super(activity);
        this.activity =activity;
        this.openPayOnDismiss=openPayOnDismiss;
    }
    public LoginDialog(boolean openPayOnDismiss,Activity activity) {
        super(activity);
        this.activity =activity;
        this.openPayOnDismiss=openPayOnDismiss;
    }
    /**
     * Dismisses directly after login, without opening PayActivity.
     */
    public LoginDialog(Activity activity) {
        this(activity, false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_dialog);
        // Must run right after setContentView, because every @BindView field used below is null
        // until it does.
        ButterKnife.bind(this);
        showLoading();
        String cn = AppUtils.getChannel(activity);
        // The back button is shown only when the channel name, upper-cased, contains "TOUCH". For
        // example, "touch_pad" qualifies. A null channel leaves the button hidden.
        if(cn!=null&&cn.toUpperCase().contains("TOUCH")){
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        // Hides the loading overlay after a fixed 1000 ms, whether or not the login views have
        // finished loading.
        new Handler(Looper.getMainLooper()).postDelayed(this::hideLoadingDelayed, 1000L);

        // Passes focus on from ivTag to the phone button, so focus never rests on the tag.
        ivTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    imageViewPhoneButton.requestFocus();
                }
            }
        });

        // Clears the container so that it holds only the two login views added below.
        tvConstraintLayout.removeAllViews();
        final PhoneLoginView phoneLoginView = new PhoneLoginView(activity);
        phoneLoginView.setOnDismissListener(new ActionListener() {
            @Override
            public void onAction() {
                finishLogin();
            }
        });
        final QrCodeLoginView qrCodeLoginView = new QrCodeLoginView(activity);
        qrCodeLoginView.setOnDismissListener(new ActionListener() {
            @Override
            public void onAction() {
                finishLogin();
            }
        });

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        phoneLoginView.setLayoutParams(layoutParams);
        // The phone view starts invisible and the QR view visible. This matches the initial focus
        // and selection given to imageViewWechatButton.
        phoneLoginView.setVisibility(View.INVISIBLE);
        qrCodeLoginView.setLayoutParams(layoutParams);
        tvConstraintLayout.addView(phoneLoginView);
        tvConstraintLayout.addView(qrCodeLoginView);

        // Focus is requested before the focus listener is attached, so this initial focus does not
        // run the listener. The labels keep their layout colours until focus changes.
        imageViewWechatButton.requestFocus();
        imageViewWechatButton.setSelected(true);
        imageViewWechatButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("#LoginDialog", "hasFocus");
                    imageViewPhoneButton.setSelected(false);
                    tv1.setTextColor(Color.parseColor("#8D4932"));
                    tv2.setTextColor(Color.parseColor("#8D4932"));
                    tv3.setTextColor(Color.parseColor("#FFFFFF"));
                    tv4.setTextColor(Color.parseColor("#FFFFFF"));
                    if (phoneLoginView != null) {
                        phoneLoginView.setVisibility(View.INVISIBLE);
                    }
                    if (qrCodeLoginView != null) {
                        qrCodeLoginView.setVisibility(View.VISIBLE);
                    }

                } else {
                    imageViewWechatButton.setSelected(false);
                    tv1.setTextColor(Color.parseColor("#FFFFFF"));
                    tv2.setTextColor(Color.parseColor("#FFFFFF"));
                    tv3.setTextColor(Color.parseColor("#8D4932"));
                    tv4.setTextColor(Color.parseColor("#8D4932"));
                    if (qrCodeLoginView != null) {
                        qrCodeLoginView.setVisibility(View.INVISIBLE);
                    }
                    if (phoneLoginView != null) {
                        phoneLoginView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Clicking repeats the focus-gained state. It covers touch input, where a click may not
        // move focus.
        imageViewWechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewWechatButton.setSelected(true);
                imageViewPhoneButton.setSelected(false);
                tv1.setTextColor(Color.parseColor("#8D4932"));
                tv2.setTextColor(Color.parseColor("#8D4932"));
                tv3.setTextColor(Color.parseColor("#FFFFFF"));
                tv4.setTextColor(Color.parseColor("#FFFFFF"));
                if (phoneLoginView != null) {
                    phoneLoginView.setVisibility(View.INVISIBLE);
                }
                if (qrCodeLoginView != null) {
                    qrCodeLoginView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The reverse of the click above: the phone view is shown, the QR view hidden, and tv3 and
        // tv4 take the highlight colour.
        imageViewPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewWechatButton.setSelected(false);
                imageViewPhoneButton.setSelected(true);
                tv1.setTextColor(Color.parseColor("#FFFFFF"));
                tv2.setTextColor(Color.parseColor("#FFFFFF"));
                tv3.setTextColor(Color.parseColor("#8D4932"));
                tv4.setTextColor(Color.parseColor("#8D4932"));
                if (qrCodeLoginView != null) {
                    qrCodeLoginView.setVisibility(View.INVISIBLE);
                }
                if (phoneLoginView != null) {
                    phoneLoginView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideLoadingDelayed() {
        hideLoading();
    }

    @Override
    public void show() {
        super.show();
    }

    public void finishLogin(){
        try {
            // When true, PayActivity starts at once and the dialog stays up for 2000 ms on the
            // calling thread's looper before dismissing.
            if(openPayOnDismiss){

                PayActivity.startFromVideo((Activity) activity, 1L, "", "","");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },2*1000);
            }else{
                dismiss();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void dismiss() {
        // Posted on every dismissal, including the delayed one from finishLogin, and before
        // super.dismiss.
        EventBus.getDefault().post(new LoginDismissEvent());
        super.dismiss();
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

}
