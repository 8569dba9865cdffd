/*
 * Drives the splash screen. It picks a boot ad from the cache on the executor, then refreshes that
 * cache from the server. It loads navigation data from the local store and falls back to the
 * network, and it requests the recommendation guide only on first start. The boot-ad and local
 * navigation results reach the view through getHandler().post. The network navigation and guide
 * callbacks call the view directly. Because the ad is chosen before requestBootAds runs, a new
 * response only affects later launches.
 */
package com.lordara.video.search.business.splash;

import android.graphics.Bitmap;
import android.util.Log;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.data.BootReq;
import com.lordara.video.search.data.BootResp;
import com.lordara.video.search.data.GuideInfoReq;
import com.lordara.video.search.data.GuideInfoResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.bean.BootItem;
import com.lordara.video.search.database.bootad.ADDatabase;
import com.lordara.video.search.database.bootad.AdCacheBean;
import com.lordara.video.search.database.bootad.AdDao;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.request.NaviRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

class SplashPresenter extends BasePresenter implements SplashContract.Presenter {

    private SplashContract.View2 view;

    SplashPresenter(SplashContract.View2 view2) {
        view = view2;
    }

    @Override
    public void loadBootAd() {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                // Selecting an ad also advances the saved rotation index and stores that group's
                // interval and count.
                BootItem bootItem = BootAdHelper.getBootAd();
                if (bootItem == null) { // 没有广告
                    notifyView(null, null);
                } else {
                    Bitmap bitmap = BootAdHelper.getCacheBitmap(bootItem.id);
                    // The item is still passed without its image, so the view can act on the ad
                    // even before its download ends.
                    if (bitmap == null) { // 广告图片未下载完成
                        notifyView(null, bootItem);
                    } else {
                        notifyView(bitmap, bootItem);
                    }
                }
                // Cleanup and the server request run after the view has been notified, so neither
                // delays the ad shown on this launch.
                BootAdHelper.removeOfflineGroups();
                requestBootAds(); // 请求广告接口
            }
        });
    }

    /**
     * Posting through the handler takes the view call off the executor thread.
     */
    private void notifyView(final Bitmap bitmap, final BootItem item) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A missing item is reported with gId -1.
                view.showBoot(item == null ? -1 : item.groupId, bitmap, item);
            }
        });
    }

    @Override
    public void loadNavi() {
        NaviDBHelper.getNavi(new NaviDBHelper.DataCallback<NaviResp>() {
            @Override
            public void onResult(final NaviResp resp) {
                // The response is saved to the session even when it is null or empty.
                UserSession.saveNaviResp(resp);
                if (isNaviValid(resp)) {
                    L.d("#SplashPresenter", "获取本地导航数据成功");
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.showNavi(resp);
                        }
                    });
                } else if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.showNavi(null);
                        }
                    });
                } else {
                    L.w("#SplashPresenter", "获取本地导航数据失败, 请求接口获取数据");
                    new NaviRequester(naviListener).requestNaviWithMd5(0, "");
                }
            }
        });
    }

    /**
     * These callbacks call the view directly rather than posting through the handler as the local
     * path does.
     */
    private NaviRequester.NaviCallback naviListener = new NaviRequester.NaviCallback() {
        @Override
        public void onNaviLoaded(final NaviResp respData) {
            // An empty response from the request passes null to the view.
            if (isNaviValid(respData)) {
                L.d("#SplashPresenter", "通过接口获取导航数据成功");
                view.showNavi(respData);
            } else {
                L.e("#SplashPresenter", "导航栏返回数据为空");
                view.showNavi(null);
            }
        }

        @Override
        public void onNaviError(int code) {
            // Only 597 and 599 retry; every other code passes null to the view.
            if (code == 597 || code == 599) {  // 这两种错误码时重试
                L.w("#SplashPresenter", "导航栏数据请求失败, 重试, code=" + code);
                // The retry reuses this listener, so its outcome comes back through these same two
                // methods.
                new NaviRequester(naviListener).requestNaviWithMd5(0, "");
            } else {
                L.e("#SplashPresenter", "导航栏数据请求失败, code=" + code);
                view.showNavi(null);
            }
        }
    };

    @Override
    public void loadGuide() {
        SharedPrefs sp = SharedPrefs.getInstance();
        // The flag defaults to true, so only the first launch goes on to request the guide.
        if (!sp.getBoolean("guide_recommend_first_start", true)) {  // 非第一次启动
            view.showGuide(null);
            return;
        }

        // The flag is cleared before the request, so a failed request still shows no guide on
        // later launches.
        sp.putBoolean("guide_recommend_first_start", false);
        new GuideInfoReq().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object data) {
                view.showGuide((GuideInfoResp) data);
            }

            @Override
            public void onHttpError(String s, int i, HttpError error) {
                view.showGuide(null);
            }
        }, GuideInfoResp.class);
    }

    /**
     * Valid only when the response and its navi list are non-null and the list has entries.
     */
    private static boolean isNaviValid(NaviResp resp) {
        return resp != null && resp.navi != null && !resp.navi.isEmpty();
    }

    // 请求开机广告组
    private static void requestBootAds() {
        // Sends the ids of all cached rows, or an empty list when nothing is cached, so the server
        // can report which groups remain.
        List<BootReq.GroupParams> ids = new ArrayList<>();
        AdDao adDao = ADDatabase.getInstance().getAdDao();
        List<AdCacheBean> groups = adDao.getAllAds();
        if (groups != null && !groups.isEmpty()) {
            for (AdCacheBean group : groups) {
                ids.add(new BootReq.GroupParams(group.getGroupId()));
            }
        }
        new BootReq(ids)
                .execute(new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String url, Object data) {
                        BootResp resp = (BootResp) data;
                        // saveResponse does its database work on the executor, not on this
                        // callback's thread.
                        BootAdHelper.saveResponse(resp);
                        Log.i("BootReq111", resp.toString());
                    }

                    @Override
                    public void onHttpError(String url, int code, HttpError error) {
                        // Calls super so the base observer's error handling still runs before the
                        // code is logged.
                        super.onHttpError(url, code, error);
                        Log.i("BootReq222", code+"");
                    }
                }, BootResp.class);
    }
}
