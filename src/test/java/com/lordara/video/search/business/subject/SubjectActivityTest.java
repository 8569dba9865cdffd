/*
 * Opens SubjectActivity with subject ids 1, 2 and 3, each time waiting until the subject container
 * shows the given video titles. On the first, CENTER on the cover focused at load must start
 * DetailActivity for item 1002. A second test opens subject 3 again and waits until the player
 * manager reports playback and the small window's loading view is no longer visible.
 */
package com.lordara.video.search.business.subject;

import android.content.Intent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.data.bean.SearchItem;
import com.valsaro.base.manager.PlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static org.junit.Assert.assertEquals;

/** Subjects in their three styles (cover flow, landscape, member) list the stand-in's videos; a cover opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SubjectActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    /**
     * Shared by both tests: opens the subject through the subjectId extra and returns only after
     * the titles are shown, so callers press keys on a loaded screen.
     */
    private static SubjectActivity open(int id, String... titles) throws Exception {
        SubjectActivity a = Screen.open(SubjectActivity.class, new Intent().putExtra("subjectId", id));
        Screen.await("subject " + id, () -> Screen.shows(a, R.id.subject_screen_container, titles));
        return a;
    }

    @Test
    public void eachStyleListsItsVideos() throws Exception {
        SubjectActivity coverFlow = open(1, "笑傲江湖", "功夫之王", "长安故事");
        // No key moves focus first, so the pressed cover is the one focused when the screen loads;
        // the asserted id 1002 depends on that.
        Screen.press(coverFlow, KEYCODE_DPAD_CENTER);
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, ((SearchItem) detail.getParcelableExtra("SEARCH_ITEM")).id);
        // The other two styles are only checked for their titles; nothing is pressed on them.
        open(2, "开心大本营", "海底小英雄", "熊猫的四季", "欢乐喜剧人");
        open(3, "城市之光", "迷雾追踪", "机甲少年", "好声音");
    }

    /** A member subject previews the selected video in its small window on the player stand-in. */
    @Test
    public void memberSubjectPreviewsTheSelectedVideo() throws Exception {
        SubjectActivity a = open(3, "城市之光", "迷雾追踪", "机甲少年", "好声音");
        // PlayerManager is reached as a singleton, so isPlaying alone is not tied to this screen;
        // the loading view check, met by INVISIBLE or GONE, ties it to this window.
        Screen.await("preview prepared", () -> PlayerManager.getInstance().isPlaying()
                && a.findViewById(R.id.subject_member_window_loading_view).getVisibility() != View.VISIBLE);
    }
}
