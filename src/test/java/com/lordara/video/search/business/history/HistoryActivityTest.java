/*
 * Tests the history screen in two ways. The first signs in by writing tokens and a phone number
 * straight into SharedPrefs and saves two play records through PlayRecordRepository. It then opens
 * HistoryActivity and uses its manage dialog to delete one record and then clear the rest,
 * checking both the database and the list. The second calls HistoryPresenter directly with a view
 * that records what it is given, sends delete-all events before anything was loaded and counts the
 * lists shown.
 */
package com.lordara.video.search.business.history;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.data.event.DeleteEvent;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.lordara.video.search.service.BackgroundService;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** History lists the play records of the signed-in user; the manage dialog deletes one, then clears all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class HistoryActivityTest {
    /**
     * The login prefs, every saved record and the query in stored() all use this id, so they must
     * agree for records to be counted.
     */
    private static final String USER = "13800000000";

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    /**
     * Runs the query on a new single-thread executor and blocks on get(), which keeps it off the
     * main thread where the test runs. Returns the user's record count, capped at 200 by the query
     * limit.
     */
    private static int stored() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> WaDatabase.getInstance().videoDao().findRecent(USER, 200).size()).get();
    }

    @Test
    public void listsDeletesOneAndClears() throws Exception {
        SharedPrefs prefs = SharedPrefs.getInstance();   // signed in, as the login screens store it
        prefs.putString("accesstoken", "a");
        prefs.putString("refreshtoken", "r");
        prefs.putLong("refreshtokentimestamp15", System.currentTimeMillis());
        prefs.putString("loginphonewhole", USER);
        for (long id : new long[]{1001, 1002}) {
            RecordBean record = new RecordBean();
            record.setUserId(USER);
            record.setProgramId(id);
            record.setProgramName("p" + id);
            new PlayRecordRepository().save(record);
        }
        // Polls until both rows can be read before the screen opens, so the list does not load
        // from a half-written table.
        TestEnv.await("records stored", () -> stored() == 2);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Robolectric only records the service start, so the service is built from that recorded
        // intent. getNextStartedService gives null if the screen started none.
        Robolectric.buildService(BackgroundService.class,   // the service the screen starts (Android would create it)
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestEnv.await("history lists both", () -> list.getChildCount() == 2);

        // Delete runs first, then clear. Each pass opens the manage dialog with RIGHT then MENU,
        // clicks one button and waits: 1 row after delete, 0 after clear. In the clear case the
        // list must stop being visible rather than merely have no children.
        for (int button : new int[]{R.id.dialog_manager_delete_btn, R.id.dialog_manager_clear_btn}) {
            Dpad.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU);
            // This is null if MENU did not open the dialog, and getView() below would then throw.
            Fragment manage = activity.getSupportFragmentManager().findFragmentByTag("manageHistory");
            ShadowLooper.idleMainLooper();   // the click listener takes clicks again once the looper ran
            manage.getView().findViewById(button).performClick();
            int left = button == R.id.dialog_manager_delete_btn ? 1 : 0;
            TestEnv.await("records left: " + left, () -> stored() == left
                    && (left > 0 ? list.getChildCount() == left : list.getVisibility() != View.VISIBLE));
        }
        // Drains the main-looper work left by the clear so it runs within this test.
        ShadowLooper.idleMainLooper();
    }

    /** Clearing a list before it was loaded (or after a logout dropped it) shows each list empty. */
    @Test
    public void clearsAListNotLoadedYet() {
        // Collects every list the presenter hands to the view. Which of the three callbacks fires
        // is not checked, only how many lists arrive.
        final List<List<HistoryItem>> shown = new ArrayList<>();
        HistoryPresenter presenter = new HistoryPresenter(new HistoryContract.HistoryContractView() {
            public void showRecords(List<HistoryItem> items) { shown.add(items); }
            public void showFavorites(List<HistoryItem> items) { shown.add(items); }
            public void showSubjectFv(List<HistoryItem> items) { shown.add(items); }
        }, false);
        // Sends one delete-all event for each of positions 0 to 2 with nothing loaded. The
        // assertion needs the view called once per event, so 3 in total.
        for (int position = 0; position < 3; position++) presenter.onDeleteEvent(DeleteEvent.deleteAll(position, false));
        presenter.onDestroy();
        assertEquals(3, shown.size());
    }
}
