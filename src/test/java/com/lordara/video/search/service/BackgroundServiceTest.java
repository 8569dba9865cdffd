/*
 * Checks that BackgroundService merges three sources into one logged-in user's records and
 * favourites. Those sources are a record already stored on the server, rows in the old app's
 * history and collection tables, and a local record saved with no user. The service is started
 * first and drains the old tables. Setting VIP info with the phone then triggers the login sync,
 * and the test polls the Room DAOs until the merged counts appear.
 */
package com.lordara.video.search.service;

import com.google.gson.Gson;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.PlayRecordReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.d.HistoryDao;
import com.lordara.video.search.repository.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** BackgroundService moves the old app's history and favourites up, and the account's lists down at login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class BackgroundServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    /**
     * Submits the query to the app's shared executor and blocks on get, so database reads and
     * writes run off the test thread and any exception comes back wrapped in an
     * ExecutionException.
     */
    private static <T> T db(Callable<T> query) throws Exception {
        return MainApplication.getExecutor().submit(query).get();
    }

    @Test
    public void syncsHistoryAndFavouritesOfTheLoggedInUserBothWays() throws Exception {
        String phone = "13800000001";
        // The phone number is used as the user id that server records and local queries are keyed
        // on.
        UserSession.saveLoginPhoneWhole(phone);
        // the account already holds programme 101 (played on another box)
        new PlayRecordReq("add", new Gson().fromJson("{userId:'" + phone + "',programId:101,name:'On the server',updateTime:1}", RecordBean.class)).execute(null, null);
        // the old app's store on this box
        new HistoryDao().getDatabase().execSQL("insert into history(id,name,type) values(102,'On the box',1)");
        // Programme 103 in the old collection table should become the account's only favourite.
        new HistoryDao().getDatabase().execSQL("insert into collection(id,name,type) values(103,'Liked on the box',1)");
        // played on this box before signing in: stored here only, under no user
        RecordBean played = new Gson().fromJson("{programId:104,name:'Played before signing in',updateTime:1}", RecordBean.class);
        // Room refuses database access on the main thread, so the insert goes through the
        // executor.
        db(() -> { WaDatabase.getInstance().videoDao().insert(played); return null; });

        // startCommand(0, 1) passes flags 0 and start id 1, which starts the migration of the old
        // store.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // The old history table empties once its rows have been moved, and only then is the login
        // triggered.
        TestEnv.await("old store moved up", () -> db(() -> new HistoryDao().getHistory().isEmpty()));
        UserSession.setVipInfo(new Gson().fromJson("{phone:'" + phone + "'}", VipInfoResp.class));

        // Three records are expected: 101 from the server, 102 from the old history table, and 104
        // played here before sign-in; the limit of 10 is well above that.
        TestEnv.await("records merged", () -> db(() -> WaDatabase.getInstance().videoDao().findRecent(phone, 10)).size() == 3);
        TestEnv.await("favourites merged", () -> db(() -> WaDatabase.getInstance().favoriteDao().findRecent(phone, 10)).size() == 1);
        List<FavoriteBean> favourites = db(() -> WaDatabase.getInstance().favoriteDao().findRecent(phone, 10));
        // The single favourite must be programme 103 from the old collection table.
        assertEquals(103, favourites.get(0).getProgramId());
    }
}
