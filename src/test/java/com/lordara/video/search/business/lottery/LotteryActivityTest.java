/*
 * Signs in through StandInLogin, opens the lottery screen outside touch mode and waits until its
 * loading view is hidden. It then draws three times. For each draw it focuses the start button,
 * presses CENTER and lets the wheel run in half-second looper steps until the PrizeDialog fragment
 * has a view. It checks that the prize name is not empty and dismisses the dialog. Once
 * UserSession reports no draws left, a fourth press must bring up the WacoinNotEnough fragment
 * instead of a prize.
 */
package com.lordara.video.search.business.lottery;

import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** A signed-in user's draws spin the wheel and show the prizes the stand-in drew; once the free draws are used, too few coins stop the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class LotteryActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void drawsShowThePrizeUntilTheCoinsRunShort() throws Exception {
        // Outside touch mode, requestFocus on the start button takes effect and D-pad keys reach
        // it, as on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TestEnv.await("lottery entry loaded", () -> activity.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        for (int i = 0; i < 3; i++) {                                  // the day's free draws
            // Focus is set again every round so that CENTER goes to the start button, whatever
            // view the dismissed dialog left focused.
            activity.findViewById(R.id.btn_start).requestFocus();
            Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            TestEnv.await("prize shown", () -> {
                // Each poll moves the looper forward 500 ms, so the spin animation and its delayed
                // callbacks can finish between checks.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // the wheel spins
                DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrizeDialog");
                return d != null && d.getView() != null;
            });
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrizeDialog");
            String name = ((TextView) d.getView().findViewById(R.id.prize_name)).getText().toString();
            assertTrue(name, !name.isEmpty());
            // The dismissal is committed at once, so the next round's lookup of PrizeDialog cannot
            // find this dialog.
            d.dismiss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // then a draw costs the entry's coins, more than the prizes gave: the app's own check stops it
        TestEnv.await("free draws used", () -> UserSession.getDrawTimes() == 0);
        activity.findViewById(R.id.btn_start).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TestEnv.await("not enough coins", () -> activity.getSupportFragmentManager().findFragmentByTag("WacoinNotEnough") != null);
    }
}
