/*
 * Signs a user in with StandInLogin, then builds TaskActivity and finds task views by the TaskItem
 * stored in their key_item_value tag. The first test focuses the sign task and presses CENTER. It
 * then waits until that task has left the list while the login task stays, and until both the
 * balance and the shown coin text have changed. The second test opens the coin-rules dialog, waits
 * for its image, and checks that a CENTER key-down closes it.
 */
package com.lordara.video.search.business.task;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.data.bean.TaskItem;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;

/** The task centre lists the stand-in's tasks; signing in completes the sign-in task and adds its coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class TaskActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    /**
     * Depth-first search from v for the first view whose key_item_value tag is a TaskItem with the
     * given action type; it returns null when none matches, which the waits use to tell that a
     * task is absent.
     */
    private static View find(View v, String action) {
        Object tag = v.getTag(R.id.key_item_value);
        // instanceof is false for a null tag, so untagged views are skipped without a null check.
        if (tag instanceof TaskItem && action.equals(((TaskItem) tag).getActionType())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), action);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void signInCompletesTheTaskWithCoins() throws Exception {
        // Outside touch mode requestFocus succeeds on views that are not focusable in touch mode,
        // as on a TV remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View container = activity.findViewById(R.id.task_container);
        // Both tasks must be present before anything is pressed, so the later absence of sign
        // cannot come from a list that had not loaded yet.
        TestEnv.await("tasks listed", () -> find(container, "sign") != null && find(container, "login") != null);
        TextView coins = activity.findViewById(R.id.tv_user_wacoin);
        // The coin text is captured as shown, so a change can be detected without knowing how it
        // is formatted.
        String before = coins.getText().toString();

        find(container, "sign").requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TestEnv.await("sign-in task done (a done daily task leaves the list)", () -> find(container, "sign") == null && find(container, "login") != null);
        // The product test needs a balance of at least 0.1 (0.1 * 100 = 10); the text must also
        // differ from the value captured before the press.
        TestEnv.await("coins added, was " + before, () -> UserSession.getVipInfo().getBalance() * 100 >= 10 && !before.equals(coins.getText().toString()));
    }

    @Test
    public void coinRulesShowTheServedRulesAndCloseOnEnter() throws Exception {
        StandInLogin.signIn();
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        activity.findViewById(R.id.btn_wacoin_rule).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        ImageView image = rules.findViewById(R.id.dialog_wa_bi_task_image);
        TestEnv.await("the served rules shown", () -> image.getDrawable() != null);
        // A single ACTION_DOWN is dispatched with no ACTION_UP, and isShowing is checked right
        // after without any wait, so the dialog must close on key-down.
        rules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(rules.isShowing());
    }
}
