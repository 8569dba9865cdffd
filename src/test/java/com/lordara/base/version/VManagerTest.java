/*
 * Checks VManager against the server. When an update is offered, manualCheck on an activity shows
 * a VDialog. Confirming it downloads /img/update.apk and asks to install it. When nothing is
 * offered, a plain check calls onNo with 204.
 */
package com.lordara.base.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordara.base.R;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.widget.VDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Update check, download and install prompt, through the app's update service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VManagerTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    @Test public void offeredUpdateIsShownDownloadedAndInstalled() throws Exception {
        // The offered update has the fields VManager reads: version code, version name, download
        // URL and a list of description lines.
        JsonObject info = new JsonObject();
        info.addProperty("versionCode", 99999);
        info.addProperty("versionName", "9.9");
        info.addProperty("download", "http://127.0.0.1:" + server.port() + "/img/update.apk");
        JsonArray desc = new JsonArray();
        desc.add("new things");
        info.add("desc", desc);
        // The server answers update checks with this object until the offer is withdrawn in
        // finally.
        server.api().offerUpdate(info);
        try {
            Activity aty = Robolectric.buildActivity(CheckMosHostAty.class).setup().get();
            VManager.getInstance().manualCheck(aty);
            // The check runs in the background, so the test waits until the latest dialog is a
            // VDialog.
            TestEnv.await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof VDialog);
            Dialog d = ShadowDialog.getLatestDialog();
            // Confirming starts the download from the server. Once it is done, the install screen
            // is asked for with a view intent typed as an APK.
            d.findViewById(R.id.version_ok).performClick();
            boolean[] prompted = {false};
            TestEnv.await("install prompt", () -> {
                // Drains all started activities. The |= keeps the flag true once an APK intent has
                // been seen.
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                    prompted[0] |= "application/vnd.android.package-archive".equals(i.getType());
                return prompted[0];
            });
        } finally {
            // Withdraws the offer even when an assertion fails, so noUpdateAnswersNo gets the
            // no-update answer.
            server.api().offerUpdate(null);
        }
    }

    @Test public void noUpdateAnswersNo() throws Exception {
        // Every callback that carries a result adds it here, so the first entry shows which
        // callback came first.
        List<Object> got = new ArrayList<>();
        VManager.getInstance().check(new CheckResultListener() {
            public void onStart() { }
            public void onProgress(AppVInfo i) { got.add(i); }
            public void onYes(AppVInfo i) { got.add(i); }
            public void onNo(int code) { got.add(code); }
        });
        TestEnv.await("check answered", () -> !got.isEmpty());
        // 204 is boxed as an Integer and compared with the first entry. If onYes or onProgress had
        // come first, the entry would be an AppVInfo instead.
        assertEquals(204, got.get(0));
    }
}
