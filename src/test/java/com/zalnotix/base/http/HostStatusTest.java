/*
 * Checks RequestManager's host status in both directions. changeHostStatus saves the value in the
 * HTTP shared preferences and sends a broadcast carrying it under HOST_STATUS. A broadcast with
 * that same action sent from outside then updates both the manager and the stored value. The
 * finally block sets the status back to 0, so the singleton and the preferences don't carry the
 * change into later tests.
 */
package com.zalnotix.base.http;

import android.content.Intent;
import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.zalnotix.base.http.request.presenter.RequestMangerPresenter;
import com.zalnotix.base.http.sp.HttpSpManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A host status change is saved and broadcast; a change broadcast by another process of the app is taken up (RequestBR). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HostStatusTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void statusChangeIsBroadcastAndTakenUp() {
        RequestManager rm = RequestManager.getInstance();
        try {
            rm.changeHostStatus(1);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The newest broadcast is taken as the status one, since others may have been sent
            // during app start.
            Intent status = sent.get(sent.size() - 1);
            assertEquals(1, status.getIntExtra("HOST_STATUS", -1));
            assertEquals(1, HttpSpManager.getSpHttp().getInt(RequestMangerPresenter.HOST_STATUS_TAG));
            // The action is reused from the recorded broadcast, so the test needs no copy of its
            // string. Value 2 differs from 1, so a taken-up change is visible.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(status.getAction()).putExtra("HOST_STATUS", 2));
            // The receiver runs on the main looper, which must be idled before the status is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, rm.getHostStatus());
            assertEquals(2, HttpSpManager.getSpHttp().getInt(RequestMangerPresenter.HOST_STATUS_TAG));
        } finally {
            rm.changeHostStatus(0);
        }
    }
}
