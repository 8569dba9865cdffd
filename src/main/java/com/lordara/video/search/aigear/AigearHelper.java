/*
 * Holds one pending search request, a key and its source, in static state and delivers it to the
 * activity that resumes next. onActivityStarted records the started activity as visible and clears
 * any pending key, so setSearchParams has to be called after that start and before the matching
 * resume for the key to survive. When that same activity resumes, listed activities get an
 * AigearSearchEvent through EventBus and any other one has the search page launched from it; in
 * both cases the key is then consumed. The splash activity is ignored on start and clears the
 * pending key on resume.
 */
package com.lordara.video.search.aigear;

import android.app.Activity;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.actor.ActorActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.quick.QuickActivity;
import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.business.splash.SplashIntentActivity;
import com.lordara.video.search.business.subclass.child.SubclassChildActivity;
import com.lordara.video.search.business.subclass.normal.SubclassActivity;

import org.greenrobot.eventbus.EventBus;

public class AigearHelper {

    private static String searchKey;
    private static String startFrom;
    private static Class visibleActivity;

    /**
     * Activities that are sent the event instead of having the search page launched from them;
     * membership is an exact class match, so subclasses are not included.
     */
    private static final Class[] handledActivities = {
            ActorActivity.class, FilterActivity.class, QuickActivity.class, SearchActivity.class,
            SubclassActivity.class, SubclassChildActivity.class, MainActivity.class
    };

    private static boolean isSplashActivity(Class cls) {
        return cls.equals(SplashIntentActivity.class);
    }

    public static void onActivityResumed(BaseActivity activity) {
        Class cls = activity.getClass();
        L.d("#AigearHelper", "on " + cls.getSimpleName() + " Resume, visibleActivity=" + getVisibleActivityName());
        if (isSplashActivity(cls)) {
            // SplashActivity中Resume时清空搜索参数
            searchKey = null;
            startFrom = null;
        } else if (cls.equals(visibleActivity) && !TextUtils.isEmpty(searchKey)) {
            // canHandleSearch
            if (canHandleSearch(cls)) {
                // Reached only when the resumed activity is the one last started and a key is
                // pending; the event carries that class so a subscriber can check matchesActivity.
                L.i("#AigearHelper", cls.getSimpleName() + "能够处理语音助手搜索意图, 发送AigearSearchEvent事件");
                final AigearSearchEvent event = new AigearSearchEvent(visibleActivity, searchKey, startFrom);
                EventBus.getDefault().post(event);
                // Clearing after delivery keeps a later resume of the same activity from repeating
                // the search.
                searchKey = null;
                startFrom = null;
            } else {
                L.i("#AigearHelper", cls.getSimpleName() + "无法处理搜索, 跳转搜索页, " + searchKey);
                // Not in handledActivities, so the search page is opened on top of this activity.
                jumpToSearch(activity, searchKey, startFrom);
                searchKey = null;
                startFrom = null;
            }
        }
    }

    public static void onActivityStarted(BaseActivity activity) {
        Class cls = activity.getClass();
        if (isSplashActivity(cls)) {
            // SplashActivity中Start时忽略
        } else {
            visibleActivity = cls;
            searchKey = null;
            startFrom = null;
        }
    }

    private static String getVisibleActivityName() {
        return visibleActivity == null ? "null" : visibleActivity.getSimpleName();
    }

    private static boolean canHandleSearch(Class cls) {
        for (Class handledActivity : handledActivities) {
            if (handledActivity.equals(cls)) return true;
        }
        return false;
    }

    /**
     * A null or empty key clears both fields, so a source is never kept without a key.
     */
    public static void setSearchParams(String key, String from) {
        L.i("#AigearHelper", "setSearchParams, searchKey=" + key + ", startFrom=" + from + ", visibleActivity=" + getVisibleActivityName());
        if (TextUtils.isEmpty(key)) {
            searchKey = null;
            startFrom = null;
        } else {
            searchKey = key;
            startFrom = from;
        }
    }

    private static void jumpToSearch(Activity activity, String keyword, String from) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchActivity.launch(activity, keyword, from);
        } else {
            L.w("#AigearHelper", "搜索关键字为空, 不能跳转搜索页");
        }
    }

    // 跳转搜索页
    public static void jumpToSearchByEvent(Activity activity, AigearSearchEvent event) {
        // Unlike jumpToSearch there is no emptiness check here; events posted by onActivityResumed
        // always carry a non-empty key.
        SearchActivity.launch(activity, event.getKey(), event.getFrom());
    }

}
