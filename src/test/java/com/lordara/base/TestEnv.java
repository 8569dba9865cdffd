package com.lordara.base;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up: one stand-in server for the test run, and waiting for the app's threads. */
public final class TestEnv {
    private static StandInServer server;

    /** Call from @BeforeClass: the settings must be in place before the application starts. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) server = StandInServer.start();
        return server;
    }

    /** Lets the main looper and the app's threads run until the condition holds (at most 2 min: CI machines are busy). */
    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 2400 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, cond.call());
    }
}
