package com.lordara.video.search.business.vip;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.buy.CouponView;
import com.lordara.video.search.business.vip.coupon.CouponCenterActivity;
import com.lordara.video.search.data.SalesInfoReq;
import com.lordara.video.search.data.SalesInfoResp;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** The coupon centre lists the stand-in's coupons (as the pay screen hands them over) and claims one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class CouponCenterActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void claimsACoupon() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();
        SalesInfoResp[] sales = {null};
        new SalesInfoReq().execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object o) {
                sales[0] = (SalesInfoResp) o;
            }
        }, SalesInfoResp.class);
        TestEnv.await("sales info", () -> sales[0] != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponCenterActivity.class).putExtra("sales_info", sales[0]);
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class, intent).setup().get();
        ViewGroup tickets = activity.findViewById(R.id.pay_ticket_container);
        CouponView coupon = null;
        for (int i = 0; i < tickets.getChildCount() && coupon == null; i++)
            if (tickets.getChildAt(i) instanceof CouponView) coupon = (CouponView) tickets.getChildAt(i);
        assertTrue("coupons listed", coupon != null && !coupon.isChecked());
        coupon.requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        CouponView claimed = coupon;
        TestEnv.await("coupon claimed", claimed::isChecked);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
