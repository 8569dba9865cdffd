package com.lordara.video.search.business.detail;

import android.view.KeyEvent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.dialog.GetCouponSuccessDialog;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.search.Screen;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The coupon claim on the detail page's full-screen card. A class of its own (a JVM of its own): in DetailActivityTest
 * the push links of the earlier tests' applications hold every thread of the app's static IO pool, so the claim queues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class DetailCouponTest {
    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void fullScreenCouponIsClaimedAndShown() throws Exception {
        DetailActivityTest.signIn();
        DetailActivity activity = DetailActivityTest.open(1010, 1);   // a VIP film: full screen shows the trial tip and the coupon card
        FullscreenVipCouponView coupon = activity.findViewById(R.id.detail_fullscreen_vip_coupon);
        Screen.await("coupon hint", () -> coupon.getVipCouponId() == 1);
        activity.findViewById(R.id.detail_video_container_new).performClick();
        Screen.await("coupon card", () -> coupon.getVisibility() == View.VISIBLE);
        // The claimed coupon's button pulses for ever; Robolectric's vsync moves the clock on by itself, so an idle
        // would never end: frames run only as far as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Screen.await("claimed coupon shown", () -> ShadowDialog.getLatestDialog() instanceof GetCouponSuccessDialog
                && DetailActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("5元"));
    }
}
