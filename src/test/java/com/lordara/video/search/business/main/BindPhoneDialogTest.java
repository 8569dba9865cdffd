package com.lordara.video.search.business.main;

import android.support.v4.app.FragmentActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.business.main.dialog.BindPhoneDialog;
import com.lordara.video.search.business.user.StandInLogin;
import com.lordara.video.search.business.vip.buy.ActivationCodeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The bind-phone dialog polls the VIP info once its QR code shows, and closes when the account has a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class BindPhoneDialogTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void closesWhenThePhoneIsBound() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInLogin.signIn();                                   // the account has a phone
        FragmentActivity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        String base = "http://" + System.getProperty("video.api.host");
        BindPhoneDialog dialog = BindPhoneDialog.newInstance(base + "/img/bind_bg.png", base + "/img/bind_qr.png", 3, "test");
        dialog.show(host.getSupportFragmentManager(), "bindPhone");
        // Shown at once: on a busy machine one idle of the looper could show it, load its QR code and close it.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue("dialog shown", dialog.isAdded());
        TestEnv.await("dialog closed by the VIP info poll", () -> !dialog.isAdded());
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("bindPhone") == null);
    }
}
