package com.lordara.video.search.business.search;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.splash.ProcessActivity;
import com.lordara.video.search.data.bean.SearchItem;
import com.zalnotix.ui.Dpad;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;

/** The search screen against the API stand-in, driven with remote keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SearchActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    private static String input(SearchActivity a) {
        return ((V2KeyboardInputView) a.findViewById(R.id.v_keyboard)).getInputContent().toString();
    }

    private static boolean shown(SearchActivity a, int id, String... texts) {
        return Screen.texts(a.findViewById(id)).containsAll(Arrays.asList(texts));
    }

    @Test
    public void t9TypingFindsAndOpensAResultAndTheRecordShowsNextTime() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        Screen.await("T9 key 5 focused", () -> Screen.focus(a) != null && Screen.focus(a).getId() == R.id.v_keyboard_t9_5jkl);
        Dpad.press(a, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);   // key 5 opens J/K/L, K taken
        assertEquals("K", input(a));
        Screen.await("suggestion and result of kxdby", () -> shown(a, R.id.search_suggest_layout, "全部搜索结果", "开心大本营")
                && shown(a, R.id.search_result_container, "综艺", "开心大本营"));

        Dpad.press(a, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);   // suggestions, first result, open
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006, ((SearchItem) detail.getParcelableExtra("SEARCH_ITEM")).id);

        SearchActivity next = Screen.open(SearchActivity.class, new Intent());
        Screen.await("search record shown", () -> shown(next, R.id.hot_search_history_container, "开心大本营"));
    }

    @Test
    public void fullKeyboardTypingMatchesSuggestionsAndResults() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        Screen.await("T9 key 5 focused", () -> Screen.focus(a) != null && Screen.focus(a).getId() == R.id.v_keyboard_t9_5jkl);
        Dpad.press(a, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);   // to the full keyboard
        Dpad.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN,
                KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);   // B -> T -> X
        Dpad.press(a, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);       // X -> L -> J
        assertEquals("XJ", input(a));
        Screen.await("only xjlc suggested and found", () -> shown(a, R.id.search_result_container, "电影", "星际旅程"));
        assertEquals(Arrays.asList("全部搜索结果", "星际旅程"), Screen.texts(a.findViewById(R.id.search_suggest_layout)));
        assertEquals(Collections.singletonList("星际旅程"), Screen.texts(a.findViewById(R.id.recycler_view)).subList(1, 2));
    }

    @Test
    public void emptyInputShowsTheHotList() throws Exception {
        SearchActivity a = Screen.open(SearchActivity.class, new Intent());
        Screen.await("hot keys and hot videos from the stand-in", () -> Screen.texts(a.findViewById(R.id.hot_search_keyword_container)).size() == 5
                && shown(a, R.id.hot_search_item_container, "星际旅程"));
        Dpad.press(a, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);   // K
        Screen.await("hot list replaced by results", () -> a.findViewById(R.id.search_hot_layout).getVisibility() != View.VISIBLE);
        Dpad.press(a, KeyEvent.KEYCODE_BACK, KEYCODE_DPAD_CENTER);  // back goes to the clear key, which empties the input
        assertEquals("", input(a));
        Screen.await("hot list again, no empty or error view", () -> a.findViewById(R.id.search_hot_layout).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.empty).getVisibility() != View.VISIBLE && shown(a, R.id.hot_search_item_container, "星际旅程"));
    }

    @Test
    public void deepLinkOpensSearchWithItsText() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yt://x/search?search_txt=kxdby"));
        assertEquals(ProcessActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Screen.open(ProcessActivity.class, link);
        Intent search = Screen.started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity a = Screen.open(SearchActivity.class, search);
        assertEquals("kxdby", input(a));
        Screen.await("results of the link's text", () -> shown(a, R.id.search_result_container, "开心大本营"));
    }
}
