/*
 * Opens the browse screen for type 15 and checks paging through the D-pad. The first load fills
 * the list with 30 items and focuses position 0. Eight DOWN presses go far enough to fetch the
 * second page, bringing the count to 31. Two more bring the last video into view, and CENTER opens
 * its detail. The final assertion ties the focused adapter position to the item id, so the order
 * of the server's catalogue is part of what is checked.
 */
package com.lordara.video.search.business.subclass;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.business.subclass.child.SubclassChildActivity;
import com.lordara.video.search.data.bean.SearchItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static org.junit.Assert.assertEquals;

/** A browse screen (the children's category) lists the stand-in's videos of its tab, loads the next page on scrolling down, opens the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SubclassChildPagingTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void listsPagesOnScrollAndOpensTheDetail() throws Exception {
        // The TypeId 15 given here is expected back as the typeId of the item on the detail
        // intent.
        SubclassChildActivity a = Screen.open(SubclassChildActivity.class, new Intent().putExtra("TypeId", 15).putExtra("Title", "少儿"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // the catalogue's 31 videos of the first tab (0-3), 30 to a page, most watched first
        Screen.await("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30
                && Screen.shows(a, R.id.subclass_child_navigation_view, "0-3岁", "4-6岁") && Screen.shows(a, R.id.recycler_view, "宝宝儿歌31")
                && list.getFocusedChild() != null && list.getChildAdapterPosition(list.getFocusedChild()) == 0);
        // Eight DOWN presses from position 0 move focus far enough down the 30-item list for the
        // next page to be requested; the wait checks the item count, not the focus.
        for (int i = 0; i < 8; i++) Screen.press(a, KEYCODE_DPAD_DOWN);
        Screen.await("second page", () -> list.getAdapter().getItemCount() == 31);
        Screen.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        // The second page holds a single item, so this title only shows once focus has scrolled to
        // the list's end.
        Screen.await("last video in view", () -> Screen.shows(a, R.id.recycler_view, "宝宝儿歌01"));

        Screen.press(a, KEYCODE_DPAD_CENTER);
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        SearchItem item = detail.getParcelableExtra("SEARCH_ITEM");
        assertEquals(15, item.typeId);
        // Position and id are tied by position = 1131 - id; for example, the last item at position
        // 30 must have id 1101, and the first at position 0 id 1131.
        assertEquals(list.getChildAdapterPosition(list.getFocusedChild()), 1131 - item.id);
    }
}
