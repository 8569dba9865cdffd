package com.lordara.video.search.business.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.recommend.label.SelectLabelActivity;
import com.lordara.video.search.business.search.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The start as the launcher opens it: splash with the agreement on a first run, the label guide, then home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SplashStartTest {
    /** The started activities, held as Android's task holds them (the app observes requests weakly). */
    private static final List<Activity> TASK = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    /** Opens the activity the app started next (implicit intents resolved as Android does). */
    private static Activity next() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the list, so it is kept for the check after the wait.
        Screen.await("an activity started", () -> started[0] != null || (started[0] = Screen.started()) != null);
        Intent intent = started[0];
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        TASK.add(Screen.open(Class.forName(name).asSubclass(Activity.class), intent));
        return TASK.get(TASK.size() - 1);
    }

    /** Launches the app as the launcher does and goes through the first run's agreement and label guide to home. */
    public static MainActivity home() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        TASK.add(Screen.open(SplashActivity.class, launch));
        Screen.await("agreement dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity activity = next();
        assertTrue("first run: the label guide", activity instanceof SelectLabelActivity);
        Screen.press(activity, KeyEvent.KEYCODE_BACK);
        while (!(activity instanceof MainActivity)) activity = next();
        return (MainActivity) activity;
    }

    @Test
    public void agreeThenGuideThenHomeWithTabsAndSlots() throws Exception {
        MainActivity home = home();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation_layout)).getChildAt(0);
        RecyclerView page = home.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        Screen.await("tabs and slots", () -> tabs.getChildCount() == 6 && page.getChildCount() == 9);   // 精选's head: its first row (5 slots) and 热播剧集 (4)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the slots stay in view for their exposure to count
        TestEnv.await("slot exposure reported", () -> TestEnv.server().reports().received.stream()
                .map(b -> new String(b, StandardCharsets.UTF_8)).anyMatch(r -> r.contains("曝光-坑位") && r.contains("精选")));
    }
}
