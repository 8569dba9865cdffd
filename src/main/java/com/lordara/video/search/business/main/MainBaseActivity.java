/*
 * Runs the main TV screen: a left navigation column whose items map to ViewPager pages, a top bar,
 * a clock, and a background image that follows the selected page. initData reads a NaviResp from
 * the launching Intent, builds the navigation list, pager adapter and presenter, then
 * initNavigationState picks the start page and focuses its nav item; dispatchKeyEvent drops keys
 * until the ready flag turns on a second later. Focusing a nav item sets currentIndex, and the
 * page switch follows 200 ms later through message 1 in onMessage. Page callbacks onShow, onReset
 * and onHide lock or unlock the nav column and debounce a background refresh, which loads images
 * through Glide and drops stale ones by checking a position tag on ivMainBg. Back-key exit paths,
 * login and sign-in events, a five-minute session check and a 15-second clock tick run alongside.
 */
package com.lordara.video.search.business.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.HotPatchManager;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.version.VManager;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.base.update.UpdateCheckListener;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.business.main.dialog.AdvertisementDialog;
import com.lordara.video.search.business.main.dialog.BindPhoneDialog;
import com.lordara.video.search.business.main.dialog.ExitDialog;
import com.lordara.video.search.business.main.nav.NavItemAnimator;
import com.lordara.video.search.business.main.nav.NavigationLayout;
import com.lordara.video.search.business.main.preview.LayoutPrevActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.main.top.TopBar;
import com.lordara.video.search.business.task.LoginBackgroundDialog;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.business.task.dialog.FirstSignDialog;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.data.AppExitReportReq;
import com.lordara.video.search.data.AppExitReportResp;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.PlayPolicyReq;
import com.lordara.video.search.data.PlayPolicyResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.data.bean.NaviItem;
import com.lordara.video.search.data.event.CheckUpdateEvent;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.ScrollTopEvent;
import com.lordara.video.search.data.event.SelectAppEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.data.event.TryToStopVideoEvent;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.service.log.LogService;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.CouponListRequester;
import com.lordara.video.search.utils.request.VipActivityRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description ：主界面
 */
public abstract class MainBaseActivity extends BaseActivity implements MainCallback, MainContract.MainView {

    private static final String TAG = "MainActivity";
    /**
     * Filled by loadTopBackground on success and read only there, to load the image into ivTop.
     */
    private String topBgUrl;
    /**
     * Hidden by onShow when a page expands and the nav column locks, and shown again by onReset.
     */
    @BindView(R.id.status_bar_layout)
    View mStatusBarLayout;
    @BindView(R.id.container)
    TvFrameLayout mContainerLayout;
    @BindView(R.id.iv_main_bg)
    ImageView ivMainBg;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.navigation_layout)
    NavigationLayout mNavigationLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.record_number)
    ImageView ivTop;
    /**
     * Shows HH:mm and is refreshed every 15 s by updateTimeRunnable on uiHandler.
     */
    @BindView(R.id.clock_view)
    TextView tvTime;
    /**
     * True from onResume until onPause. showBindPhoneDialog and showMainDialog do nothing while it
     * is false.
     */
    protected boolean resumed;
    private MainAdapter adapter;
    /**
     * Kept separate from uiHandler and the base handler so onDestroy can remove the keep-alive
     * chain on its own.
     */
    private Handler keepAliveHandler = new Handler();
    /**
     * Read by setupViewPager when it builds the adapter. onNewIntent overwrites it even when it
     * returns early.
     */
    private String startFrom = "";

    /**
     * 背景图地址
     */
    private String currentBgUrl;

    /**
     * Position of the selected nav item and pager page. Nav focus, onPageSelected and
     * resolveStartIndex write it, and most focus and background code reads it.
     */
    protected int currentIndex = 0;
    /**
     * Stays null when initData returns early. onNewIntent then returns early as well.
     */
    private NaviResp naviResp;
    /**
     * Drives only the clock loop in updateTimeRunnable.
     */
    private Handler uiHandler = new Handler();
    private MainContract.Presenter presenter;

    /**
     * Slides the nav column in through show() in onReset and out through hide() in onShow.
     */
    private NavItemAnimator navAnimator;
    /**
     * Both are cast to AnimationSet, so their animation resources must have a set as root.
     * switchPage uses fadeOutAnimation's duration to time clearBgRunnable.
     */
    private AnimationSet fadeInAnimation;
    private AnimationSet fadeOutAnimation;

    /**
     * Created in the first onResume. Until then onLoginEvent skips the VIP activity fetch.
     */
    private VipActivityRequester loginHelper;

    /**
     * Becomes true once focusPage actually requests focus on a page view. restoreFocusIfPending
     * acts only while it is false, so the first ready page takes focus once. onNewIntent clears it
     * so the redirected page can take focus.
     */
    private boolean focusRequested;
    /**
     * True between a nav item gaining focus and the delayed page switch. onKeyDown swallows
     * DPAD_DOWN in that window so focus cannot drop into a page that has not been switched in yet.
     */
    private boolean navFocusPending = false;
    /**
     * Set true 1000 ms after initNavigationState. No shown code sets it back to false.
     */
    private boolean ready = false;

    /**
     * Created lazily by getRecycledViewPool and handed to every page that asks for it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Taken from naviResp.getDefFocus() in resolveStartIndex. onNewIntent uses it when the intent
     * carries NaviDefault.
     */
    private int defaultFocusIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // 不保存实例状态
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Opts into the base class permission request. onPermissionResult reacts to the storage grant.
     */
    @Override
    protected boolean isRequestPermission() {
        return true;
    }

    /**
     * Handles a new intent while the activity is alive and may redirect to another tab. Example:
     * NaviName resolves to 3 while currentIndex is 1, so the tab switches. If it resolves to 1, or
     * to a negative position, the intent is ignored unless NaviDefault is set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startFrom = intent.getStringExtra("startFrom");
        if (naviResp == null) {
            return;
        }
        int pos;
        boolean isNaviDefault = intent.getBooleanExtra("NaviDefault", false);
        if (isNaviDefault) {
            pos = defaultFocusIndex;
        } else {
            String naviName = intent.getStringExtra("NaviName");
            pos = naviResp.getPosition(naviName);
        }
        if (pos >= 0 && (isNaviDefault || pos != currentIndex)) {
            // resolveStartIndex reads NaviName through getIntent(), so the new intent must be
            // stored before initNavigationState runs.
            setIntent(intent);
            // returnFocusToNavigation(false) unlocks the nav column without its own delayed nav
            // focus. Both initNavigationState's nav focus and the focusPage below are posted with
            // a 100 ms delay, and the focusPage is posted later, so it runs last and the page ends
            // up focused.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    returnFocusToNavigation(false);
                    focusRequested = false;
                    initNavigationState();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusPage(currentIndex);
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Runs once at creation. The order below matters: nav data, top bar and pager must exist
     * before the presenter starts and before initNavigationState activates an item and switches
     * pages.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButtonVisible(false);
        // Auth starts only when online. The offline case gets the toast below instead.
        if (NetworkUtils.isNetworkConnected(this)) {
            AuthManager.getInstance().initSohuAuth();
        }

        // Removing before posting keeps a repeated call from running two clock loops.
        uiHandler.removeCallbacks(updateTimeRunnable);
        uiHandler.post(updateTimeRunnable);
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showLongToast("请先连接网络");
        }
        navAnimator = new NavItemAnimator(mNavigationLayout);
        // If the intent carries no usable NaviResp, everything below is skipped, including
        // EventBus registration, the adapter and the presenter. Only the clock keeps running.
        naviResp = getIntent().getParcelableExtra("NaviResp");
        if (naviResp == null || naviResp.navi == null || naviResp.navi.isEmpty()) {
            AppLog.debug(getActivityName(), "NaviResp is null !");
            return;
        }
        // Subclasses can reshape the data here before any view uses it.
        naviResp = transformNaviResp(naviResp);
        startFrom = getIntent().getStringExtra("startFrom");
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // 检查升级
        if (SharedPrefs.getInstance().getBoolean("OldUser", false)) {
            // Runs only from the second launch on, because OldUser is written as true a few lines
            // below.
            VManager.getInstance().check(new UpdateCheckListener(this));
        }
        HotPatchManager.requestHotpatch(this); // 热补丁
        LoginBackgroundDialog.hideLoading();
        // Stores the decode choice under isSoftServer when the request succeeds.
        requestPlayPolicy();
        fadeInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.launcher_alpha_in);
        fadeOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.launcher_alpha_out);

        bindNavigationData();
        setupTopBar();
        setupViewPager();
        presenter = new MainActivityPresenter(this, this);
        setLifecycleListener((MainActivityPresenter) presenter);
        presenter.init();
        SharedPrefs.getInstance().putBoolean("OldUser", true);
        //加载Top背景
        loadTopBackground();
        // Starting the tag at -1 makes the first switchPage, including one to index 0, a real
        // switch, because switchPage returns early when the index equals the tag.
        ivMainBg.setTag(R.id.main_bg_pos, -1);
        initNavigationState();
        registerKeyPatterns();
        startKeepAlive();
        //添加直接退出模式的处理
        directQuit = getIntent().getBooleanExtra("directQuit", false);
        AppLog.debug(TAG, "DirectQuit = " + directQuit);
        mContainerLayout.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View lastFocused, int direction, View next) {
                // 确保从主内容区切换到左侧导航栏时，
                // ViewPager 当前页对应的导航项会始终处于选中状态
                if (!VViewUtils.isDescendant(mNavigationLayout, lastFocused)
                        && VViewUtils.isDescendant(mNavigationLayout, next)) {
                    // Returns the activated item only when focus moves into the nav column from
                    // outside it. Every other move keeps the framework's choice.
                    View item = mNavigationLayout.getActivatedItemView();
                    if (item != null) {
                        return item;
                    }
                }
                return next;
            }
        });
        mNavigationLayout.setOnNavigationItemFocusChangeListener(new NavigationLayout.NavigationItemFocusListener() {
            @Override
            public void onItemFocusChanged(int position, NaviItem item, View itemView, boolean hasFocus) {
                // Focus sets the index and calls hide() on the current page at once, but the page
                // switch waits. Each focus change restarts the 200 ms timer, so moving through
                // items 1, 2 and 3 within 200 ms each leads to a single switchPage(3).
                if (hasFocus) {
                    currentIndex = position;
                    focusCurrentPage();
                    // Delay switch page
                    navFocusPending = true;
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            }

            @Override
            public void onItemClick(int position, NaviItem item) {
                AppLog.info(TAG, position + ": " + item);
                String channel = AppUtils.getChannel(MainBaseActivity.this);
                boolean isInterceptChannel = channel != null && channel.toUpperCase().contains("TOUCH");
                if (isInterceptChannel) {
                    switchPage(position);
                } else if (!ActionNavigator.jumpToAction(MainBaseActivity.this, item.common, null)) {
                    focusPage(position);
                }
            }
        });
    }

    /**
     * Activates the start item and switches to its page at once. It focuses that nav item after
     * 100 ms and opens key input after 1000 ms.
     */
    private void initNavigationState() {
        resolveStartIndex();
        mNavigationLayout.setActivatedItemPosition(currentIndex);
        switchPage(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFocusOnNav(currentIndex);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, 1000);
    }

    /**
     * Prefers the NaviName position from the current intent and falls back to the default when it
     * is out of range. Example: with 5 items, a position of 7 or -1 gives defaultFocusIndex, which
     * is not range-checked here.
     */
    private void resolveStartIndex() {
        defaultFocusIndex = naviResp.getDefFocus();
        String naviName = getIntent().getStringExtra("NaviName");
        int requestIndex = naviResp.getPosition(naviName);
        currentIndex = (requestIndex >= 0 && requestIndex < naviResp.navi.size()) ? requestIndex : defaultFocusIndex;
        Log.d("MainActivity", "index = " + currentIndex);
    }

    /**
     * Does nothing when the page fragment or its view does not exist yet, and focusRequested stays
     * false in that case. restoreFocusIfPending can then retry when the page reports itself
     * through onTabSelected.
     */
    private void focusPage(int index) {
        PageView page = adapter.getFragmentAt(index);
        if (page == null) {
            return;
        }
        View pageView = page.getView();
        if (pageView != null) {
            focusRequested = true;
            pageView.requestFocus();
        }
    }

    private void setupTopBar() {
        // Set listener for TopBar
        mTopBar.setCallback(new TopBar.SlotFocusListener() {
            @Override
            public void onSlotFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusCurrentPage();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the event, so every key is dropped during the first second after
        // initNavigationState.
        if (!ready) return true;
        return super.dispatchKeyEvent(event);
    }

    private void registerKeyPatterns() {
        // Matching the registered key sequence opens LayoutPrevActivity. The KeyPattern machinery
        // outside this class tracks the key presses.
        registerKeyPattern(new KeyPattern("34343434") {
            @Override
            public void onMatch(Activity activity) {
                activity.startActivity(new Intent(activity, LayoutPrevActivity.class));
            }
        });
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        // Adds the channel and the VIP user name. The name is an empty string when there is no VIP
        // info.
        VipInfoResp vipInfo = UserSession.getVipInfo();

        Map<String, Object> data = new HashMap<>();
        data.put("channel", AppUtils.getChannel(this));
        data.put("用户名", vipInfo == null ? "" : vipInfo.getName());
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        if (loginHelper == null) {
            loginHelper = new VipActivityRequester();
        }
        // Reloads the nav data when the last update is older than RemoteConfig.getTabUpdateTime()
        // milliseconds. lastNaviUpdateTime starts at 0, so the first resume reloads unless
        // showNavi has already stamped the time.
        if (System.currentTimeMillis() - lastNaviUpdateTime > RemoteConfig.getTabUpdateTime() && presenter != null) {
            presenter.loadNavi();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so dialog requests arriving during pause are dropped. The
        // posted TryToStopVideoEvent lets pages stop their playback.
        resumed = false;
        super.onPause();

        EventBus.getDefault().post(new TryToStopVideoEvent());
    }

    private void setupViewPager() {
        adapter = new MainAdapter(startFrom, getSupportFragmentManager(), naviResp.navi, this);
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so getFragmentAt can return null for pages farther
        // away.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the nav highlight in step with the pager. returnFocusToNavigation acts
                // only while the nav column is locked.
                currentIndex = position;
                mNavigationLayout.setActivatedItemPosition(currentIndex);
                returnFocusToNavigation(true);
            }

        });
    }

    private void bindNavigationData() {
        mNavigationLayout.setData(naviResp.navi);
    }

    @Override
    protected void onMessage(Message msg) {
        // Message 1 is the delayed switch queued when a nav item gains focus. Clearing the flag
        // lets DPAD_DOWN through again.
        if (msg.what == 1) {
            navFocusPending = false;
            switchPage(currentIndex);
        }
    }

    /**
     * The main_bg_pos tag on ivMainBg records the page last switched to. Example: tag 2 and index
     * 2 returns at once; index 4 moves the pager to 4 without smooth scrolling, sets the tag to 4,
     * fades the background out and queues a clear after the fade's duration. A later
     * loadBackground result cancels that clear.
     */
    private void switchPage(int index) {
        int lastIndex = (int) ivMainBg.getTag(R.id.main_bg_pos);
        if (index == lastIndex) {
            return;
        }

        if (index >= 0) {
            mViewPager.setCurrentItem(index, false);
            ivMainBg.setTag(R.id.main_bg_pos, index);
            AppLog.debug(TAG, "setCurrentPage pos=" + index);
            ivMainBg.clearAnimation();
            ivMainBg.startAnimation(fadeOutAnimation);
            handler.removeCallbacks(clearBgRunnable);
            handler.postDelayed(clearBgRunnable, fadeOutAnimation.getDuration());
        }
        // Clearing currentBgUrl forces a reload even when the new page uses the same URL as the
        // old one. An index past the end of the list moves the pager but schedules no background.
        if (index >= 0 && index < naviResp.navi.size()) {
            currentBgUrl = null;
            scheduleBgUpdate();
        }
    }

    /**
     * Acts only while the nav column is locked, meaning a page is expanded. It posts onReset,
     * scrolls the page to top and parks focus on ivMainBg so focus leaves the page. After 100 ms
     * it focuses the nav item if delayFocus is true. Returns true only in that case, which
     * onBackPressed and onTopAction rely on.
     */
    public boolean returnFocusToNavigation(boolean delayFocus) {
        AppLog.info(TAG, "mNavigationLayout.isFrozen() " + mNavigationLayout.isFocusLocked());
        AppLog.info(TAG, "mNavigationLayout.getFocusedChild() " + mNavigationLayout.getFocusedChild());
        if (mNavigationLayout.isFocusLocked()) {
            AppLog.info(TAG, "onBackPressed aaa");
            onReset();
            PageView currentPage = adapter.getFragmentAt(currentIndex);
            if (currentPage == null) {
                AppLog.info(TAG, "onBackPressed bbb");
                return false;
            }
            currentPage.scrollToTop();
            ivMainBg.setFocusable(true);
            ivMainBg.requestFocus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delayFocus) {
                        requestFocusOnNav(currentIndex);
                    }
                }
            }, 100);
            AppLog.info(TAG, "onBackPressed ccc");
            return true;
        } else {
            AppLog.info(TAG, "onBackPressed ddd");
            return false;
        }
    }

    /**
     * Calls hide() on the current page when the nav column or the top bar takes focus, and does
     * nothing when the fragment is not created.
     */
    private void focusCurrentPage() {
        PageView currentPage = adapter.getFragmentAt(currentIndex);
        if (currentPage != null) {
            currentPage.hide();
        }
    }

    @Override
    public void onShow() {
        // Posted so it runs after the current focus event. The lock check keeps the hide animation
        // from replaying when onShow comes again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debug(TAG, "lessenNavLayout mNavLayoutFocusFrozen="
                        + mNavigationLayout.isFocusLocked());
                if (!mNavigationLayout.isFocusLocked()) {
                    navAnimator.hide();
                    mNavigationLayout.lockFocus();
                    mStatusBarLayout.setVisibility(View.GONE);
                }
                scheduleBgUpdate();
            }
        });
    }

    @Override
    public void onReset() {
        // The reverse of onShow. The page always scrolls to top, but the nav column is shown and
        // unlocked only if it was locked.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debug(TAG, "enlargeNavLayout mNavLayoutFocusFrozen="
                        + mNavigationLayout.isFocusLocked());
                PageView currentPage = adapter.getFragmentAt(currentIndex);
                if (currentPage != null) {
                    currentPage.scrollToTop();
                }
                if (mNavigationLayout.isFocusLocked()) {
                    navAnimator.show();
                    mNavigationLayout.unlockFocus();
                    mStatusBarLayout.setVisibility(View.VISIBLE);
                }
                scheduleBgUpdate();
            }
        });
    }

    @Override
    public void onBackPressed() {
        AppLog.info(TAG, "onBackPressed");
        PageView currentPage = adapter.getFragmentAt(currentIndex);
        if (currentPage != null && currentPage.isSelected()) {
            AppLog.info(TAG, "onBackPressed111");
            return;
        }
        AppLog.info(TAG, "onBackPressed222");
        if (directQuit) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.info(TAG, "onBackPressed333");
                    AppLog.debug(TAG, "DirectQuit onBackPressed Exit ! ");
                    // ExitTime is stamped on every exit path here, in reportAppExit and in onStop.
                    SharedPrefs.getInstance().putLong("ExitTime", System.currentTimeMillis());
                    finish();
                }
            }, 500);
        } else {
            AppLog.info(TAG, "onBackPressed444");
            if (returnFocusToNavigation(true)) {
                AppLog.info(TAG, "onBackPressed555");
                return;
            }
            AppLog.info(TAG, "onBackPressed777");
            handleExitRequest(RemoteConfig.isShowExitWindow());
        }
    }

    @Override
    public void onTabSelected(int pos) {
        restoreFocusIfPending(pos);
        refreshBgIfCurrent(pos);
    }

    private void refreshBgIfCurrent(int pos) {
        Log.d("replaceCurrentPageBg", "updateViewAfter.findReplaceBg : " + pos);
        if (pos == currentIndex) {
            currentBgUrl = null;
            Log.d("replaceCurrentPageBg", "updateViewAfter.findReplaceBg.do : " + pos);
            scheduleBgUpdate();
        }
    }

    private void restoreFocusIfPending(int pos) {
        // ViewPager 的当前页获取焦点
        if (pos == currentIndex && !focusRequested) {
            PageView pageView = adapter.getFragmentAt(currentIndex);
            if (pageView != null && pageView.isShowing()) {
                focusRequested = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusPage(currentIndex);
                    }
                }, 100);
            }
        }
    }

    /**
     * Does nothing when the nav item view for that index does not exist.
     */
    private void requestFocusOnNav(int index) {
        View item = mNavigationLayout.getItemView(index);
        if (item != null) {
            item.requestFocus();
        }
    }

    //退出对话框
    protected void handleExitRequest(boolean customExit) {
        // customExit comes from RemoteConfig.isShowExitWindow(). true shows ExitDialog, whose exit
        // path kills the process, and false uses the double-press rule, which only finishes the
        // activity.
        if (customExit) {
            showExitDialog();
        } else {
            exitOnDoubleBack();
        }
    }

    private void reportAppExit() {
        // Both outcomes stamp ExitTime, finish and call System.exit(0), so a failed report still
        // ends the process.
        new AppExitReportReq(this).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object response) {
                SharedPrefs.getInstance().putLong("ExitTime", System.currentTimeMillis());
                finish();
                System.exit(0);
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                AppLog.info(TAG, "repAppExitInfo:onHttpError: " + code);
                SharedPrefs.getInstance().putLong("ExitTime", System.currentTimeMillis());
                finish();
                System.exit(0);
            }
        }, AppExitReportResp.class);
    }

    private boolean directQuit = false;

    private void showExitDialog() {
        ExitDialog exitDialog = new ExitDialog(this, new ExitDialog.ExitListener() {
            @Override
            public void onExit() {
                AppLog.debug(TAG, "ExitTime onExitClick");
                reportAppExit();
            }
        });
        exitDialog.show();
    }

    /**
     * Time of the last back press that showed the exit toast. 0 means none yet.
     */
    private long lastBackPressTime = 0;

    private void exitOnDoubleBack() {
        // Example: a press at t=10000 stores the time and shows a toast. A press at 12000 is 2000
        // ms later, under 2500, so the activity finishes. A press at 13000 is 3000 ms later, so it
        // shows the toast again and resets the time.
        long currTime = System.currentTimeMillis();
        if (currTime - lastBackPressTime < 2500) {
            finish();
        } else {
            lastBackPressTime = currTime;
            ToastUtils.showShortToast("再按一次返回键可退出应用");
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event) {
        // POSTING mode runs this on the poster's thread. Coupons are requested only when the event
        // carries user info and the session's coupon flag is not yet set.
        if (loginHelper != null) {
            loginHelper.fetchVipActivity();
        }
        if (event.info != null) {
            if (!UserSession.isCouponFlag()) {
                new CouponListRequester().requestCoupons();
            }
        }
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginoutEvent(LoginoutEvent LoginoutEvent) {
        AppLog.info(TAG, "onLoginoutEvent");
        try {
            // POSTING mode can deliver on any thread, so the dialog is posted to the main looper
            // and shown after a 200 ms delay. Its button closes it and opens LoginDialog.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //显示对话框
                    final LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance("登录已失效，请重新登录", "账号已退出");
                    dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            LoginDialog vipUseDialog = new LoginDialog(MainBaseActivity.this);
                            vipUseDialog.show();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "showActivateVipCardDialog");
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBindPhoneDialog(String phone, String maskPhone, int expireTime, String deviceCode) {
        // Dropped rather than queued when the activity is not resumed.
        if (resumed) {
            BindPhoneDialog.newInstance(phone, maskPhone, expireTime, deviceCode)
                    .show(getSupportFragmentManager(), "bindPhone");
        }
    }

    @Override
    public void showNavi(NaviResp resp) {
        // The time is stamped even for a null response, so onResume does not retry at once.
        lastNaviUpdateTime = System.currentTimeMillis();
        if (resp == null) {
            return;
        }
        naviResp = transformNaviResp(resp);
        // 导航页数据为0，则不予展示
        if (naviResp.navi != null && !naviResp.navi.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onReset();
                    mNavigationLayout.setData(naviResp.navi);
                    adapter.setNavItems(naviResp.navi);
                    resolveStartIndex();
                    mNavigationLayout.setActivatedItemPosition(currentIndex);
                    // If the resolved index equals the tag, switchPage returns early and no
                    // background refresh is scheduled from here.
                    switchPage(currentIndex);
                    requestFocusOnNav(currentIndex);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusPage(currentIndex);
                        }
                    }, 1500);
                }
            });
        } else {
            AppLog.debug(TAG, "updateNaviView, naviResp is empty");
        }
    }

    @Override
    public void showMainDialog(String url, int index, ActionCommon actionCommon, String time) {
        // Like the bind-phone dialog, it shows only while resumed.
        if (resumed) {
            AdvertisementDialog.newInstance(url, index, actionCommon, time)
                    .show(getSupportFragmentManager(), "advertisement");
        }
    }

    private long lastNaviUpdateTime = 0;

    @Override
    public void onPermissionResult(String permission, boolean result) {
        // The log upload service starts only once the storage write permission is granted.
        if (result && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            AppLog.info(TAG, "log_upload: " + permission);
            LogService.start(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The time is recorded every time the activity leaves the screen, not only on exit.
        SharedPrefs.getInstance().putLong("ExitTime", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // The keep-alive chain and the clock loop would otherwise go on posting after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        keepAliveHandler.removeCallbacks(keepAliveRunnable);//监听Activity销毁时，取出定时任务
        uiHandler.removeCallbacks(updateTimeRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void checkUpdateEvent(CheckUpdateEvent event) {
        // Unlike the launch-time check in initData, this one does not depend on the OldUser flag.
        VManager.getInstance().check(new UpdateCheckListener(this, true));
    }

    //签到
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event) {
        // A blank tip URL only reports the task as done. Otherwise the dialog opens on
        // MainApplication's global activity, which need not be this one.
        if (TextUtils.isEmpty(event.signTipUrl)) {
            TaskManager.getInstance().reportCompletion();
        } else {
            FirstSignDialog firstSignDialog = new FirstSignDialog(
                    MainApplication.getGlobalActivity(), event.signTipUrl, event.isTaskActivity);
            firstSignDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTopAction(ScrollTopEvent scrollTopEvent) {
        // The background is rescheduled only when focus actually went back to the nav column.
        if (returnFocusToNavigation(true)) {
            scheduleBgUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows DPAD_DOWN during the 200 ms nav-to-page switch delay.
        if (navFocusPending && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        // 上下键在 400ms 内重复按下时忽略
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            long currentTime = System.currentTimeMillis();
            // Example: DOWN at 1000 ms with lastKeyTime 0 passes and stores 1000. DOWN at 1300 is
            // swallowed. DOWN at 1450 passes. A passing up or down key returns false without
            // calling super.
            if (!ignoreNextKey && currentTime - lastKeyTime <= 400) {
                return true;
            }
            lastKeyTime = currentTime;
            ignoreNextKey = false;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last up or down press that got through. ignoreNextKey lifts the 400 ms rule for
     * one press while it is true, and is reset to false after each press that gets through.
     */
    long lastKeyTime = 0;
    boolean ignoreNextKey = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHide() {
        // When a page collapses, the background is refreshed through the same debounced path as
        // onShow and onReset.
        scheduleBgUpdate();
    }

    @Override
    public void onRefresh() {
        // Pages call this when a nav entry is gone. showNavi receives the reloaded data.
        if (presenter != null) {
            AppLog.debug(TAG, "导航下架，刷新导航数据");
            presenter.loadNavi();
        }
    }

    private Runnable updateBgRunnable = new Runnable() {
        @Override
        public void run() {
            // The source is chosen in order: the page's getPageBgUrl value, then the nav item's
            // bgPic, and if both are blank the image fades out. A URL equal to currentBgUrl is not
            // loaded again. Example: no page value and a bgPic equal to currentBgUrl does nothing.
            int pagePosition = currentIndex;
            String bgPic = getPageBgUrl(pagePosition);
            if (!TextUtils.isEmpty(bgPic)) {
                if (!bgPic.equals(currentBgUrl)) {
                    loadBackground(bgPic, pagePosition);
                }
            } else {
                if (naviResp.navi.isEmpty()) {
                    AppLog.debug(TAG, "导航列表数据为空，不切换背景图");
                    return;
                }
                bgPic = naviResp.navi.get(pagePosition).bgPic;
                if (!TextUtils.isEmpty(bgPic)) {
                    if (!bgPic.equals(currentBgUrl)) {
                        loadBackground(bgPic, pagePosition);
                    }
                } else {
                    // The fade runs only when the image is at least partly visible, so a repeated
                    // run does not animate again.
                    if (ivMainBg.getAlpha() > 0) {
                        currentBgUrl = null;
                        ViewAnimUtils.fadeAlpha(ivMainBg, 1, 0, 450);
                    }
                }
            }
        }
    };

    /**
     * Debounces refreshes: any calls within 116 ms collapse into one run of updateBgRunnable.
     */
    private void scheduleBgUpdate() {
        handler.removeCallbacks(updateBgRunnable);
        handler.postDelayed(updateBgRunnable, 116);
    }

    private void loadBackground(String url, final int pagePosition) {
        // Set before the load completes so a refresh scheduled in the meantime does not start the
        // same load twice.
        currentBgUrl = url;
        PlaceholderUtils.getRequestManager(MainBaseActivity.this)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // Any result cancels the pending clear and empties the view. The new
                        // drawable is applied only if the tag still matches the page that asked.
                        // Example: a load for page 2 that finishes after a switch to page 3 leaves
                        // the view empty.
                        handler.removeCallbacks(clearBgRunnable);
                        ivMainBg.setImageDrawable(null);
                        ivMainBg.clearAnimation();
                        int lastPagePosition = (int) ivMainBg.getTag(R.id.main_bg_pos);
                        if (lastPagePosition == pagePosition) {
                            ivMainBg.setImageDrawable(drawable.getCurrent());
                            ViewAnimUtils.fadeAlpha(ivMainBg, 0.8f, 1, 450);
                        }
                    }
                });
    }

    private String getPageBgUrl(int pagePosition) {
        // Returns the current fragment's getTitle() value as the background URL, or null when that
        // fragment is not created.
        PageView currFragment = adapter.getFragmentAt(pagePosition);
        Log.d("replaceCurrentPageBg", "currFragment != null " + (currFragment != null));
        return currFragment != null ? currFragment.getTitle() : null;
    }

    private Runnable clearBgRunnable = new Runnable() {
        @Override
        public void run() {
            // Queued by switchPage to run after the fade-out ends. loadBackground's result
            // callback cancels it.
            ivMainBg.setImageDrawable(null);
        }
    };

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        // Acts only on events meant for this activity, and passes them to the current page when it
        // exists.
        if (event.matchesActivity(this)) {
            L.d("#AigearHelper", event.toString());
            PageView currFragment = adapter.getFragmentAt(currentIndex);
            if (currFragment != null) {
                currFragment.findTargetSlot(event);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for request code 666 that carries data is rebroadcast, as a
            // SelectAppEvent holding the SELECT_RESULT extra.
            if (requestCode == 666 && data != null) {
                String selectResult = data.getStringExtra("com.lordara.apps.SELECT_RESULT");
                EventBus.getDefault().post(new SelectAppEvent(selectResult));
            }
        }
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Created on first request and then shared, so every page's RecyclerView draws holders
        // from the same pool.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        return recycledViewPool;
    }

    /**
     * Holds the runnable that startKeepAlive creates so onDestroy can remove it.
     */
    private Runnable keepAliveRunnable;

    /**
     * Refreshes user info now and then every 300000 ms (5 min) on keepAliveHandler. onDestroy removes the
     * runnable stored in keepAliveRunnable.
     */
    public void startKeepAlive() {
        keepAliveRunnable = new Runnable() {
            @Override
            public void run() {
                UserSession.checkSingleLogin(MainBaseActivity.this);
                // Rescheduling from inside run keeps the chain going until the runnable is
                // removed.
                keepAliveHandler.postDelayed(this, 5 * 60 * 1000);
            }
        };
        keepAliveHandler.post(keepAliveRunnable);
    }

    /**
     * 24-hour hours and minutes, used by refreshTime.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();
            AppLog.info(TAG, "mUpdateTimeRunnable");
            // With a 15 s period, the shown minute can lag the real one by up to 15 s.
            uiHandler.postDelayed(this, 15 * 1000);
        }
    };

    private void refreshTime() {
        tvTime.setText(timeFormat.format(new Date()));
    }


    /**
     * Reports the device model and channel to the server. solution 2 stores isSoftServer as true
     * and any other value stores false. An HTTP error leaves the stored flag as it was and only
     * reports the failure. Exceptions thrown while building the request are caught and printed.
     */
    public void requestPlayPolicy() {

        try {
            final String model = PropertyUtils.get("ro.product.model");
            final String channel = AppUtils.getChannel(this);
            AppLog.info(TAG, "mModel " + model);
            AppLog.info(TAG, "channelValue  " + channel);
            new PlayPolicyReq(model, channel).execute(new IHttpObserver() {
                @Override
                public void onHttpSuccess(String tag, Object response) {
                    PlayPolicyResp resp = (PlayPolicyResp) response;
                    AppLog.info(TAG, resp.toString());
                    if (resp.getSolution() == 2) {
                        AppLog.info(TAG, "isSoftServer  true");
                        SharedPrefs.getInstance().putBoolean("isSoftServer", true);
                        DplusEvents.reportBackgroundSettingsSoftDecode(channel, model, "软解");
                    } else {
                        AppLog.info(TAG, "isSoftServer  false");
                        SharedPrefs.getInstance().putBoolean("isSoftServer", false);
                        DplusEvents.reportBackgroundSettingsSoftDecode(channel, model, "硬解");
                    }
                }

                @Override
                public void onHttpError(String head, int errCode, HttpError httpError) {
                    Log.i("MainActivity", "getPlayPolicy：" + errCode);
                    DplusEvents.reportBackgroundSettingsSoftDecode(channel, model, "硬解-访问服务器接口失败");

                }
            }, PlayPolicyResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTopBackground() {
        // The image loads through the application context, so the Glide request follows the
        // application's lifecycle rather than this activity's. A blank URL leaves ivTop as it was.
        BackgroundReq mainTopNumber = BackgroundReq.ofMainTopNumber();
        mainTopNumber.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                BackgroundResp data = (BackgroundResp) o;
                topBgUrl = data.getBackgroundUrl();
                AppLog.info(TAG, "loadTopNumber onHttpSuccess: " + topBgUrl);
                if (!TextUtils.isEmpty(topBgUrl)) {
                    PlaceholderUtils.getRequestManager(getApplicationContext())
                            .load(topBgUrl)
                            .into(ivTop);
                }
            }

            @Override
            public void onHttpError(String head, int errCode, HttpError httpError) {
                AppLog.info(TAG, "loadTopNumber onHttpError: " + head);
            }
        }, BackgroundResp.class);

    }

    /**
     * Transform if needed
     */
    protected NaviResp transformNaviResp(NaviResp resp) {
        // Returns the response unchanged. initData and showNavi pass their data through here
        // before using it.
        return resp;
    }
}
