package com.lordara.video.search.business.search;

import android.content.Intent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;

/** Search with the full keyboard: the typed letters give the stand-in's matching suggestions and results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SearchFullKeyboardTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void fullKeyboardTypingMatchesSuggestionsAndResults() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        Screen.await("T9 key 5 focused", () -> Screen.focus(a) != null && Screen.focus(a).getId() == R.id.v_keyboard_t9_5jkl);
        Screen.press(a, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);   // to the full keyboard
        Screen.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN,
                KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);   // B, T, X
        Screen.press(a, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);       // L, J
        assertEquals("XJ", ((V2KeyboardInputView) a.findViewById(R.id.v_keyboard)).getInputContent().toString());
        // the stand-in's videos whose name or pinyin initials hold "xj": xjlc and hlxjr, by popularity; the
        // results list still shows "X"'s videos until the search for "XJ" has answered and set the tabs
        Screen.await("suggestions, tabs and results", () -> Screen.shows(a, R.id.recycler_view, "星际旅程", "欢乐喜剧人")
                && Screen.texts(a.findViewById(R.id.search_suggest_layout)).equals(Arrays.asList("全部搜索结果", "星际旅程", "欢乐喜剧人"))
                && Screen.texts(a.findViewById(R.id.search_navigation)).equals(Arrays.asList("电影")));
    }
}
