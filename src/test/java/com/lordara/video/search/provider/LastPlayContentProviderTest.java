/*
 * Stores two play records for the logged-in phone number and queries the records provider as
 * another app would. The cursor must hold one row: the record with the later updateTime, with its
 * program, name, episode id and position mapped to the provider's column names.
 */
package com.lordara.video.search.provider;

import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.repository.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another app asks the manifest's authority for the last play record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LastPlayContentProviderTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void answersTheLatestRecordOfTheLoggedInUser() throws Exception {
        // The provider answers for the logged-in user, so both records below carry the same user
        // id.
        UserSession.saveLoginPhoneWhole("13800000002");
        // The inserts run on the app's executor, and get() waits for them, so Room stays off the
        // main thread and both rows exist before the query.
        MainApplication.getExecutor().submit(() -> {
            WaDatabase.getInstance().videoDao().insert(new Gson().fromJson(
                    "{userId:'13800000002',programId:7,name:'Old',epId:70,epName:'1',position:5,duration:60,typeId:1,updateTime:100}", RecordBean.class));
            // This record's updateTime of 200 beats the first record's 100, so it is the one
            // expected back: programId 8, name New, epId 81 as videoId and position 30 as
            // videoPosition.
            WaDatabase.getInstance().videoDao().insert(new Gson().fromJson(
                    "{userId:'13800000002',programId:8,name:'New',epId:81,epName:'2',position:30,duration:90,typeId:2,updateTime:200}", RecordBean.class));
        }).get();
        // a binder thread of this process runs another app's query
        Cursor c = Executors.newSingleThreadExecutor().submit(() -> RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.cybenia.tv.lite.provider.video.records/last"), null, null, null, null)).get();
        // moveToFirst fails on an empty cursor, and a count of one shows that only the latest
        // record is returned, not both.
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals(8, c.getLong(c.getColumnIndexOrThrow("programId")));
        assertEquals("New", c.getString(c.getColumnIndexOrThrow("programName")));
        assertEquals(81, c.getLong(c.getColumnIndexOrThrow("videoId")));
        assertEquals(30, c.getLong(c.getColumnIndexOrThrow("videoPosition")));
    }
}
