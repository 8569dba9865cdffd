/*
 * Routes app launches that carry a "type" extra (the custom search and history actions supply one
 * if it is missing) to the matching screen, and sends launches without a type to SplashActivity.
 * When the network is up, routing waits for AgreementChecker's onAgreed. startFromIntent loads
 * navi data from the database and falls back to an HTTP request through NaviRequester, whose
 * results come back to onNaviLoaded or onNaviError. routeByType builds targetIntent for the type,
 * or shows a login dialog, or waits for navi data (home), then starts the target. Login events,
 * login dialog dismissals and late navi results call routeByType again with getIntent(), so fields
 * such as targetIntent, naviResp, loginDialog and pendingNaviLoad carry state between those calls.
 */
package com.lordara.video.search.business.splash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.hotpatch.HotPatchManager;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.version.VManager;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.base.update.UpdateCheckListener;
import com.lordara.video.search.business.actor.rank.ActorRankActivity;
import com.lordara.video.search.business.agreement.AgreementChecker;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalCheckActivity;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalLoginDialog;
import com.lordara.video.search.business.childstar.ChildStarActivity;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.history.AboutActivity;
import com.lordara.video.search.business.history.HistoryActivity;
import com.lordara.video.search.business.history.HistoryChildActivity;
import com.lordara.video.search.business.history.PlaySettingActivity;
import com.lordara.video.search.business.hot.HotActivity;
import com.lordara.video.search.business.lottery.LotteryActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.other.ContactActivity;
import com.lordara.video.search.business.quick.QuickActivity;
import com.lordara.video.search.business.recommend.GuideRecommendActivity;
import com.lordara.video.search.business.recommend.RecommendActivity;
import com.lordara.video.search.business.recommend.label.SelectLabelActivity;
import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.business.settings.SettingsActivity;
import com.lordara.video.search.business.subclass.child.SubclassChildActivity;
import com.lordara.video.search.business.subclass.normal.SubclassActivity;
import com.lordara.video.search.business.subject.SubjectActivity;
import com.lordara.video.search.business.task.LoginBackgroundDialog;
import com.lordara.video.search.business.task.TaskActivity;
import com.lordara.video.search.business.user.UpdatePhoneNumberActivity;
import com.lordara.video.search.business.user.UserCenterActivity;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.business.vip.buy.RenewManagerActivity;
import com.lordara.video.search.business.vip.coupon.MyCouponActivity;
import com.lordara.video.search.business.vip.detail.AccountActivity;
import com.lordara.video.search.business.vip.goldvip.GoldVipActivity;
import com.lordara.video.search.business.vip.singleprogram.BuyProgramActivity;
import com.lordara.video.search.business.vip.vipright.VipRightActivity;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.event.LoginDismissEvent;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.request.NaviRequester;
import com.zalnotix.base.reporter.show_page.ShowPageEventUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 外部跳转启动应用时，按 type 分发到对应页面
 */
public class SplashIntentBaseActivity extends BaseActivity implements NaviRequester.NaviCallback {
    /**
     * Compared with the "from" extra in the search case. On a match, while the current task holds
     * more than one activity, the search is handed to AigearHelper and this activity finishes
     * without starting SearchActivity.
     */
    private static final String AIGEAR_FROM_NAME = "语音助手";

    /**
     * Null until the database callback or onNaviLoaded stores a value. The home route,
     * openMainActivity and onActivityResult all depend on it.
     */
    private NaviResp naviResp;

    /**
     * When true (the default), the target is started for result with request code 2000, and
     * MainActivity is opened once it returns. When false, the target is started and this activity
     * finishes. It is read from the "stay" extra, and the home route forces it to false.
     */
    private boolean stayOnSplash = true;
    /**
     * Set on every resume from ShowPageEventUtils. When true it triggers the hot patch request and
     * the old-user update check. After that it is only logged.
     */
    private boolean fromOtherApp = false;
    /**
     * Holds the "from" extra once startFromIntent runs, so it can be null when the extra is
     * absent. It is forwarded to most targets.
     */
    private String startFrom = "";
    /**
     * Only the coupon, wacoin and cashWithdrawal branches assign this field. A non-null value is
     * what lets onLoginEvent re-route. The buycard and viprecord branches use a local variable of
     * the same name, so their dialogs never reach this field.
     */
    private LoginDialog loginDialog;

    //数据库或者http的导航数据还没有获取完毕,导致后续的跳转逻辑不完整。此标记标志数据还未获取到
    private boolean pendingNaviLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_intent;
    }

    /**
     * A non-null savedInstanceState means the system recreated this activity. That path does no
     * routing: it opens MainActivity only if "stay" is true, then finishes. The return also skips
     * the EventBus registration below.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButtonVisible(false);
        if (savedInstanceState != null) {
            stayOnSplash = getIntent().getBooleanExtra("stay", true);
            if (stayOnSplash) {
                AppLog.debug("WaSplashIntentActivity", "截留");
                openMainActivity();
            }
            finish();
            return;
        }
        // On a fresh launch, these three SharedPrefs keys are cleared before any routing happens.
        SharedPrefs.getInstance().remove("PopWhich");
        SharedPrefs.getInstance().remove("CallBack");
        SharedPrefs.getInstance().remove("PrevVersion");
        // Needed so onLoginEvent and onLoginDismissEvent receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ssss", "onCreate");
    }

    /**
     * Runs on every resume, not only the first. The routing checks below therefore run again
     * whenever the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("WaSplashIntentActivity", "onResume");
        fromOtherApp = ShowPageEventUtils.isOtherApp();
        if (fromOtherApp) {
            HotPatchManager.requestHotpatch(this);
            checkOldUserUpdate();
        }
        Intent intent = getIntent();
        // The two custom actions get a default type, but an explicit "type" extra is never
        // overwritten. Writing it into getIntent() matters because later re-routes read
        // getIntent(). For example, ACTION_SEARCH with no extras is routed as "search".
        if ("com.lordara.video.search.ACTION_SEARCH".equals(intent.getAction())) {
            Log.i("WaSplashIntentActivity", "onResume1");
            if (!intent.hasExtra("type")) {
                Log.i("WaSplashIntentActivity", "onResume2");
                intent.putExtra("type", "search");
            }
        } else if ("com.lordara.video.search.ACTION_HISTORY".equals(intent.getAction())) {
            if (!intent.hasExtra("type")) {
                intent.putExtra("type", "history");
            }
        }
        // Any other launch with no "type" extra, including both custom actions never reaching here
        // without one, goes to the normal SplashActivity. No agreement check is made on this path.
        if (!intent.hasExtra("type")) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        checkAgreement(intent);
    }

    /**
     * With a network connection, routing continues only through agreementListener: onAgreed routes
     * and onDisagreed finishes. Offline, the agreement check is skipped and the intent is routed
     * at once. The method is protected, so subclasses can replace this gate.
     */
    protected void checkAgreement(Intent intent) {
        if (NetworkUtils.isNetworkConnected(this)) {
            AgreementChecker.checkAgreement(getSupportFragmentManager(), agreementListener);
        } else {
            Log.i("WaSplashIntentActivity", "checkAgreement2");
            startFromIntent(intent);
        }
    }


    /**
     * Only users flagged "OldUser" in SharedPrefs get a version check. The method is called only
     * from onResume when the launch came from another app.
     */
    private void checkOldUserUpdate() {
        if (SharedPrefs.getInstance().getBoolean("OldUser", false)) {
            VManager.getInstance().check(new UpdateCheckListener(this, true));
        }
    }

    /**
     * Routing starts right after the navi load is requested, without waiting for it. Only the home
     * case needs the navi data, and it defers itself through pendingNaviLoad.
     */
    protected void startFromIntent(Intent intent) {
        Log.i("WaSplashIntentActivity", "start");
        stayOnSplash = intent.getBooleanExtra("stay", true);
        startFrom = intent.getStringExtra("from");
        loadNavi();
        routeByType(intent);
    }

    /**
     * The database result is stored both here and in UserSession. A null result starts an HTTP
     * request whose callbacks are this activity's onNaviLoaded and onNaviError. A non-null result
     * re-routes only when a home route is waiting.
     */
    private void loadNavi() {
        NaviDBHelper.getNavi(new NaviDBHelper.DataCallback<NaviResp>() {
            @Override
            public void onResult(NaviResp data) {
                naviResp = data;
                UserSession.saveNaviResp(naviResp);
                if (naviResp == null) {
                    //去http请求
                    new NaviRequester(SplashIntentBaseActivity.this).requestNavi(0);
                } else if (pendingNaviLoad) {
                    Log.i("WaSplashIntentActivity", "loadNaviResp");
                    routeByType(getIntent());
                }
            }
        });
    }

    /**
     * 通过type来区分大分支进行跳转
     */
    private void routeByType(Intent intent) {
        // The switch needs a non-null String. onResume guarantees that a "type" extra exists, and
        // every caller passes getIntent(), the intent onResume checked.
        String type = intent.getStringExtra("type");
        // Used only in the log lines at the end, mostly to record why no target was built.
        String skipInfo = "";
        long id;
        int tid;
        // Each case sets targetIntent, shows a login dialog, returns early, or leaves targetIntent
        // alone. targetIntent is a field that is never reset here, so on a re-run a case that sets
        // nothing keeps the previous value.
        switch (type) {
            case "quick":
                // Requires "typeid". Some keys are renamed for QuickActivity: "name" becomes
                // "SearchKey", "typeid" becomes the int "type", and "actor" becomes "Actor". All
                // other extras are copied under the same key, and missing strings are passed as
                // null.
                if (intent.hasExtra("typeid")) {
                    tid = intent.getIntExtra("typeid", -1);
                    String searchKey = intent.getStringExtra("name");
                    int category = intent.getIntExtra("category", 0);
                    String categoryName = intent.getStringExtra("categoryName");
                    String actor = intent.getStringExtra("actor");
                    String director = intent.getStringExtra("director");
                    String year = intent.getStringExtra("year");
                    String startYear = intent.getStringExtra("startyear");
                    String endYear = intent.getStringExtra("endyear");
                    String tag = intent.getStringExtra("tag");
                    String region = intent.getStringExtra("region");
                    String language = intent.getStringExtra("language");
                    skipInfo = "关键字:" + searchKey + "/类型:" + tid + "/视频类型:" + category;
                    targetIntent = new Intent(this, QuickActivity.class);
                    targetIntent.putExtra("SearchKey", searchKey);
                    targetIntent.putExtra("type", tid);
                    targetIntent.putExtra("category", category);
                    targetIntent.putExtra("categoryName", categoryName);
                    targetIntent.putExtra("Actor", actor);
                    targetIntent.putExtra("director", director);
                    targetIntent.putExtra("year", year);
                    targetIntent.putExtra("startyear", startYear);
                    targetIntent.putExtra("endyear", endYear);
                    targetIntent.putExtra("tag", tag);
                    targetIntent.putExtra("region", region);
                    targetIntent.putExtra("language", language);
                } else {
                    skipInfo = "跳快速搜索，没配typeid参数";
                }
                break;
            case "search":
                // "key" is optional. Without it, SearchActivity.createIntent receives a null key.
                String skipKey = null;
                if (intent.hasExtra("key")) {
                    skipKey = intent.getStringExtra("key");
                    skipInfo = "关键字:" + skipKey;
                }
                targetIntent = SearchActivity.createIntent((Context) this, skipKey, startFrom);
                // All three conditions must hold. The search intent built above is then discarded,
                // and the return skips the start at the end of the method.
                if (intent.hasExtra("from") && AIGEAR_FROM_NAME.equals(startFrom) && hasMultipleActivities()) {
                    Log.i("WaSplashIntentActivity", "为语音助手搜索意图, 交给AigearHelper处理, skipInfo=" + skipInfo);
                    AigearHelper.setSearchParams(skipKey, startFrom);
                    finish();
                    return;
                }
                break;
            case "detail":
                // Both "id" and "typeid" are required. "id" may be sent as a long or an int (see
                // getLongOrIntExtra), while "defaultPlayId" is read only as a long and is -1 when
                // absent.
                if (intent.hasExtra("id") && intent.hasExtra("typeid")) {
                    id = getLongOrIntExtra(intent, "id", -1);
                    tid = intent.getIntExtra("typeid", -1);
                    String title = intent.getStringExtra("name");
                    long defaultEpId = intent.getLongExtra("defaultPlayId", -1);
                    Log.i("ssss", "666");
                    targetIntent = DetailActivity.createIntentWithDefaultVideo(this, id, tid, title, startFrom, defaultEpId);
                    // If a DetailActivity is already in the task, CLEAR_TOP removes the activities
                    // above it.
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    skipInfo = "视频ID:" + id + "/类型ID:" + tid + "/视频名称:" + title + "/来源:" + startFrom + "/默认播放ID:" + defaultEpId;
                } else {
                    skipInfo = "跳详情页，没配id或者没配typeId参数或者没配name参数";
                }
                break;
            case "history":
                AppLog.info("WaSplashIntentActivity", "HISTORY");
                targetIntent = new Intent(this, HistoryActivity.class);
                // "position" defaults to 0. The target always receives "agreement" set to false,
                // together with startFrom.
                int index = intent.getIntExtra("position", 0);
                targetIntent.putExtra("position", index);
                targetIntent.putExtra("agreement", false);
                targetIntent.putExtra("startFrom", startFrom);
                skipInfo = "下标:" + index;
                break;
            case "hot":
                targetIntent = new Intent(this, HotActivity.class);
                // "position" is forwarded only when the caller sent it.
                if (intent.hasExtra("position")) {
                    int position = intent.getIntExtra("position", 0);
                    targetIntent.putExtra("position", position);
                    skipInfo = "下标:" + position;
                }
                break;
            case "filter":
                // "typeid" is forwarded under "typeId". The tag is passed as "defTagName" only
                // when it is non-empty.
                if (intent.hasExtra("typeid")) {
                    tid = intent.getIntExtra("typeid", -1);
                    String tag = intent.getStringExtra("tag");
                    skipInfo = "typeid:" + tid + "/tag:" + tag + "/来源:" + startFrom;
                    targetIntent = new Intent(this, FilterActivity.class);
                    targetIntent.putExtra("typeId", tid);
                    if (!TextUtils.isEmpty(tag)) {
                        targetIntent.putExtra("defTagName", tag);
                    }
                } else {
                    skipInfo = "跳视频筛选页，缺少参数typeid";
                }
                break;
            // These types are recognized but build no target. On a first run they reach the error
            // log at the end of the method.
            case "favorite":
            case "activity":
            case "zhuiju":
                break;
            case "settings":
                targetIntent = new Intent(this, SettingsActivity.class);
                break;
            case "subject":
                // "id" is read as an int here. buildSubjectIntent returns null for ids of 0 or
                // less, so a non-int or non-positive id ends in the error log.
                if (intent.hasExtra("id")) {
                    int subjectId = intent.getIntExtra("id", -1);
                    targetIntent = buildSubjectIntent(subjectId);
                    skipInfo = "专题ID:" + subjectId;
                } else {
                    skipInfo = "跳专题，没配id参数";
                }
                break;
            case "buycard":
                // Logged in and online leads to PayActivity. Offline, a toast is shown and the
                // break leaves the switch with no target. Logged out, a local LoginDialog is
                // shown, and its dismiss listener starts PayActivity itself if the session became
                // valid.
                if (UserSession.isSessionValid()) {
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastUtils.showLongToast("请先连接网络");
                        // This break exits the whole switch, so the toast is the only result.
                        break;
                    }
                    String from = intent.getStringExtra("from");
                    targetIntent = PayActivity.createIntent(this, from);
                } else {
                    ToastUtils.showLongToast("请先登录");
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (UserSession.isSessionValid()) {
                                AppLog.info("WaSplashIntentActivity", "onDismiss isLoggedIn");
                                // Re-reads "from" from the captured intent, so the dismiss path
                                // uses the same source as the logged-in path.
                                String from = intent.getStringExtra("from");
                                targetIntent = PayActivity.createIntent(SplashIntentBaseActivity.this, from);
                                startActivity(targetIntent);
                                finish();
                            } else {
                                AppLog.info("WaSplashIntentActivity", "onDismiss");
                            }
                        }
                    });
                    loginDialog.show();
                }
                break;
            case "vipright"://vip权益
                targetIntent = new Intent(this, VipRightActivity.class);
                break;
            case "viprecord"://账户信息
                // Follows the buycard pattern with AccountActivity as the target, including the
                // local dialog that onLoginEvent never sees.
                if (UserSession.isSessionValid()) {
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastUtils.showLongToast("请先连接网络");
                        break;
                    }
                    targetIntent = new Intent(this, AccountActivity.class);
                } else {
                    ToastUtils.showLongToast("请先登录");
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (UserSession.isSessionValid()) {
                                AppLog.info("WaSplashIntentActivity", "onDismiss isLoggedIn");
                                targetIntent = new Intent(SplashIntentBaseActivity.this, AccountActivity.class);
                                startActivity(targetIntent);
                                finish();
                            } else {
                                AppLog.info("WaSplashIntentActivity", "onDismiss");
                            }
                        }
                    });
                    loginDialog.show();
                }
                break;
            case "goldVip"://黄金vip
                targetIntent = new Intent(this, GoldVipActivity.class);
                break;
            case "coupon"://优惠券
                // Logged-in state is tested with getUserInfoData here, not isSessionValid. The
                // dialog goes into the field, so a later LoginEvent re-runs this case and, once
                // user info exists, builds MyCouponActivity.
                if (UserSession.getUserInfoData() == null) {
                    loginDialog = new LoginDialog(this);
                    loginDialog.show();
                } else {
                    targetIntent = new Intent(this, MyCouponActivity.class);
                }
                break;
            case "renew"://续费管理
                targetIntent = new Intent(this, RenewManagerActivity.class);
                break;


            case "buyprogram"://单独购买
                // Only a positive id builds a target. A missing id gives -1 and falls through to
                // the error log. "typename" is passed on as the channel name.
                id = getLongOrIntExtra(intent, "id", -1);
                String programName = intent.getStringExtra("name");
                String channelName = intent.getStringExtra("typename");
                if (id > 0) {
                    skipInfo = "专辑id:" + id + ", 专辑名称:" + programName + ", 频道名称:" + channelName;
                    targetIntent = BuyProgramActivity.createIntent(this, id, programName, channelName, startFrom);
                }
                break;
            case "wacoin":
                if (UserSession.getUserInfoData() == null) {
                    // Stored in the LoginDialog-typed field, so LoginBackgroundDialog is a
                    // LoginDialog subtype, and onLoginEvent re-routes this case after login.
                    loginDialog = new LoginBackgroundDialog(this);
                    loginDialog.show();
                } else {
                    targetIntent = new Intent(this, TaskActivity.class);
                }
                break;
            case "cashWithdrawal"://提现
                if (UserSession.getUserInfoData() == null) {
                    // Same pattern as wacoin, with CashWithdrawalLoginDialog and
                    // CashWithdrawalCheckActivity.
                    loginDialog = new CashWithdrawalLoginDialog(this);
                    loginDialog.show();
                } else {
                    targetIntent = new Intent(this, CashWithdrawalCheckActivity.class);
                }
                break;

            case "subclass":
                // "typeid" is required. "childid" defaults to -1, which leaves the position unset.
                // "name" is checked on getIntent() and read from intent, which is the same object
                // on every call path here.
                if (intent.hasExtra("typeid")) {
                    tid = intent.getIntExtra("typeid", -1);
                    int childId = intent.getIntExtra("childid", -1);
                    String title = "";
                    if (getIntent().hasExtra("name")) {
                        title = intent.getStringExtra("name");
                    }
                    targetIntent = buildSubclassIntent(title, tid, childId);
                    skipInfo = "typeId:" + tid + " ; childId:" + childId;
                } else {
                    skipInfo = "跳二级分类，没配typeid参数";
                }
                break;

            case "fsplayer":
                // No presence checks are made. Missing id, typeid or epid values reach
                // FSPlayerActivity as -1.
                id = getLongOrIntExtra(intent, "id", -1);
                tid = intent.getIntExtra("typeid", -1);
                long fsEpId = intent.getLongExtra("epid", -1);
                skipInfo = "视频ID:" + id + "/类型ID:" + tid + "/来源:" + startFrom + "/epID:" + fsEpId;
                targetIntent = FSPlayerActivity.createIntent(this, id, fsEpId, tid);
                break;
            case "recommend":
                // All three extras must be present. The id may be a long or an int.
                if (intent.hasExtra("id") && intent.hasExtra("tag") && intent.hasExtra("name")) {
                    id = getLongOrIntExtra(intent, "id", -1);
                    String tag = intent.getStringExtra("tag");
                    String name = intent.getStringExtra("name");
                    skipInfo = "groupId:" + id + "/tag:" + tag + "/来源:" + startFrom + "/title:" + name;
                    targetIntent = new Intent(this, RecommendActivity.class);
                    targetIntent.putExtra("recommend_group_id", id);
                    targetIntent.putExtra("recommend_tag", tag);
                    targetIntent.putExtra("recommend_title", name);
                } else {
                    skipInfo = "跳内容推荐页，缺少参数";
                }

                break;
            case "recommend_guide":
                targetIntent = new Intent(this, GuideRecommendActivity.class);
                break;

            case "childstar"://少儿明星
                targetIntent = new Intent(this, ChildStarActivity.class);
                break;

            case "superstar"://明星排行榜
                targetIntent = new Intent(this, ActorRankActivity.class);
                break;
            case "childhistory"://少儿历史
                targetIntent = new Intent(this, HistoryChildActivity.class);
                // Reuses the index local declared in the history case. Switch cases share one
                // scope, so it must be assigned here before use.
                index = intent.getIntExtra("position", 0);
                targetIntent.putExtra("position", index);
                break;
            case "settingactivity"://播放设置
                AppLog.info("WaSplashIntentActivity", "PLAYSETTING_ACTIVITY");
                targetIntent = new Intent(this, PlaySettingActivity.class);
                break;
            case "vipcenter"://"个人中心"
                targetIntent = new Intent(this, UserCenterActivity.class);
                break;
            case "contact"://"联系我们"
                targetIntent = new Intent(this, ContactActivity.class);
                break;
            case "aboutactivity"://"关于我们"
                AppLog.info("WaSplashIntentActivity", "ABOUT_ACTIVITY");
                targetIntent = new Intent(this, AboutActivity.class);
                break;
            case "home"://"首页"
                // Home needs the navi data to build MainActivity, so it defers. pendingNaviLoad
                // makes the later load re-run this method with getIntent(). If the HTTP load
                // fails, onNaviError hands over to the normal splash instead.
                if (naviResp == null) {
                    pendingNaviLoad = true;
                    AppLog.debug("WaSplashIntentActivity", "导航数据为空");
                    return;
                }
                // Cleared so that a later navi callback does not route a second time.
                pendingNaviLoad = false;
                String name = intent.getStringExtra("name");
                Bundle bundle = new Bundle();
                bundle.putParcelable("NaviResp", naviResp);
                bundle.putString("NaviName", name);
                // "directQuit" is forwarded only when the caller set it. "name" may be null.
                if (intent.hasExtra("directQuit")) {
                    boolean directQuit = intent.getBooleanExtra("directQuit", false);
                    bundle.putBoolean("directQuit", directQuit);
                }
                targetIntent = new Intent(this, MainActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                targetIntent.putExtras(bundle);
                targetIntent.putExtra("startFrom", startFrom);
                // The target is already MainActivity, so it is started directly and this activity
                // finishes, instead of waiting on a result.
                stayOnSplash = false;
                skipInfo = "导航名称:" + name;
                break;
            case "updatePhoneNumber"://修改手机号页面
                targetIntent = new Intent(this, UpdatePhoneNumberActivity.class);
                break;
            case "select_label":
                targetIntent = new Intent(this, SelectLabelActivity.class);
                break;
            case "lottery":
                targetIntent = new Intent(this, LotteryActivity.class);
                break;
            default:
                break;
        }
        // For example, stay=false launches the target and finishes at once. The default stay=true
        // keeps this activity open until onActivityResult sees request code 2000.
        if (targetIntent != null) {
            AppLog.debug("WaSplashIntentActivity", "fromOtherApp=" + fromOtherApp);
            AppLog.debug("WaSplashIntentActivity", "skipInfo=" + skipInfo);

            if (!stayOnSplash) {
                AppLog.info("WaSplashIntentActivity", "");
                startActivity(targetIntent);
                finish();
            } else {
                startActivityForResult(targetIntent, 2000);
            }
        } else {
            // For coupon, a null target means the login dialog is showing, so no configuration
            // error is logged.
            if (!"coupon".equals(type)) {
                AppLog.error("onSlotClick", "数据配置错误：" + skipInfo);
            }
        }
    }

    /**
     * Checks only the topmost task that ActivityManager reports. It returns true when that task
     * holds more than one activity, and false when the list is null or empty.
     */
    private boolean hasMultipleActivities() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && !taskInfo.isEmpty()) {
            return taskInfo.get(0).numActivities > 1;
        }
        return false;
    }

    /**
     * A typeId of exactly 15 selects SubclassChildActivity; every other value selects
     * SubclassActivity. A childId of 0 or less adds no "position", so the -1 default from
     * routeByType is never forwarded.
     */
    private Intent buildSubclassIntent(String title, int typeId, int childId) {
        Intent intent;
        if (typeId == 15) {
            intent = new Intent(this, SubclassChildActivity.class);
        } else {
            intent = new Intent(this, SubclassActivity.class);
        }
        if (childId > 0) {
            intent.putExtra("position", childId);
        }
        intent.putExtra("Title", title);
        intent.putExtra("TypeId", typeId);
        intent.putExtra("startFrom", startFrom);

        return intent;
    }

    /**
     * 登录框弹出后登录成功，重新处理跳转意图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only the coupon, wacoin and cashWithdrawal branches store their dialog in the
        // loginDialog field. So only those flows are re-routed here once login info arrives. The
        // login views post their event without VIP info once they saved the user info.
        if ((event.info != null || UserSession.getUserInfoData() != null) && loginDialog != null) {
            Log.i("WaSplashIntentActivity", "onLoginEvent");
            // Re-runs the same type case from getIntent(). User info is now present, so the case
            // builds its target and the end of routeByType starts it. loginDialog is not cleared,
            // so a later LoginEvent would route again.
            routeByType(getIntent());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDismissEvent(LoginDismissEvent event) {
        AppLog.info("WaSplashIntentActivity", "getUserInfo5");
        finish();
    }

    //保存截留的这个intent，方便启动时查看拿值。
    Intent targetIntent = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("WaSplashIntentActivity", "isStay=" + stayOnSplash + ",naviResp==null:" + (naviResp == null));
        if (requestCode == 2000 && stayOnSplash && naviResp != null) {
            openMainActivity();
        }
        finish();
    }

    /**
     * 跳转截留页
     */
    private void openMainActivity() {
        // The bundle carries whatever naviResp holds at call time, which is null if no load has
        // finished. CLEAR_TOP reuses an existing MainActivity in the task.
        Bundle bundle = new Bundle();
        bundle.putParcelable("NaviResp", naviResp);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private Intent buildSubjectIntent(int subjectId) {
        // Non-positive ids, including the -1 default, give null, which routeByType reports as a
        // configuration error.
        if (subjectId > 0) {
            Intent intent = new Intent(this, SubjectActivity.class);
            intent.putExtra("subjectId", subjectId);
            return intent;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ssss", "onDestroy");
        // Pairs with the registration in initData. Any pending agreement check is also cancelled.
        EventBus.getDefault().unregister(this);
        AgreementChecker.cancelRequest();
    }

    @Override
    public void onNaviLoaded(NaviResp naviResp) {
        this.naviResp = naviResp;
        if (pendingNaviLoad) {
            Log.i("WaSplashIntentActivity", "onNaviHttpSuccess");
            routeByType(getIntent());//导航数据获取完成，立即处理跳转意图
        }
    }

    @Override
    public void onNaviError(int errorCode) {
        // Home cannot be built without navi data, so a waiting home route hands over to a normal
        // splash launch, which loads the navi itself.
        if (pendingNaviLoad) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * Created with the activity. onAgreed routes getIntent(), the same intent that onResume
     * prepared.
     */
    private AgreementChecker.AgreementCallback agreementListener = new AgreementChecker.AgreementCallback() {
        @Override
        public void onAgreed() {//同意时调用，继续启动
            Log.i("WaSplashIntentActivity", "mAgreementResultListener");
            startFromIntent(getIntent());
        }

        @Override
        public void onDisagreed() {//不同意时调用，终止退出
            finish();
        }

    };

    /**
     * 从intent中获取Long型extra，若获取不到则提取Integer型extra，若还获取不到返回默认值
     */
    private static long getLongOrIntExtra(Intent intent, String name, long defVal) {
        long value;
        if (intent != null) {
            value = intent.getLongExtra(name, defVal);
            // A long extra equal to defVal cannot be told apart from a missing one, so it falls
            // through to the int lookup.
            if (value != defVal) {
                return value;
            } else {
                // The int lookup uses its own -1 sentinel. Every caller passes -1 as defVal, so
                // both lookups report "missing" the same way.
                value = intent.getIntExtra(name, -1);
                if (value != -1) {
                    return value;
                }
            }
        }
        return defVal;
    }

}
