/*
 * Covers the box identity: the app UUID and where it is stored, the serial number and desktop id
 * read from host content providers, and the BoxIDInfo built from them. HostProvider answers for
 * both providers and picks its column from the URI path. host registers it under a given authority
 * so that the readers find it. The second test checks that a generated UUID is saved and read
 * back, and that a malformed copy in the file store is passed over and rewritten.
 */
package com.lordara.base.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.app.impl.AppIdImpl;
import com.lordara.base.app.impl.ReadWriteUuidFromFile;
import com.lordara.base.app.impl.ReadWriteUuidFromSharePreferences;
import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.provider.DesktopIdProvider;
import com.lordara.base.provider.SnProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The box's identity: app UUID with its stores, the host's desktop id and serial number providers, BoxIDInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DeviceIdTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    /** Stand-in for the host firmware's provider: one column, a blank row then the value. */
    public static class HostProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A path ending in /sn gets the serial-number column; any other path gets the
            // desktop-id column.
            String col = uri.getPath().endsWith("/sn") ? "_sncode" : "_desktopId";
            MatrixCursor c = new MatrixCursor(new String[]{col});
            // Because of the blank first row, a reader that stopped at the first row would get a
            // blank; the assertions expect the value from the second row.
            c.addRow(new Object[]{" "});
            c.addRow(new Object[]{col.equals("_sncode") ? "SN123" : "D42"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void host(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        // Creating the provider through Robolectric registers it under info.authority for content
        // resolvers in the test.
        Robolectric.buildContentProvider(HostProvider.class).create(info);
    }

    @Test public void boxIdCarriesUuidAndHostIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", SnProvider.getSN(app));            // no host provider: empty, not cached
        assertEquals("", DesktopIdProvider.getDesktopId(app));
        host(SnProvider.LINKIN_PROVIDER);
        host("com.lordara.provider.DesktopIdProvider");
        assertEquals("D42", DesktopIdProvider.getDesktopId(app));
        BoxIDInfo box = BoxIDInfo.newInstance(app);
        assertEquals("SN123", box.sn);
        // Exactly 32 ASCII letters or digits.
        assertTrue(box.uuid, box.uuid.matches("[0-9a-zA-Z]{32}"));
        // AppId.value must give the same UUID that BoxIDInfo carries.
        assertEquals(box.uuid, AppId.value(app));
    }

    @Test public void uuidIsSavedAndReadBackSkippingBadStores() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String uuid = new AppIdImpl().getUUID(app);
        // The save runs asynchronously, so the preference store is polled.
        TestEnv.await("uuid saved", () -> uuid.equals(new ReadWriteUuidFromSharePreferences().readUuid(app)));
        assertEquals(uuid, new AppIdImpl().getUUID(app));   // read from the first store holding it
        new ReadWriteUuidFromFile().writeUuid(app, "not-a-uuid");
        assertEquals(uuid, new AppIdImpl().getUUID(app));   // the malformed file is passed over
        TestEnv.await("file mended", () -> uuid.equals(new ReadWriteUuidFromFile().readUuid(app)));
    }
}
