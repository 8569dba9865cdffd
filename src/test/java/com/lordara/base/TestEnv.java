package com.lordara.base;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.lordara.base.version.VServiceOnMainProcess;
import com.zalnotix.base.push.PushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up: one stand-in server for the test run, and the app's service binds answered as Android does. */
public final class TestEnv {
    private static StandInServer server;

    /** Call from @BeforeClass: the settings must be in place before the application starts. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) server = StandInServer.start();
        return server;
    }

    /** Robolectric hands a bound connection a null binder unless told the service's own. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bind(new Intent(app, PushService.class), PushService.class);
        bind(new Intent(app, VServiceOnMainProcess.class), VServiceOnMainProcess.class);
    }

    private static void bind(Intent i, Class<? extends Service> type) {
        Service s = Robolectric.buildService(type, i).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(i, i.getComponent(), s.onBind(i));
    }

    /** Lets the main looper and the app's threads run until the condition holds (at most 10 s). */
    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, cond.call());
    }
}
