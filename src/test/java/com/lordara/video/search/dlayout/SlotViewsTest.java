/*
 * Binds home-screen slot views to hand-built AbsoluteSlot data, using an activation-code activity
 * only as the host, and checks how each view reacts. The toggle test clicks through the
 * confirmation dialog and expects both the mode flag and the label to change. The row test checks
 * that three row types stay unfocusable even with a click listener. The picture and linkage tests
 * bind incomplete or emptied content. The app test rebinds the slot while the first download runs
 * and checks that the end of that download leaves the new binding without an error mark.
 */
package com.lordara.video.search.dlayout;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.ActivationCodeActivity;
import com.lordara.video.search.dlayout.slotview.AppRcmdSlotView;
import com.lordara.video.search.dlayout.slotview.AppSlotView;
import com.lordara.video.search.dlayout.slotview.LinkageSlotView;
import com.lordara.video.search.dlayout.slotview.MyAppSlotView;
import com.lordara.video.search.dlayout.slotview.PictureSlotView;
import com.lordara.video.search.dlayout.slotview.ToggleSlotView;
import com.lordara.video.search.repository.FastModeUtil;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home slots: the mode toggle asks, then switches; rows of items leave focus to their items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SlotViewsTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void toggleAsksThenSwitchesToFastMode() {
        // ActivationCodeActivity is simply a running activity to pass to the view constructor and
        // to onBindSlot.
        Activity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        ToggleSlotView toggle = new ToggleSlotView(host);
        toggle.onBindSlot(host, new AbsoluteSlot(1, "模式", "toggle"), Priority.NORMAL);
        TextView title = toggle.findViewById(R.id.title);
        // Before the switch, the title names the mode the toggle would switch to, 极速模式.
        assertEquals("极速模式", title.getText().toString());

        // The click only opens a confirmation dialog; the mode changes after that dialog's sure
        // button, so the test presses it before checking.
        toggle.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_sure).performClick();
        assertTrue(FastModeUtil.isFastMode());
        // Once fast mode is on, the label offers the other mode, 高级模式.
        assertEquals("高级模式", title.getText().toString());
    }

    @Test
    public void rowsLeaveFocusToTheirItems() {
        Activity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        for (View row : new View[]{new LinkageSlotView(host), new AppRcmdSlotView(host), new MyAppSlotView(host)}) {
            row.setOnClickListener(v -> { });                          // as the home's adapter does
            // setOnClickListener makes a view clickable but not focusable, so the row itself must
            // stay unfocusable for D-pad focus to reach its items. The class name labels whichever
            // row fails.
            assertFalse(row.getClass().getSimpleName(), row.isFocusable());
        }
    }

    @Test
    public void pictureWithoutTitleBinds() {
        Activity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        AbsoluteSlot slot = new AbsoluteSlot(2, "图", "picture");
        Bundle content = new Bundle();
        content.putString("img", "");                                  // no "title" entry
        slot.setContentData(content);
        PictureSlotView picture = new PictureSlotView(host);
        // The slot has an image entry but no title, so binding must hide the title view.
        picture.onBindSlot(host, slot, Priority.NORMAL);
        assertEquals(View.GONE, picture.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void linkageEmptiedOpensNothing() {
        Activity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        LinkageSlotView linkage = new LinkageSlotView(host);
        AbsoluteSlot slot = new AbsoluteSlot(3, "联动", "linkage");
        Bundle content = new Bundle();
        content.putString("jsonData", "[{title:'a',actionType:'subject',subject:{id:7}}]");
        slot.setContentData(content);
        // The first bind gives the view one item, whose action opens subject 7.
        linkage.onBindSlot(host, slot, Priority.NORMAL);
        slot.setContentData(new Bundle());                             // the slot now has no items
        // Rebinding with an empty Bundle leaves no items, so a click on the image area must not
        // start the subject from the first bind, and no activity may be started.
        linkage.onBindSlot(host, slot, Priority.NORMAL);
        linkage.findViewById(R.id.img_layout).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Builds an app slot whose extra data carries the package name, download url and md5 that the
     * app view's bind receives.
     */
    private static AbsoluteSlot appSlot(String pkg, String url, String md5) {
        AbsoluteSlot slot = new AbsoluteSlot(4, "应用", "app");
        Bundle data = new Bundle();
        data.putString("packageName", pkg);
        data.putString("url", url);
        data.putString("md5", md5);
        slot.setExtraData(data);
        return slot;
    }

    @Test
    public void appDownloadEndingAfterARebindLeavesTheNewSlotAlone() throws Exception {
        Activity host = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        // TestEnv.server() gives the class's server again, and its port forms the apk url.
        String url = "http://127.0.0.1:" + TestEnv.server().port() + "/img/a.apk";
        AppSlotView app = new AppSlotView(host);
        app.onBindSlot(host, appSlot("com.example.a", url, ""), Priority.NORMAL);
        app.performClick();                                            // not installed: the download starts
        // The rebind points the view at another package and url while the first download may still
        // be running.
        app.onBindSlot(host, appSlot("com.example.b", url.replace("a.apk", "b.apk"), "00000000000000000000000000000000"), Priority.NORMAL);
        boolean[] ended = {false};
        // Another download of the same url is started, with a listener that sets a flag on success
        // or failure; the test waits on that flag to know the download ended.
        DownloadManager.url(url).execute(new DownloadListener() {
            public void onStart(FileDownloader d, String u) { }
            public void onUpdate(FileDownloader d, int p) { }
            public void onSuccess(FileDownloader d, File f, boolean e, int t) { ended[0] = true; }
            public void onFailure(FileDownloader d, String u, DownloadError e, boolean c) { ended[0] = true; }
        });
        TestEnv.await("download of the first slot ended", () -> ended[0]);
        // The error marker now belongs to the new binding, which has not failed, so it must stay
        // hidden whatever the old download's outcome.
        assertEquals(View.GONE, app.findViewById(R.id.down_error).getVisibility());
    }
}
