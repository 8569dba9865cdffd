/*
 * Gives each screen a shared shell and shared lifecycle handling. onCreate inflates a frame that
 * holds a back button and a content container, and places the subclass layout from getLayoutId
 * inside it. It then binds views, sets up the back button and handler, and calls initData last.
 * Start, resume, pause, stop and destroy are forwarded to an optional PageLifecycleListener. On
 * destroy it clears handler messages, cancels requests and unregisters the network receiver. That
 * receiver starts auth a few seconds after the device comes online, but only if the latest
 * agreement was accepted. Report names come from PageReportNames.
 */
package com.lordara.video.search.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.business.agreement.AgreementStore;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.log.UploadLogMenuManager;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The IHttpObserver callbacks are empty here, so subclasses override only the ones they use.
 */
public abstract class BaseActivity extends com.lordara.base.app.BaseActivity implements IHttpObserver {

    /**
     * Subclasses add request tags here. onDestroy cancels each of them, along with the requests
     * cancelled by passing this activity to RequestManager.
     */
    protected List<String> pendingRequestTags = new ArrayList<>();
    /**
     * Set in onCreate before initData runs, so subclasses can post to it from there. Its messages
     * arrive in onMessage.
     */
    protected Handler handler;

    /**
     * Static, so every BaseActivity instance shares it. It starts false, so the first connected
     * broadcast after the process starts counts as coming online.
     */
    private static boolean lastNetworkConnected;

    private UploadLogMenuManager keyEventLogger;
    private PrisonBreakMenuManager prisonBreakMenu;
    private ImageView mBtnBack;
    private PageLifecycleListener lifecycleListener;
    private String tag = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The shell is inflated without a parent because setContentView makes it the root.
        View ret = inflater.inflate(R.layout.activity_base_with_back, null);
        TvFrameLayout content = (TvFrameLayout) ret.findViewById(R.id.content_container);
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass has no content, and only the shell is shown.
        if (layoutId != 0) {
            // Inflating against the container with attachToRoot false gives the view the
            // container's layout params. It is then added explicitly.
            View contentView = inflater.inflate(layoutId, content, false);
            content.addView(contentView);
        }

        // The content must be set before ButterKnife.bind and initBackButton, because both look up
        // views in the activity's hierarchy.
        setContentView(ret);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onDestroy. Android throws if a receiver that was never
        // registered is unregistered, so the two calls must stay matched.
        registerReceiver(networkReceiver, filter);
        ButterKnife.bind(this);
        keyEventLogger = new UploadLogMenuManager();
        if ("waBoxLauncher".equals("CJ_TOUCHNormalapp")) {
            prisonBreakMenu = new PrisonBreakMenuManager(this);
        }

        handler = new ActivityHandler(this);
        initBackButton();
        // Called last, so the subclass already has bound views, a handler and a configured back
        // button.
        initData(savedInstanceState);
    }

    private void initBackButton() {
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        String channelValue = AppUtils.getChannel(this);
        AppLog.info(tag, "channelValue:" + channelValue);
        // The button is hidden only when the channel is non-null and its upper-cased form lacks
        // "TOUCH". For example, "box_touch" becomes "BOX_TOUCH" and keeps the button visible. A
        // null channel also shows it.
        if (channelValue != null && !channelValue.toUpperCase().contains("TOUCH")) {
            AppLog.info(tag, "channelValue: mBtnBack.setVisibility(View.GONE)");
            mBtnBack.setVisibility(View.GONE);
        } else {
            AppLog.info(tag, "channelValue: mBtnBack.setVisibility(View.VISIBLE)");
            mBtnBack.setVisibility(View.VISIBLE);
            if (mBtnBack != null) {
                mBtnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackClicked();
                    }
                });
            }
        }
    }

    /**
     * The default behaviour is the system back. Subclasses can override this to change what the
     * on-screen back button does.
     */
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void setBackButtonVisible(boolean visible) {
        if (mBtnBack != null) {
            mBtnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //设置生命周期回调
    protected void setLifecycleListener(PageLifecycleListener listener) {
        // Only one listener is held, so a later call replaces the earlier one. Passing null stops
        // the forwarding.
        lifecycleListener = listener;
    }

    @Override
    protected void onDestroy() {
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
        // Passing null removes every pending message and callback. This includes the delayed auth
        // check posted by networkReceiver, so none of them run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        cancelRequests();
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private void cancelRequests() {
        RequestManager.getInstance().cancelRequest(BaseActivity.this);
        for (int i = 0; i < pendingRequestTags.size(); i++) {
            String tag = pendingRequestTags.get(i);
            RequestManager.getInstance().cancelRequest(tag);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to the log menu first, then dispatch continues normally with an
        // unchanged result.
        keyEventLogger.handleKeyEvent(event);
        if (prisonBreakMenu != null) {
            prisonBreakMenu.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected String getActivityName() {
        // Registered pages return their name. All others return the fixed marker "do_not_report".
        if (isReporterPage()) {
            String name = PageReportNames.getPageName(getClass());
            if (name == null) {
                throw new IllegalStateException("需要上报曝光事件的页面需要在PageReportName类中设置名称");
            } else {
                return name;
            }
        } else {
            return "do_not_report";
        }
    }

    @Override
    protected boolean isReporterPage() {
        // The lookup uses the runtime class. A subclass of a registered activity counts as a
        // reporter page only if it is registered itself.
        String pageName = PageReportNames.getPageName(getClass());
        return !TextUtils.isEmpty(pageName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
        // The shared window progress view is restored here and hidden with a delay in onPause, so
        // it follows whichever activity is in the foreground.
        MainApplication.getWindowProgressView().restore();
        AigearHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
        MainApplication.getWindowProgressView().hideDelayed();
        AigearHelper.onActivityStarted(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
        super.onStop();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 提供xml布局
     *
     * @return 返回xml资源id
     */
    protected abstract int getLayoutId();

    @Override
    public void onHttpSuccess(String id, Object response) {

    }

    @Override
    public void onHttpError(String id, int code, HttpError httpError) {

    }

    private static class ActivityHandler extends Handler {

        /**
         * The soft reference keeps the handler from holding the activity in memory. Once the
         * activity is collected, its messages are dropped.
         */
        SoftReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }

    }

    /**
     * Does nothing by default. Subclasses override it to receive messages sent through handler.
     */
    protected void onMessage(Message msg) {
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean currNetwork = NetworkUtils.isNetworkConnected(context);
            // Only an offline-to-online transition schedules the check. Repeated connected
            // broadcasts while already online do not.
            if (!lastNetworkConnected && currNetwork) {
                // The check runs after a 5000 ms delay. Because it is posted on handler, onDestroy
                // cancels it if the activity goes away first.
                handler.postDelayed(() -> checkAuthWhenOnline(context), 5 * 1000L);
            }

            lastNetworkConnected = currNetwork;
        }

        private void checkAuthWhenOnline(Context context) {
            // The connection is checked again because it may have dropped during the delay. Auth
            // also waits until the latest agreement has been accepted.
            if (!NetworkUtils.isNetworkConnected(context)) {
                return;
            }

            if (!AgreementStore.getInstance().isAgreedLatest()) {
                return;
            }

            AuthManager.getInstance().initSohuAuth();

        }
    };

}
