package com.lordara.video.search.business.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.view.video.item.LandscapeVideoItemView;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An empty search input shows the hot list of the stand-in, not an empty or error view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SearchHotListTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void emptyInputShowsTheHotList() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        Screen.await("hot keys and hot videos", () -> Screen.shows(a, R.id.hot_search_keyword_container, "星际旅程", "笑傲江湖", "长安故事", "迷雾追踪", "机甲少年")
                && Screen.shows(a, R.id.hot_search_item_container, "星际旅程", "笑傲江湖", "长安故事"));
        // no search records: the videos stand right of the keywords, not where the hidden history was, and RIGHT reaches them
        assertTrue(a.findViewById(R.id.hot_search_item_container).getLeft() >= a.findViewById(R.id.hot_search_keyword_layout).getRight());
        Screen.press(a, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);   // 6, the first keyword, its video
        assertTrue(Screen.focus(a) instanceof LandscapeVideoItemView);
        a.findViewById(R.id.v_keyboard_t9_5jkl).requestFocus();
        Screen.press(a, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);   // K
        Screen.await("hot list gives way to results", () -> a.findViewById(R.id.search_hot_layout).getVisibility() != View.VISIBLE
                && Screen.shows(a, R.id.recycler_view, "开心大本营"));
        Screen.press(a, KeyEvent.KEYCODE_BACK, KEYCODE_DPAD_CENTER);  // back moves to the clear key, which empties the input
        assertEquals("", ((V2KeyboardInputView) a.findViewById(R.id.v_keyboard)).getInputContent().toString());
        Screen.await("hot list again", () -> a.findViewById(R.id.search_hot_layout).getVisibility() == View.VISIBLE
                && Screen.shows(a, R.id.hot_search_item_container, "星际旅程"));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_result_container).getVisibility());
    }
}
