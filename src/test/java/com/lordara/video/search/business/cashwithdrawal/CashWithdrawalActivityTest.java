/*
 * Drives the cash-withdrawal screens in a landscape TV configuration with key presses instead of
 * touches, after StandInLogin.signIn() sets up a signed-in user. One test focuses the progress
 * view, presses centre and polls the fragment manager until the exchange-response fragment is a
 * NotFullDialog. The other opens the check activity, takes the intent it starts, builds the
 * withdrawal activity from that intent and opens the records dialog to look for the reward text.
 */
package com.lordara.video.search.business.cashwithdrawal;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.dialog.result.NotFullDialog;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.business.user.StandInLogin;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Cash withdrawal shows the user's income; asking for a withdrawal without enough gold gets the stand-in's "not enough" answer; the first visit's reward is in the records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class CashWithdrawalActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void withdrawalRequestIsAnswered() throws Exception {
        // Outside touch mode, requestFocus and D-pad keys move focus as on a remote; in touch
        // mode, views not focusable in touch mode would refuse focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        CashWithdrawalActivity activity = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        TestEnv.await("activity loaded", () -> activity.findViewById(R.id.cash_withdrawal_content).getVisibility() == View.VISIBLE);
        // The centre press goes to the focused view, so focus must be on the progress view first.
        activity.findViewById(R.id.cash_withdrawal_progress).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TestEnv.await("stand-in's answer shown", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("CashActivityExchangeResp");
            return f instanceof NotFullDialog;
        });
    }

    @Test
    public void firstRewardIsInTheRecords() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        CashWithdrawalCheckActivity check = Robolectric.buildActivity(CashWithdrawalCheckActivity.class).setup().get();
        // peekNextStartedActivity only looks, leaving the intent in place for
        // getNextStartedActivity below, which takes it.
        TestEnv.await("withdrawal opened after the first reward", () -> shadowOf(check).peekNextStartedActivity() != null);
        CashWithdrawalActivity activity = Robolectric.buildActivity(CashWithdrawalActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        // Clicking the record button before loading has ended could open the dialog with no
        // records yet.
        TestEnv.await("activity, records and recommendations loaded", () -> activity.findViewById(R.id.cash_withdrawal_loading).getVisibility() == View.GONE);
        activity.findViewById(R.id.cash_withdrawal_record).performClick();
        TestEnv.await("the reward (感恩福利) in the records", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("showHistoryDialog");
            // A fragment can be found by tag before its view exists, hence both null checks before
            // reading texts.
            return f != null && f.getView() != null && Screen.texts(f.getView()).contains("感恩福利");
        });
    }
}
