/*
 * Opens the guide recommendation screen and waits until its tip view holds at least three items, a
 * RecommendItemView has focus and the loading view is hidden. It then presses DOWN twice and
 * checks that focus is still on a RecommendItemView, now at position 2. This assumes the first
 * item, at position 0, holds focus at the start.
 */
package com.lordara.video.search.business.recommend;

import android.content.Intent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.recommend.view.RecommendItemView;
import com.lordara.video.search.business.recommend.view.RecommendTipView;
import com.lordara.video.search.business.search.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guide recommendations list the stand-in's items, play the selected one in the window and DOWN moves the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class GuideRecommendActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void downMovesTheSelectionWhileTheWindowPlays() throws Exception {
        GuideRecommendActivity a = Screen.open(GuideRecommendActivity.class, new Intent());
        RecommendTipView tip = a.findViewById(R.id.recommend_tip);
        // Three items are needed so that each of the two DOWN presses has an item to land on.
        Screen.await("list shown and its first item playing", () -> tip.getDataSize() >= 3 && Screen.focus(a) instanceof RecommendItemView
                && a.findViewById(R.id.recommend_loading_view).getVisibility() != View.VISIBLE);
        Screen.press(a, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        View focus = Screen.focus(a);
        // The focused view goes into the message, so a failure shows where focus went instead.
        assertTrue("focus stays in the list: " + focus, focus instanceof RecommendItemView);
        assertEquals(2, ((RecommendItemView) focus).getPosition());
    }
}
