/*
 * Drives the VIP purchase screens under Robolectric against the test server, which starts once for
 * the class, with a fresh sign-in before every test. One test waits for the pay QR image, then
 * reads the server's order list to check that the order is still unpaid and the session is not
 * VIP. One walks D-pad focus from the price cards down to the auto-renew manager and back up the
 * right-hand column. One gives the activation screen a short code and then a sixteen-character
 * one, and checks that each is refused.
 */
package com.lordara.video.search.business.vip;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.buy.ActivationCodeActivity;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.Dpad;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying VIP: the pay QR code is made for the chosen package and its order stays unpaid; a wrong activation code is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class PayActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Before
    public void signIn() throws Exception {
        // D-pad presses and requestFocus on views that are not focusable in touch mode act only
        // outside touch mode, as on a TV, so every test leaves it first.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
    }

    @Test
    public void payQrCodeIsMadeAndStaysUnpaid() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup().get();
        ImageView qr = activity.findViewById(R.id.pay_qrcode_img);
        // The QR drawable arrives only after the screen has loaded its data, so the test polls for
        // it instead of reading it right after setup.
        TestEnv.await("pay QR shown", () -> qr.getDrawable() != null);
        // The orders are read after the QR shows, so the order for it already exists; the raw JSON
        // is passed as the assertion message so a failure shows what the server returned.
        String orders = StandInLogin.get("http://" + System.getProperty("video.api.host") + "/api/sdk/orders");
        assertTrue(orders, orders.contains("\"payStatus\":0"));
        assertFalse(UserSession.getVipInfo().isVip());
    }

    @Test
    public void afterTheLastCardDownGoesToTheRenewManagerAndUpClimbsTheColumn() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup().get();
        ViewGroup cards = activity.findViewById(R.id.pay_card_container);
        TestEnv.await("price cards", () -> cards.getChildCount() > 1);
        // Focus passes through the last price card before it reaches the coupon button, which is
        // the path a user takes down the card row; DOWN from the coupon button must then reach the
        // auto-renew manager.
        cards.getChildAt(cards.getChildCount() - 1).requestFocus();
        activity.findViewById(R.id.btn_coupon_center).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.pay_auto_renew_manager, activity.getWindow().getDecorView().findFocus().getId());
        // Each UP press moves one step up the column: first the protocol link, then the VIP rights
        // button, then the info text, and back to the coupon button. A wrong id fails at the step
        // where focus left the column.
        for (int id : new int[]{R.id.pay_description_protocol, R.id.btn_vip_right, R.id.pay_description_info, R.id.btn_coupon_center}) {
            Dpad.press(activity, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(id, activity.getWindow().getDecorView().findFocus().getId());
        }
    }

    @Test
    public void wrongActivationCodeIsRefused() throws Exception {
        ActivationCodeActivity activity = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.active_input);
        // A four-character code is refused before any request, so the toast right after the click
        // already holds the length message containing 16位.
        input.setText("1234");
        activity.findViewById(R.id.active_certain).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("16位"));
        // A sixteen-character code passes the length check and goes to the server, whose refusal
        // arrives later as a toast, hence the wait; the session must still not be VIP.
        input.setText("ABCDEFGH12345678");
        // The confirm button gets focus and is pressed with the D-pad centre key, so this second
        // try goes through key handling rather than performClick.
        activity.findViewById(R.id.active_certain).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TestEnv.await("code refused by the server", () -> "invalid activation code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getVipInfo().isVip());
    }
}
