package com.lordara.video.search.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.agreement.AgreementFragment;
import com.lordara.video.search.data.bean.AgreementBean;
import com.lordara.video.search.data.bean.AppInstallBean;
import com.lordara.video.search.repository.AppSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The broadcasts the manifest registers the app's receivers for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ReceiversTest {
    /**
     * Set once for the whole class in server() and shared by every test; only the install test
     * reads the reports it has received.
     */
    static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestEnv.server();
    }

    /**
     * The system's delivery to the receivers that the manifest declares for the intent (Robolectric's own
     * sendBroadcast leaves out the data part of manifest filters).
     */
    static void systemBroadcast(Intent intent) throws Exception {
        // The application context is both the one the package manager resolves against and the one
        // each receiver gets in onReceive.
        Context app = RuntimeEnvironment.getApplication();
        // This resolves against the manifest's intent filters, including the data part, so a
        // "package:" URI matches a filter that declares the package scheme.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Fails the test when no receiver is declared for the intent, so the loop below can never
        // pass by doing nothing.
        assertFalse(found.isEmpty());
        // Each receiver is built by reflection from its declared class name, so it needs a public
        // no-argument constructor, and onReceive runs on the test thread.
        for (ResolveInfo r : found)
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
    }

    /** A screen of the app's kind to hold the agreement page. */
    public static class Host extends com.lordara.base.app.BaseActivity {
        @Override
        protected String getActivityName() {
            return "host";
        }
    }

    @Test
    public void packageAddedEndsTheInstallStartedFromASlot() throws Exception {
        // Marks the package as an install started from a slot, keyed by package name, so the
        // receiver has an entry to finish.
        AppSession.putItem("com.example.game", new AppInstallBean("Game", "com.example.game", 7, null));
        systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // The toast is shown from work posted to the main looper, so the looper must run before
        // the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game 安装成功！", ShadowToast.getTextOfLatestToast());
        // The receiver drops the pending entry once the package is added.
        assertNull(AppSession.getItem("com.example.game"));
        // The report goes out asynchronously, so this polls the server's received bodies, decoded
        // as UTF-8, until one names the package.
        TestEnv.await("install report", () -> server.reports().received.stream()
                .anyMatch(b -> new String(b, StandardCharsets.UTF_8).contains("com.example.game")));
    }

    @Test
    public void networkChangeReloadsTheAgreementPageOnceConnected() {
        // Robolectric's shadow of this manager decides which network the app sees as active.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starting disconnected makes the agreement fragment show its no-network notice when its
        // view is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
        Host activity = Robolectric.setupActivity(Host.class);
        AgreementBean bean = new Gson().fromJson("{menuName:'Terms',h5Url:'http://127.0.0.1/doc/terms'}", AgreementBean.class);
        // commitNow builds the fragment's view at once, so findViewById below can find the notice.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AgreementFragment.newInstance(bean)).commitNow();
        View notice = activity.findViewById(R.id.tv_no_network);
        assertEquals(View.VISIBLE, notice.getVisibility());

        // The state must read as connected before the broadcast arrives, because the receiver
        // checks the active network when the broadcast is delivered.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // Unlike systemBroadcast, this goes through Robolectric's delivery to the receivers that
        // are registered at runtime.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's reload is posted to the main looper, so it runs only once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
    }
}
