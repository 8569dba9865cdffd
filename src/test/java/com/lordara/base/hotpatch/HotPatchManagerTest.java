/*
 * Checks HotPatchManager against the server that TestEnv starts. A patch request that has nothing
 * on offer leaves HTTP status 204 as the patch code. A result is reported only once a patch answer
 * has been saved in the hot-patch preferences, and the report then carries that answer's
 * patchVersion.
 */
package com.lordara.base.hotpatch;

import com.lordara.base.TestEnv;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.video.search.HostApplication;
import com.zalnotix.base.http.request.base.bean.HttpConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HotPatchManagerTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /**
     * Tells whether the server received a report of type 1284 whose text contains the given
     * string. The type is bytes 1 and 2 read as one big-endian number: 0x05 and 0x04 give 1284.
     * The 0xff masks stop a byte such as 0x84 from widening to a negative int.
     */
    static boolean sent(String text) {
        for (byte[] b : server.reports().received)
            if (((b[1] & 0xff) << 8 | (b[2] & 0xff)) == 1284 && new String(b, StandardCharsets.UTF_8).contains(text)) return true;
        return false;
    }

    @Test public void patchRequestWithoutPatchRecordsTheAnswer() throws Exception {
        // -1 marks "no answer yet", so the wait below ends only when the request has set its own
        // code.
        HttpConfig.setPatchCode(-1);
        HotPatchManager.requestHotpatch(Robolectric.buildActivity(CheckMosHostAty.class).setup().get());
        TestEnv.await("patch answer", () -> HttpConfig.getPatchCode() != -1);
        assertEquals(204, HttpConfig.getPatchCode());          // the stand-in has no patch to offer
    }

    @Test public void resultIsReportedOnlyForASavedPatch() throws Exception {
        HotPatchManager.reporter(HotPatchReport.HOTPATCH_SUCCESS);       // no patch saved: nothing sent
        // Saves a patch answer under the key that reporter reads, so the next report has a version
        // to send.
        HotPatchManager.getHotPatchSp().putStringCommit(HotPatchManager.SP_HOTPATCHRSP, "{\"patchVersion\":\"p-77\"}");
        HotPatchManager.reporter(HotPatchReport.HOTPATCH_DOWNLOAD_FAIL);
        // Waits for the report that carries p-77. The two checks below then show that only the
        // download-failure text was sent, not the success text.
        TestEnv.await("hot patch report", () -> sent("p-77"));
        assertTrue(sent("热修复-补丁包下载失败"));
        assertFalse(sent("热修复-成功"));
    }
}
