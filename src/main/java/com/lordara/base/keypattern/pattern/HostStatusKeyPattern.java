/*
 * A hidden dialog for choosing the host environment the app runs against. On a match it shows the
 * current status from RequestManager, with one button each for 0, 1 and 2. Choosing 0 or 1
 * switches at once through BaseApplicationLike.changeHostStatus. Choosing 2 opens a password
 * dialog; the password is checked by VerifyTestHostReq on the cache thread, and the switch happens
 * only on HTTP 200. Choosing the current status just shows a toast.
 */
package com.lordara.base.keypattern.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.host.VerifyTestHostParam;
import com.lordara.base.host.VerifyTestHostReq;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class HostStatusKeyPattern extends KeyPattern {
    public static final String TAG = "HostStatusKeyPattern";


    public HostStatusKeyPattern() {
        // The pattern is the result of TranslationUtils.aesCipherStr on a string resource. It is
        // read once at construction, so the application context must already be available.
        super(TranslationUtils.aesCipherStr(false, BaseApplicationLike.getContext().getString(R.string.kp_host_status), 32));
    }

    @Override
    public void onMatch(Activity activity) {
        // Checked before building a dialog on the activity.
        if (activity == null || activity.isFinishing()) {
            L.w(TAG, "It can't show the dialog of change host state, beacuse of activity is null or finishing!");
            return;
        }
        int hostStatus = RequestManager.getInstance().getHostStatus();
        String statusDes = getStatusDes(hostStatus);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        // 0：正式，1：开发，2：测试
        builder.setTitle("App运行环境选择").setMessage("当前App运行环境 ：" + statusDes)
                .setPositiveButton("正式", new ChangeStateListener(0))
                .setNegativeButton("开发", new ChangeStateListener(1))
                .setNeutralButton("测试", new ChangeStateListener(2, activity))
                .setCancelable(false).show();
    }

    /**
     * Any value other than 1 or 2 gets the 正式 label, e.g. 5 gives "正式".
     */
    static String getStatusDes(int hostStatus) {
        switch (hostStatus) {
            case 1:
                return "开发";
            case 2:
                return "测试";
            default:
                return "正式";
        }
    }

    /**
     * Holds the target status; only the listener for status 2 receives the activity, because only
     * that branch opens another dialog.
     */
    private static class ChangeStateListener implements DialogInterface.OnClickListener {
        int mHostStatus;
        /**
         * A weak reference, so the listener doesn't keep the activity alive. It is null for
         * statuses 0 and 1 and is read only in the status-2 branch.
         */
        WeakReference<Activity> mActivity;

        ChangeStateListener(int hostStatus) {
            mHostStatus = hostStatus;
        }

        ChangeStateListener(int hostStatus, Activity activity) {
            mHostStatus = hostStatus;
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            int currentHot = RequestManager.getInstance().getHostStatus();
            // Choosing the current status sends no request and changes nothing.
            if (currentHot == mHostStatus) {
                Toast.makeText(BaseApplication.getContext(), "当前App运行环境已经是<< "
                        + getStatusDes(mHostStatus) + " >> , 无需切换！", Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                return;
            }
            // Statuses 0 and 1 switch without a password; status 2 goes through verification.
            if (mHostStatus != 2) {
                dialogInterface.dismiss();
                changeHostStatus(mHostStatus);
            } else {
                // get() may return null if the activity has been collected; showTestDialog then
                // returns without showing anything.
                showTestDialog(mActivity.get());
            }
        }

        void changeHostStatus(@HttpConstant.HostStatus int hostStatus) {
            BaseApplicationLike.changeHostStatus(hostStatus);
        }

        void showTestDialog(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final EditText editText = new EditText(activity);
            editText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.black));
            editText.setHint("请输入密码");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("切换测试环境").setView(editText);
            builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Trimmed, so input made only of whitespace counts as empty.
                    final String pwd = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(activity.getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shown on the UI thread before the blocking request starts.
                    final ProgressDialog progressDialog = getProgressDialog();
                    progressDialog.show();
                    // executeSyn blocks, so the request runs on a cache thread and not on the UI
                    // thread.
                    BaseApplicationLike.runOnCacheThread(new Runnable() {
                        @Override
                        public void run() {
                            VerifyTestHostReq req = new VerifyTestHostReq();
                            req.setParamObject(new VerifyTestHostParam(pwd));
                            final SimpleHttpResponse response = req.executeSyn(String.class);
                            // 让该对话框显示至少一秒钟左右
                            SystemClock.sleep(1000);
                            // Dismissing the dialog and showing toasts have to go back to the UI
                            // thread.
                            BaseApplicationLike.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Only HTTP 200 switches the status, which is always 2 in this
                                    // branch; any other status code is reported as a wrong
                                    // password.
                                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        Toast.makeText(activity.getApplicationContext(), "App切换测试环境成功！", Toast.LENGTH_SHORT).show();
                                        changeHostStatus(mHostStatus);
                                    } else {
                                        Toast.makeText(activity.getApplicationContext(), "密码错误！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }

                // Not cancellable, so it stays up until the UI-thread runnable dismisses it.
                private ProgressDialog getProgressDialog() {
                    ProgressDialog progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
                    progressDialog.setMessage("验证密码中，请您稍等...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setOnCancelListener(null);
                    return progressDialog;
                }
            }).show();
        }
    }
}
