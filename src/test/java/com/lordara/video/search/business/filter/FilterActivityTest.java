/*
 * Drives the category filter screen against the server that TestEnv.server() starts. It opens
 * category 1 with Screen.open and waits until the list and the tag row have loaded, then picks a
 * tag with the D-pad and checks that the list narrows and the chosen tag is shown. Finally it
 * opens the remaining video and checks that the detail screen receives that item. The key
 * sequences rely on the layout, so moving tags or rows changes which view each press reaches.
 */
package com.lordara.video.search.business.filter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.search.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;

/** The filter screen of a category: a chosen tag narrows the list to the stand-in's videos of that tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class FilterActivityTest {

    /**
     * Runs once before the class's tests so the server is up when the screen makes its first
     * requests.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void aTagChangesTheList() throws Exception {
        FilterActivity a = Screen.open(FilterActivity.class, new Intent().putExtra("typeId", 1));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The list and tags load asynchronously, so this polls. The count of 3 fixes the size of
        // the unfiltered category, so the later count of 1 can only come from the tag.
        Screen.await("the films", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && Screen.shows(a, R.id.recycler_view, "星际旅程", "功夫之王", "欢乐喜剧人") && Screen.shows(a, R.id.filter_filter_view, "全部", "动作", "喜剧", "科幻", "内地", "美国"));
        Screen.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);   // into the tags, first row, "动作"
        Screen.await("the action films", () -> list.getAdapter().getItemCount() == 1 && Screen.shows(a, R.id.recycler_view, "功夫之王"));
        assertEquals("动作", ((android.widget.TextView) a.findViewById(R.id.filter_tag_selected_txt)).getText().toString());

        // Two DOWN presses leave the tag row for the narrowed list, and CENTER opens its single
        // item.
        Screen.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Screen.started returns null if nothing was started, and the next line would then throw
        // on getComponent.
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1005, ((com.lordara.video.search.data.bean.SearchItem) detail.getParcelableExtra("SEARCH_ITEM")).id);
    }
}
