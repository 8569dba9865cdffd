/*
 * An on-screen keypad login by phone number and SMS code. Digits first build an 11-digit phone
 * number. Pressing verify with 11 digits switches to the code stage, requests a code and starts a
 * 60 s countdown that blocks resending. The sixth code digit triggers phoneLogin. On success it
 * stores the tokens and login type in SharedPrefs, then starts fetchBenefit and requestLoginInfo.
 * fetchBenefit always ends by calling fetchUserInfo, which saves the user info and phone, posts
 * the login events, requests VIP info and calls the dismiss callback. Detaching the view from its
 * window resets the input state and cancels the countdown.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.data.AuthCodeReq;
import com.lordara.video.search.data.AuthCodeResp;
import com.lordara.video.search.data.BenefitResp;
import com.lordara.video.search.data.LoginInfoReq;
import com.lordara.video.search.data.LoginInfoResp;
import com.lordara.video.search.data.PhoneLoginReq;
import com.lordara.video.search.data.PhoneLoginResp;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.bebefitReq;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginSohuEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginView extends ContentFrameView {
    private static String TAG = "PhoneLoginView";
    /**
     * The constructor's context; it is cast to BaseActivity to show the benefit dialog, and it is
     * also used for the channel lookup and toasts.
     */
    private Context hostContext;
    private TextView phoneNumberDisplay;
    private Button clearButton;
    private Button deleteButton;
    private Button verifyButton;
    /**
     * The "1" key, which takes focus when the code stage begins.
     */
    Button oneButton;
    private CountDownTimer countDownTimer;
    private boolean isCounting = false; // 控制倒计时状态的变量
    private boolean inVerifyStage = false; // 状态变量，标记当前是否处于输入验证码的阶段
    private String phoneNumber = ""; // 保存输入的手机号
    private String verifyCode = ""; // 保存输入的验证码
    /**
     * Called after the user-info request ends, whatever its outcome; login failures in phoneLogin
     * never call it.
     */
    private ActionListener dismissCallback;
    /**
     * Channel, device model and version code are filled in when the sixth code digit arrives and
     * passed to every login report; model and version keep their previous values if the lookup
     * throws.
     */
    private String channel = "";
    private String deviceModel = "";
    private int versionCode = 0;
    public PhoneLoginView(Context context) {
        super(context);
        this.hostContext = context;
        // refresh inflates the keypad into this view and wires its buttons, so the view is usable
        // as soon as it is constructed.
        refresh();
    }

    @Override
    protected void refresh() {
        inflate(getContext(), R.layout.view_phone_login, this);

        phoneNumberDisplay = findViewById(R.id.phone_number_display);
        clearButton = findViewById(R.id.clear_button);
        deleteButton = findViewById(R.id.delete_button);
        verifyButton = findViewById(R.id.verify_button);
        oneButton = (Button) findViewById(R.id.button_1);
        // 监听数字按钮，将数字按钮显示的数字整体显示在TextView上
        for (int i = 0; i <= 9; i++) {
            // Looks up button_0 to button_9 by resource name; each button's own text is what gets
            // appended, so the labels must be the digits.
            Button numberButton = findViewById(getResources().getIdentifier("button_" + i, "id", getContext().getPackageName()));
            numberButton.setOnClickListener(this::onDigitClicked);
        }

        // 监听清空按钮
        clearButton.setOnClickListener(this::onClearClicked);

        // 监听删除按钮
        deleteButton.setOnClickListener(this::onDeleteClicked);

        // 监听发送验证码按钮，点击后显示 "60s 后重新获取" 并开始倒计时
        verifyButton.setOnClickListener(this::onVerifyClicked);
    }

    private void onDigitClicked(View v) {
        Button button = (Button) v;
        appendInput(button.getText().toString());
    }

    private void onClearClicked(View v) {
        clearInput();
    }

    private void onDeleteClicked(View v) {
        deleteLastChar();
    }

    private void onVerifyClicked(View v) {
        sendCodeIfValid();
    }

    public void setOnDismissListener(ActionListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    // 如果用户在倒计时中再点击获取验证码,抑制功能
    private void sendCodeIfValid() {
        if (isCounting) {
            // 倒计时期间禁止重复点击
            return;
        }

        // Only the length needs checking: input comes solely from the keypad digits, and
        // appendInput stops at 11. For example, 10 digits show the toast and send no request.
        if (phoneNumber.length() == 11) {
            startCountdown();
        } else {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    //开始倒计时
    private void startCountdown() {
        //清空验证码
        verifyCode = "";
        isCounting = true;
        inVerifyStage = true; // 切换到验证码输入阶段

        if (oneButton != null) {
            oneButton.requestFocus();
        }

        // The disabled button and the isCounting guard in sendCodeIfValid together block a second
        // request until onFinish.
        verifyButton.setEnabled(false);
        // 清空当前输入
        phoneNumberDisplay.setText("");
        phoneNumberDisplay.setHint("请输入验证码"); // 切换提示

        //修改TextView输入框hint颜色
        phoneNumberDisplay.setHintTextColor(Color.parseColor("#ffffff"));
        //获取验证码
        getVerificationCode();

        // 启动倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每次倒计时更新按钮文本
                verifyButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // 倒计时结束后恢复按钮状态
                verifyButton.setEnabled(true);
                verifyButton.setText("获取验证码");
                // Only the resend block is lifted; inVerifyStage stays true, so the keypad keeps
                // editing the code.
                isCounting = false; // 重置倒计时状态
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.info(TAG, "onDetachedFromWindow");
        //清空变量内容
        isCounting = false;
        inVerifyStage = false;
        phoneNumber = "";
        verifyCode = "";
        //取消倒计时
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
    /**
     * 将用户输入的内容加入到TextView中，判断是否有手机号输入，和验证码输入阶段
     */
    private void appendInput(String input) {
        // In the code stage digits go to verifyCode, at most 6; otherwise they go to phoneNumber,
        // at most 11. Any further digits are ignored until delete or clear.
        if (inVerifyStage) {
            // 验证码输入阶段，限制最大长度为6
            if (verifyCode.length() < 6) {
                verifyCode += input;
                phoneNumberDisplay.setText(verifyCode);

                // 当验证码长度达到6位时，自动触发login方法
                if (verifyCode.length() == 6) {
                    channel = AppUtils.getChannel(hostContext);

                    // Lookup errors are swallowed so the login request is still sent.
                    try {
                        deviceModel = PropertyUtils.get("ro.product.model");
                        versionCode = PackageUtils.getVersionCode(getContext());
                    } catch (Exception e) {

                    }
                    phoneLogin(phoneNumber, verifyCode, channel);
                }
            }
        } else {
            // 电话号码输入阶段，限制最大长度为11
            if (phoneNumber.length() < 11) {
                phoneNumber += input;
                phoneNumberDisplay.setText(phoneNumber);
            }
        }
    }


    /**
     * Runs after the benefit request. The user is stored only when the code is "0000", the data is
     * a JSON object and the session is valid. Any success response then calls the dismiss
     * callback; on an error the callback runs before the toast.
     */
    public void fetchUserInfo(String accessToken) {
        UserInfoReq req = new UserInfoReq(accessToken);
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                UserInfoResp resp = (UserInfoResp) response;
                if ("0000".equals(resp.getCode())) {
                    if (resp.getData().isJsonObject()){

                        if (UserSession.isSessionValid()) {
                            UserSession.setUserInfo(resp);

                            // 保存手机号
                            try {
                                String phoneNumberA = phoneNumber;
                                if (phoneNumberA != null && !phoneNumberA.isEmpty()) {
                                    // Keeps the first 3 digits and everything from index 7 on:
                                    // 13812345678 becomes 138****5678. The emptiness check skips
                                    // this once a detach has reset phoneNumber to "".
                                    String maskedPhoneWhole = phoneNumberA.substring(0, 3) + "****" + phoneNumberA.substring(7);
                                    UserSession.saveLoginPhone(maskedPhoneWhole);
                                    UserSession.saveLoginPhoneWhole(phoneNumberA);
                                }

                                // This report runs only if saving the phone did not throw, since
                                // it shares the try block.
                                DplusEvents.reportLoginSuccess("手机号码方式登录成功", channel, deviceModel, versionCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 逻辑完成后才发送 LoginSohuEvent 事件
                            EventBus.getDefault().post(new LoginSohuEvent());
                            // 逻辑完成后才发送 LoginEvent 事件
                            EventBus.getDefault().post(new LoginEvent(null));
                            // the VIP info of the new login: its answer is stored and posted (UserSession.setVipInfo)
                            new VipInfoRequester().requestVipInfo(null);
                        }else{
                            ToastUtils.showLongToast("获取用户信息失败");
                        }
                    }

                } else {
                    ToastUtils.showLongToast(resp.getMsg() + "  获取用户信息失败！" + resp.getCode());
                }

                if (dismissCallback != null) {
                    dismissCallback.onAction();
                }
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                if (dismissCallback != null) {
                    dismissCallback.onAction();
                }
                ToastUtils.showLongToast("  获取用户信息失败！" + errorCode);
            }
        }, UserInfoResp.class);
    }

    /**
     * Sends the login record with login type "phone"; both outcomes are ignored.
     */
    private void requestLoginInfo(String accessToken) {
        LoginInfoReq req = new LoginInfoReq(accessToken, "phone",getContext());
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response){

            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error){

            }
        }, LoginInfoResp.class);
    }


    /**
     * Every branch calls fetchUserInfo exactly once, so the login chain always continues, whatever
     * the benefit outcome. When the list is non-empty, the first entry's description is reported
     * and shown in a dialog and a toast. fetchUserInfo starts before the dialog there.
     */
    private void fetchBenefit(String accessToken) {
        bebefitReq req = new bebefitReq(accessToken);
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                BenefitResp resp = (BenefitResp) response;

                if ("0000".equals(resp.getCode())) {
                    if (resp.getData() == null || resp.getData().isEmpty()) {
                        DplusEvents.reportGiftMemberCallback("本次未赠送  " + resp.getCode());
                        fetchUserInfo(accessToken);
                    } else {
                        fetchUserInfo(accessToken);
                        // 获取 Data 列表中的第一个元素
                        BenefitResp.Data firstData = resp.getData().get(0);
                        try {
                            String desc = firstData.getDesc();
                            DplusEvents.reportGiftMemberCallback(desc);
                            final LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance(desc, "赠送福利");
                            dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            // The cast requires hostContext to be a BaseActivity; if it is not,
                            // the exception is caught and printed, and no dialog or toast appears.
                            dialog.show(((BaseActivity) hostContext).getSupportFragmentManager(), "showActivateVipCardDialog");
                            Toast.makeText(hostContext, desc, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DplusEvents.reportGiftMemberCallback("本次未赠送 " + resp.getCode());
                    fetchUserInfo(accessToken);
                }
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                DplusEvents.reportGiftMemberCallback("访问接口失败：" + errorCode);
                fetchUserInfo(accessToken);
            }
        }, BenefitResp.class);
    }


    // 登录接口
    private void phoneLogin(String phone, String verifyCode, String channelLogin) {
        // A login counts as successful only when the code is "0000" and the data is a JSON object,
        // which is then parsed with Gson. Every other success response, and any HTTP error, gives
        // a toast and a failure report.
        PhoneLoginReq req = new PhoneLoginReq(phone, verifyCode, channelLogin);
        //登录指令
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                // 解析响应内容
                PhoneLoginResp resp = (PhoneLoginResp) response;

                try {
                    if ("0000".equals(resp.getCode())) {
                        // 检查 resp.getData() 的类型并进行相应的处理
                        if (resp.getData().isJsonObject()) {
                            JsonObject dataObject = resp.getData().getAsJsonObject();

                            // 解析实际的数据对象
                            Gson gson = new Gson();
                            PhoneLoginResp.Data data = gson.fromJson(dataObject, PhoneLoginResp.Data.class);

                            // 保存 token 和 refresh_token
                            SharedPrefs.getInstance().putString("accesstoken", data.getAccess_token());
                            SharedPrefs.getInstance().putString("refreshtoken", data.getRefresh_token());
                            //Token刷新时间戳初始化并保存
                            long currentTimeMillis = System.currentTimeMillis();
                            // Both refresh timestamps start at the same login moment.
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp", currentTimeMillis);
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp15", currentTimeMillis);
                            // 将登录标识成手机号登录 logintype=3
                            SharedPrefs.getInstance().putString("logintype", "3");
                            //过期时间，提前2分钟刷新Token
                            int expiresIn = data.getExpires_in();
                            // A positive lifetime is shortened by 120 s, e.g. 7200 → 7080; zero or
                            // negative falls back to 7000.
                            if (expiresIn > 0) {
                                // 如果返回的是有效时间，减去2分钟（120秒）
                                expiresIn = expiresIn - 120;
                            } else {
                                // 默认过期时间7000秒
                                expiresIn = 7000;
                            }
                            SharedPrefs.getInstance().putInt("expiresin", expiresIn);
                            ToastUtils.showShortToast("登录成功！");
                            // 调用 fetchBenefit 方法，会在方法执行后调用 fetchUserInfo
                            fetchBenefit(data.getAccess_token());
        
                            // 记录登录信息
                            requestLoginInfo(data.getAccess_token());
                        } else {
                            // resp.getData() 不是 JsonObject 类型，可能是其他类型的数据
                            Log.e(TAG, "Failed to parse response or missing data.");
                            ToastUtils.showLongToast(resp.getMsg() + "  登录失败！" + resp.getCode());
                            DplusEvents.reportLoginSuccess("手机号码方式登录失败  " + resp.getMsg() + "  " + resp.getCode(), channelLogin, deviceModel, versionCode);
                        }
                    } else {
                        ToastUtils.showLongToast(resp.getMsg() + "  登录失败！" + resp.getCode());
                        DplusEvents.reportLoginSuccess("手机号码方式登录失败  " + resp.getMsg() + "  " + resp.getCode(), channelLogin, deviceModel, versionCode);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing response: " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                // 请求出错时，更新 UI 显示错误信息
                Toast.makeText(hostContext, "登录失败！请检查验证码是否正确！" + errorCode, Toast.LENGTH_SHORT).show();
                DplusEvents.reportLoginSuccess("手机号码方式登录失败  " + errorCode, channelLogin, deviceModel, versionCode);
            }
        }, PhoneLoginResp.class);

    }

    /**
     * 清空输入
     */
    private void clearInput() {
        phoneNumberDisplay.setText("");
        if (inVerifyStage) {
            verifyCode = "";
        } else {
            phoneNumber = "";
        }
    }

    /**
     * 删除最后一位
     */
    private void deleteLastChar() {
        // Trims the last character on screen, then copies the screen text back into the current
        // stage's input, so the display is what both fields follow.
        String currentText = phoneNumberDisplay.getText().toString();
        if (!currentText.isEmpty()) {
            phoneNumberDisplay.setText(currentText.substring(0, currentText.length() - 1));
        }

        if (inVerifyStage) {
            verifyCode = phoneNumberDisplay.getText().toString();
        } else {
            phoneNumber = phoneNumberDisplay.getText().toString();
        }
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // Sends the current phoneNumber. The result only produces a toast; the countdown already
        // running is not stopped on failure.
        AuthCodeReq req = new AuthCodeReq(phoneNumber);
        req.execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                AuthCodeResp authCodeResp = (AuthCodeResp) response;
                if (authCodeResp.code.equals("0000")) {
                    Toast.makeText(getContext(), "验证码已发送到: " + phoneNumber, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), authCodeResp.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                super.onHttpError(requestId, errorCode, error);
                Toast.makeText(getContext(), "发送验证码失败： " + errorCode, Toast.LENGTH_SHORT).show();
            }
        }, AuthCodeResp.class);
    }

}
