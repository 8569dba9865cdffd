/*
 * Runs a whole patch round. The server offers a patch file, and HotPatchManager downloads it and
 * hands it to Tinker. Tinker's patch service and then the app's HotPatchResultService are run by
 * hand from Robolectric's queue of started services. The test then waits for the result report,
 * which must carry the patch version, the failure text and the apply reporter's reason. The offer
 * is withdrawn afterwards, whatever the outcome.
 */
package com.lordara.base.hotpatch;

import android.app.Service;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lordara.base.TestEnv;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.video.search.HostApplication;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An offered patch is downloaded and handed to Tinker; its patch service and our result service and reporters report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HotPatchTinkerTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /** Runs the next started service of the given class (Tinker's services run in their own process on a box). */
    static boolean runService(Class<? extends Service> type) {
        // getNextStartedService takes each intent off the queue, so intents for other service
        // classes are dropped, not kept for a later call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (type.getName().equals(i.getComponent().getClassName())) {
                // The service is created with the intent the app sent, and it gets one start
                // command with flags 0 and start id 1.
                Robolectric.buildService(type, i).create().startCommand(0, 1);
                return true;
            }
        return false;
    }

    static boolean sent(String text) {
        // Reports of type 1284 are those whose bytes 1 and 2 read together as 0x0504. The masks
        // keep bytes above 0x7f from going negative.
        for (byte[] b : server.reports().received)
            if (((b[1] & 0xff) << 8 | (b[2] & 0xff)) == 1284 && new String(b, StandardCharsets.UTF_8).contains(text)) return true;
        return false;
    }

    @Test public void offeredPatchGoesThroughTinkerAndIsReported() throws Exception {
        JsonObject patch = new JsonObject();
        patch.addProperty("patchVersion", "p-9");
        // The patch URL points at the server's own port, so the download also goes to it.
        patch.addProperty("url", "http://127.0.0.1:" + server.port() + "/img/patch.apk");
        server.api().offerPatch(patch);
        try {
            HotPatchManager.requestHotpatch(Robolectric.buildActivity(CheckMosHostAty.class).setup().get());
            // The lambdas cannot assign captured locals, so the flags live in an array. With |= a
            // flag stays true once its service has run.
            boolean[] ran = {false, false};
            // Order matters: the patch service has to run first, because the result service is
            // started only after the patch has been processed.
            TestEnv.await("patch handed to Tinker", () -> ran[0] |= runService(TinkerPatchService.class));
            TestEnv.await("result service started", () -> ran[1] |= runService(HotPatchResultService.class));
            TestEnv.await("result reported", () -> sent("p-9"));
            assertTrue(sent("热修复-失败"));             // the stand-in's file is no signed patch
            assertTrue(sent("onPatchException"));      // the apply reporter's reason goes with it
        } finally {
            // Leaves the server with no patch on offer, even when an assertion above fails.
            server.api().offerPatch(null);
        }
    }
}
