package com.lordara.video.search.business.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.agreement.AgreementStore;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.recommend.label.SelectLabelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash with the agreement on a first run, then home with the stand-in's tabs and slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class StartTest {
    /** The started activities, held as Android's task holds them (the app observes requests weakly). */
    private static final List<Activity> TASK = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    /** Lets the app's clock, main looper and threads run until the condition holds (at most 20 s). */
    private static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(200);
        }
        assertTrue(what, cond.call());
    }

    /** Starts the next activity the app asked for (implicit intents resolved as Android does). */
    private static Activity next() throws Exception {
        Intent[] started = new Intent[1];
        await("an activity started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TASK.add(activity);
        return activity;
    }

    @Test
    public void splashAgreementThenHomeWithTabsAndSlots() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        TASK.add(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        await("agreement dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AgreementStore.getInstance().isAgreedLatest());

        Activity activity = next();
        // First run: the label guide comes first (the stand-in has no labels yet); BACK leads home.
        while (!(activity instanceof MainActivity)) {
            if (activity instanceof SelectLabelActivity) activity.onBackPressed();
            activity = next();
        }
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation_layout)).getChildAt(0);
        RecyclerView page = activity.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        await("tabs and slots", () -> tabs.getChildCount() == 5 && tabs.getChildAt(0).getBackground() != null
                && page.getChildCount() == 5);
    }
}
