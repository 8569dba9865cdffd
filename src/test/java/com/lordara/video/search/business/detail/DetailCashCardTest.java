/*
 * Opens program 1002 through DetailActivityTest.open and waits for a visible ImageView with a
 * generated id among the section container's direct children. It then focuses the VIP button and
 * presses DOWN. Focus must land on that same view.
 */
package com.lordara.video.search.business.detail;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;

/** The cash-withdrawal card under the detail page's buttons is reached with DOWN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class DetailCashCardTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void downFromTheVipButtonReachesTheCashCard() throws Exception {
        DetailActivity activity = DetailActivityTest.open(1002, 2);
        ViewGroup page = activity.findViewById(R.id.detail_section_container);
        View[] card = new View[1];   // the card is the page's ImageView with a generated id
        TestEnv.await("cash card shown", () -> {
            for (int i = 0; i < page.getChildCount(); i++) {
                View child = page.getChildAt(i);
                // Ids from View.generateViewId stay below 0x01000000, while resource ids carry a
                // package byte above it; when several children match, the last one wins.
                if (child instanceof ImageView && child.getId() < 0x01000000 && child.getVisibility() == View.VISIBLE) card[0] = child;
            }
            return card[0] != null;
        });
        // Starting from the VIP button makes the assertion test DOWN's focus search from there,
        // not from wherever focus happened to be.
        activity.findViewById(R.id.detail_vip_btn).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame("focus on the cash card", card[0], activity.getWindow().getDecorView().findFocus());
    }
}
