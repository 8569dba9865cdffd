/*
 * Signs a user in, marks renew as paid on the test server, and builds a visible AccountActivity in
 * non-touch mode. An UP press must put focus on bg_pay_login_button, and CENTER there must start
 * CancelAutoPay, which the test then builds from that started intent. Once the cancel button
 * becomes visible, it checks the shown end date and that restoring the window's default focus
 * lands on the cancel button.
 */
package com.lordara.video.search.business.vip;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.buy.CancelAutoPay;
import com.lordara.video.search.business.vip.detail.AccountActivity;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screen: UP reaches 管理自动续费, which opens the auto-renew contract; the first arrow there focuses its cancel button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class AccountActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void arrowsReachTheAutoRenewContractAndItsCancelButton() throws Exception {
        // Outside touch mode the UP press moves focus as on a remote, and focus checks behave as
        // on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        // Nothing else in the test sets a contract, so the end date checked later must come from
        // the server's answer after this call.
        TestEnv.server().api().setPaid("renew", true);
        // visible() attaches the window, which focus and key dispatch need.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().visible().get();
        Dpad.press(account, KeyEvent.KEYCODE_DPAD_UP);
        // Checked right after the press with no wait, so focus must move synchronously.
        assertTrue(account.findViewById(R.id.bg_pay_login_button).isFocused());
        Dpad.press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        CancelAutoPay cancel = Robolectric.buildActivity(CancelAutoPay.class,
                shadowOf(account).getNextStartedActivity()).setup().visible().get();
        View button = cancel.findViewById(R.id.btn_cancelauto);
        TestEnv.await("contract shown", () -> button.getVisibility() == View.VISIBLE);
        assertEquals("2099-01-01", ((TextView) cancel.findViewById(R.id.cancel_time)).getText().toString());
        // Nothing holds focus when the contract shows: the first arrow gives the window its default focus (ViewRootImpl).
        assertTrue(cancel.getWindow().getDecorView().restoreDefaultFocus());
        // restoreDefaultFocus returning true does not show which view took focus, so the cancel
        // button itself is checked.
        assertTrue(button.isFocused());
    }
}
