/*
 * Runs the client against the local server that TestEnv starts. Initialisation fails verification,
 * after which business calls are refused, and a configuration request fills the URL list. Got
 * collects the success and failure callbacks and waits until either kind arrives.
 */
package cn.gd.snmottclient;

import android.app.Application;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.gd.snmottclient.http.ResultListener;

import static org.junit.Assert.*;

/** The partner client: its verification, which the licence stand-in refuses, and its configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SNMOTTClientTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    static class Got implements ResultListener {
        final List<String> ok = new ArrayList<>(), fail = new ArrayList<>();
        public void onSuccess(String r) { ok.add(r); }
        public void onFail(String r) { fail.add(r); }
        /**
         * Returns once any callback has arrived, success or failure; callers then read whichever
         * list was filled.
         */
        Got await() throws Exception {
            TestEnv.await("client answered", () -> ok.size() + fail.size() > 0);
            return this;
        }
    }

    @Test public void refusedVerificationBlocksBusinessCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Got init = new Got();
        SNMOTTClient.getInstance().init(app, "{\"appid\":\"a1\",\"secretkey\":\"s1\",\"channel\":\"c1\"}", init);
        assertTrue(init.await().ok.isEmpty());
        // The failure message doubles as the assertion message, so a mismatch shows it.
        assertTrue(init.fail.get(0), init.fail.get(0).contains("998"));
        assertFalse(SNMOTTClientConfig.getInstance().isSdkVerified());
        Got biz = new Got();
        SNMOTTClient.getInstance().requestBiz("pauth", "{}", biz);
        // After the failed verification, the request still gets an answer, through onFail with
        // 10001 in the message.
        assertTrue(biz.await().fail.get(0).contains("10001"));
    }

    @Test public void configurationIsFetched() throws Exception {
        SNMOTTClient.setApplication(RuntimeEnvironment.getApplication());
        Got got = new Got();
        SNMOTTClientManager.getInstance().requestConfig(0, "", "", got);
        // The configuration arrives on the app's threads, so the URL list is polled instead of the
        // callback being awaited.
        TestEnv.await("config", () -> SNMOTTClientConfig.getInstance().getUrls() != null && !SNMOTTClientConfig.getInstance().getUrls().isEmpty());
        assertEquals("pauth", SNMOTTClientConfig.getInstance().getUrls().get(0).getKey());
    }
}
