/*
 * Checks the app's Room databases through their DAOs, sending every read and write through off()
 * so that none runs on the test's main thread. The first test stores a play record, a favourite
 * and a subject, then checks that lookups are keyed by user and program and that deletes remove
 * the rows. The second checks search-history order and the count of records past a limit. The
 * third covers the navigation cache and the boot-ad tables of ads by group, skip flags and file
 * paths.
 */
package com.lordara.video.search.database;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.bean.SearchRecordBean;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.bootad.ADDatabase;
import com.lordara.video.search.database.bootad.AdCacheBean;
import com.lordara.video.search.database.bootad.AdDao;
import com.lordara.video.search.database.bootad.AdPath;
import com.lordara.video.search.database.bootad.AdPathBean;
import com.lordara.video.search.database.cache.CacheDatabase;
import com.lordara.video.search.database.cache.NaviBean;
import com.lordara.video.search.database.cache.NaviDao;
import com.lordara.video.search.database.dao.SearchRecordDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.*;

/** The app's databases, used off the main thread as Room requires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DatabaseTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    /**
     * Runs the work on a new single-thread executor and blocks on get(), so each call finishes
     * before the next line runs. A DAO exception reaches the test wrapped in an
     * ExecutionException.
     */
    static <T> T off(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test public void playRecordFavouriteAndSubjectAreKeptPerUser() throws Exception {
        WaDatabase db = WaDatabase.getInstance();
        off(() -> {
            RecordBean r = new RecordBean();
            r.setUserId("u1"); r.setProgramId(7); r.setEpId(70); r.setName("seven");
            db.videoDao().insert(r);
            FavoriteBean f = new FavoriteBean();
            f.setUserId("u1"); f.setProgramId(8); f.setName("eight"); f.setUpdateTime(2);
            db.favoriteDao().insert(f);
            db.subjectDao().insert(new SubjectFvBean(9, "nine", "t", false));
            return null;
        });
        // The record was stored under u1 with episode 70, so the u1 lookup gives 70, while the
        // same program under u2 finds nothing; this shows the key includes the user.
        assertEquals(70, (long) off(() -> db.videoDao().findByKey("u1", 7L).getEpId()));
        assertNull(off(() -> db.videoDao().findByKey("u2", 7L)));
        assertEquals("eight", off(() -> db.favoriteDao().findByKey("u1", 8L).getName()));
        // With a limit of 10, findRecent for u1 returns only the one favourite inserted above.
        assertEquals(1, (int) off(() -> db.favoriteDao().findRecent("u1", 10).size()));
        // Both deletes run in one task, and the null lookups that follow show that each key
        // removed its row.
        off(() -> { db.favoriteDao().deleteByKey("u1", 8L); db.videoDao().deleteByKey("u1", 7L); return null; });
        assertNull(off(() -> db.favoriteDao().findByKey("u1", 8L)));
        assertNull(off(() -> db.videoDao().findByKey("u1", 7L)));
        // findPage asks for a first page of up to ten for u1, and its first entry must be the
        // subject inserted above.
        SubjectFvBean s = off(() -> db.subjectDao().findPage("u1", 10).get(0));
        assertEquals("nine", s.getName());
    }

    @Test public void searchRecordsNewestFirstWithOverflow() throws Exception {
        SearchRecordDao dao = WaDatabase.getInstance().taskDao();
        off(() -> {
            for (int i = 1; i <= 3; i++) {
                SearchRecordBean b = new SearchRecordBean();
                b.setProgramId(i); b.setName("p" + i); b.setUpdateTime(i);
                dao.insert(b);
            }
            return null;
        });
        // Update times 1, 2 and 3 make p3 the newest, so it heads a list limited to two, which
        // holds p3 and then p2.
        assertEquals("p3", off(() -> dao.getRecords(2).get(0).getName()));
        assertEquals(1L, (long) off(() -> dao.countRecords(2)));  // the record past the newest two
        // Deleting programId 3 leaves p1 and p2, so a limit of ten returns exactly two rows.
        off(() -> { dao.deleteById(3); return null; });
        assertEquals(2, (int) off(() -> dao.getRecords(10).size()));
        off(() -> { dao.clear(); return null; });
        assertTrue(off(() -> dao.getRecords(10).isEmpty()));
    }

    @Test public void navigationCacheAndBootAds() throws Exception {
        NaviDao navi = CacheDatabase.getInstance().navigationDao();
        // The cached navigation content is a raw JSON string and must come back unchanged.
        off(() -> { NaviBean n = new NaviBean(); n.setContent("{\"list\":[]}"); navi.insert(n); return null; });
        assertEquals("{\"list\":[]}", off(() -> navi.getAll().get(0).getContent()));
        off(() -> { navi.clear(); return null; });
        assertTrue(off(() -> navi.getAll().isEmpty()));

        AdDao ads = ADDatabase.getInstance().getAdDao();
        off(() -> {
            AdCacheBean a = new AdCacheBean();
            // The ad belongs to group 1 with ad id 5; the skip flag and the file path below use
            // the same ids.
            a.setGroupId(1); a.setAdId(5); a.setAdJson("{}");
            ads.insertAds(Arrays.asList(a));
            ads.insertSkip(new AdPathBean(1, 5, true));
            AdPath p = new AdPath(); p.setAdId(5); p.setAdPath("/f.png");
            ads.insertPath(p);
            return null;
        });
        assertEquals(5, (int) off(() -> ads.getAdsByGroup(1).get(0).getAdId()));
        // isSkipped matches on both group and ad: (1, 5) was inserted as skipped, while (1, 6) has
        // no row and reads as false.
        assertTrue(off(() -> ads.isSkipped(1, 5)));
        assertFalse(off(() -> ads.isSkipped(1, 6)));
        assertEquals("/f.png", off(() -> ads.getAdPath(5)));
        // Group 1 was the only group inserted, so after deleting it getAllAds must be empty.
        off(() -> { ads.deleteByGroup(1); return null; });
        assertTrue(off(() -> ads.getAllAds().isEmpty()));
    }
}
