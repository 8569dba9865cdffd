/*
 * Starts SplashIntentActivity with the app's custom action and type coupon, as another app would,
 * then accepts the agreement dialog. It waits for the login QR URL to be written to shared
 * preferences and opens it as the phone confirming. Sign-in then completes without further input,
 * and the test waits until an intent for MyCouponActivity shows up among the started activities.
 */
package com.lordara.video.search.business.splash;

import android.content.Intent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.coupon.MyCouponActivity;
import com.lordara.video.search.utils.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Another app opens the coupons of a signed-out user: the agreement, the login dialog, then, signed in, the coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SplashIntentCouponTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void couponsOpenOnceThePhoneSignsIn() throws Exception {
        Screen.open(SplashIntentActivity.class, new Intent("com.lordara.video.search.ACTION_INTENT").putExtra("type", "coupon"));
        TestEnv.await("agreement dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The empty default keeps the wait false until the dialog has stored the URL under
        // loginqrcode.
        TestEnv.await("login QR code", () -> !SharedPrefs.getInstance().getString("loginqrcode", "").isEmpty());
        StandInLogin.get(SharedPrefs.getInstance().getString("loginqrcode", ""));    // the phone scans it
        // The flag is a one-element array so the lambda can set it, and once a MyCouponActivity
        // intent has been seen it stays true even if later polls return other intents or null.
        boolean[] coupons = {false};
        Screen.await("the coupons open", () -> {                                // the dialog polls the sign-in as time passes
            Intent next = Screen.started();
            // No intent, or one without a component, counts as no match instead of throwing inside
            // the wait.
            coupons[0] |= next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MyCouponActivity.class.getName());
            return coupons[0];
        });
    }
}
