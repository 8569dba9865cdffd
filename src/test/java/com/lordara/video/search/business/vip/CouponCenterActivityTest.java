package com.lordara.video.search.business.vip;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.dialog.GetCouponSuccessDialog;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.buy.CouponView;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.business.vip.coupon.CouponCenterActivity;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.data.bean.CouponItem;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen's coupon button opens the coupon centre with the stand-in's coupons; claiming one checks it, shows the success dialog and adds it to the user's usable coupons (that 我的 counts). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class CouponCenterActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void listsAndClaimsACoupon() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup().get();
        Intent[] opened = {null};
        TestEnv.await("coupon centre opened with the sales info", () -> {
            if (opened[0] == null || opened[0].getParcelableExtra("sales_info") == null) {
                pay.findViewById(R.id.btn_coupon_center).performClick();
                opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return opened[0] != null && opened[0].getParcelableExtra("sales_info") != null;
        });

        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class, opened[0]).setup().get();
        ViewGroup tickets = activity.findViewById(R.id.pay_ticket_container);
        CouponView coupon = null;
        for (int i = 0; i < tickets.getChildCount() && coupon == null; i++)
            if (tickets.getChildAt(i) instanceof CouponView) coupon = (CouponView) tickets.getChildAt(i);
        assertTrue("coupons listed", coupon != null && !coupon.isChecked());
        // The success dialog pulses its button for as long as it shows; Robolectric's unpaused
        // Choreographer advances the clock on each frame, so idling would never end.
        ShadowChoreographer.setPaused(true);
        coupon.requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A coupon refresh (answering a late sign-in event) rebuilds the tiles, so the claimed one is looked up again.
        int claimed = ((CouponItem) coupon.getTag()).couponId;
        TestEnv.await("coupon claimed", () -> {
            for (int i = 0; i < tickets.getChildCount(); i++)
                if (tickets.getChildAt(i) instanceof CouponView && ((CouponItem) tickets.getChildAt(i).getTag()).couponId == claimed)
                    return ((CouponView) tickets.getChildAt(i)).isChecked();
            return false;
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetCouponSuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        // Screen.await moves the clock on, so the paused Choreographer draws the dialog's frame that the
        // looper's queue waits for.
        Screen.await("the claimed coupon among the usable ones", () -> {
            for (Coupon c : UserSession.getCoupons()) if (c.couponId == claimed && c.canUse()) return true;
            return false;
        });
    }
}
