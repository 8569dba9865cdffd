/*
 * Starts the app under Robolectric against the local server from TestEnv, asks AuthManager for
 * partner authorisation, waits until its c_verify step has logged, and then requires isAuthorized
 * to be false.
 */
package com.lordara.video.search.business.auth;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;

/** Licence check before partner content plays: the licence holder's server refuses, so nothing may play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AuthManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Both properties are set in the class-level setup before the server starts, so they hold
        // for every test in the class.
        System.setProperty("constsb.a000", "test-app");
        System.setProperty("constsb.a001", "test-secret");
        TestEnv.server();
    }

    @Test
    public void staysUnauthorisedWhenTheLicenceServerRefuses() throws Exception {
        AuthManager.getInstance().initSohuAuth();
        // Polling the log instead of sleeping means isAuthorized is read only after the verify
        // round trip, not before any answer.
        TestEnv.await("licence server answered", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("[AuthManager]: c_verify")));
        assertFalse(AuthManager.getInstance().isAuthorized());
    }
}
