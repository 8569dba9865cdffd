package com.lordara.video.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lordara.base.app.BaseApplicationHelper;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.push.TaskPushHandler;
import com.lordara.video.search.view.OverlayWindow;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.reporter.bean.ActionReportPage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Tinker application-like: BaseApplicationLike starts the common parts (hosts, reporter,
 * push, downloads, update service) through the helper below. The process Application is
 * {@link MainTinkerApplication}.
 */
public class MainApplication extends BaseApplicationLike {

    /**
     * One thread, so database work and parsing handed to it run in the order they were queued.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * URLs of app packages being downloaded for install.
     */
    private static final Set<String> sDownAppUrls = Collections.synchronizedSet(new HashSet<String>());

    private static OverlayWindow sWindowProgressView;

    public MainApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public BaseApplicationHelper initApplicationListener() {
        return new AppHelper();
    }

    /**
     * The base patch level is the installed version code; a non-empty value installs Tinker.
     */
    @Override
    public String initHotPatch() {
        return String.valueOf(PackageUtils.getVersionCode(getApplication()));
    }

    public static ExecutorService getExecutor() {
        return sExecutor;
    }

    public static void exec(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /**
     * The activity in front, or null.
     */
    public static Activity getGlobalActivity() {
        return getInstance() == null ? null : getInstance().getCurrAty();
    }

    /**
     * The install progress window shared by all screens; made on first use.
     */
    public static synchronized OverlayWindow getWindowProgressView() {
        if (sWindowProgressView == null) {
            sWindowProgressView = new OverlayWindow();
        }
        return sWindowProgressView;
    }

    public static boolean isDownloading(String url) {
        return url != null && sDownAppUrls.contains(url);
    }

    public static void addDownAppUrl(String url) {
        if (url != null) {
            sDownAppUrls.add(url);
        }
    }

    public static void removeDownAppUrl(String url) {
        if (url != null) {
            sDownAppUrls.remove(url);
        }
    }

    private static class AppHelper extends BaseApplicationHelper {

        /**
         * Returned on every call: the push set-up asks for it twice and must get the same handler.
         */
        private final PushMsgHandler pushHandler = new TaskPushHandler();

        /**
         * Every API host is the setting video.api.host (host[:port]).
         */
        @Override
        protected RequestBuilder initHost() {
            String host = System.getProperty("video.api.host", "");
            return new RequestBuilder().setDomainName(host).setTestDomainName(host);
        }

        @Override
        public ActionReportPage initReportPage() {
            return new ActionReportPage((short) 1037, "曝光-页面");
        }

        @Override
        public boolean isBindVService() {
            return true;
        }

        @Override
        public PushMsgHandler initPush() {
            return pushHandler;
        }
    }
}
