/*
 * Drives the search screen with D-pad keys only. It waits for focus on T9 key 5 and presses it
 * twice to enter K. It then waits until both the suggestion list and the result grid show the
 * expected texts, moves right to a result, and checks that the started intent targets
 * DetailActivity with item id 1006. A second SearchActivity opened afterwards must list the
 * searched title in its history container, so the test relies on the first search having been
 * recorded before that screen loads.
 */
package com.lordara.video.search.business.search;

import android.content.Intent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.data.bean.SearchItem;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;

/** Search with the T9 keyboard: suggestions and results of the stand-in, a result opens the detail, the search record shows next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SearchT9Test {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void t9TypingFindsAndOpensAResultAndTheRecordShowsNextTime() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        // Focus can arrive after the screen opens, so this waits rather than asserts; the CENTER
        // presses below assume key 5 holds focus.
        Screen.await("T9 key 5 focused", () -> Screen.focus(a) != null && Screen.focus(a).getId() == R.id.v_keyboard_t9_5jkl);
        Screen.press(a, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);   // key 5 opens J/K/L, K taken
        // Reading the keyboard view's own input content checks the typed letter before any search
        // result, so a failure here points at the keyboard rather than at search.
        assertEquals("K", ((V2KeyboardInputView) a.findViewById(R.id.v_keyboard)).getInputContent().toString());
        Screen.await("suggestion and result of kxdby", () -> Screen.shows(a, R.id.search_suggest_layout, "全部搜索结果", "开心大本营")
                && Screen.shows(a, R.id.search_result_container, "综艺", "开心大本营"));

        Screen.press(a, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);   // key 6, suggestions, result
        // No wait precedes this read, so the detail must already have been started by the time the
        // key presses return.
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006, ((SearchItem) detail.getParcelableExtra("SEARCH_ITEM")).id);

        // A new instance with an empty intent stands for the next visit; the record only shows if
        // the earlier search was saved where a fresh screen reads it.
        SearchActivity next = Screen.open(SearchActivity.class, new Intent());
        Screen.await("search record shown", () -> Screen.shows(next, R.id.hot_search_history_container, "开心大本营"));
    }
}
