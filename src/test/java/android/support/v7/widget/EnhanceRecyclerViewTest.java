/*
 * Covers two behaviours of the enhanced RecyclerView on a 960x540 landscape TV screen: D-pad moves
 * keep the focused item centred, and focus searches are throttled. The instance initializer runs
 * for every test. It gives each test a fresh activity holding a horizontal list of 30 focusable
 * items, already laid out and with the first item focused.
 */
package android.support.v7.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotix.ui.Dpad;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class EnhanceRecyclerViewTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final EnhanceRecyclerView rv = new EnhanceRecyclerView(a);

    {
        rv.setLayoutManager(new EnhanceLinearLayoutManager(a, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(new RecyclerView.Adapter<TvViewHolder>() {
            public TvViewHolder onCreateViewHolder(ViewGroup p, int t) {
                TextView v = new TextView(p.getContext());
                v.setFocusable(true);
                return new TvViewHolder(v, 200, 100);
            }

            public void onBindViewHolder(TvViewHolder h, int i) {
            }

            public int getItemCount() {
                return 30;
            }
        });
        a.setContentView(rv);
        // Runs the pending layout so that getChildAt(0) exists.
        ShadowLooper.idleMainLooper();
        rv.getChildAt(0).requestFocus();
    }

    @Test
    public void dpadKeepsFocusedItemInTheMiddle() {
        for (int i = 0; i < 12; i++) Dpad.press(a, KEYCODE_DPAD_RIGHT);
        // Lets the scroll animations finish before any positions are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // item 12 (200 design units = 100 px) sits in the middle of the 960 px row
        assertEquals(12, rv.getLastFocusAdapterPosition());
        // Worked number: the item is 100 px wide, so centring it in 960 px puts its left edge at
        // (960 - 100) / 2 = 430.
        assertEquals(430, rv.getFocusedChild().getLeft());
        assertEquals(100, rv.getFocusedChild().getWidth());
    }

    @Test
    public void focusSearchIsThrottledTo100ms() {
        View first = rv.getFocusedChild();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, rv.getChildAdapterPosition(first.focusSearch(View.FOCUS_RIGHT)));
        // A second search right after the first returns the focused view itself, so focus does not
        // move.
        assertSame(first, first.focusSearch(View.FOCUS_RIGHT));
        // 101 ms is just past the 100 ms window, so the next search moves focus again.
        ShadowLooper.idleMainLooper(101, TimeUnit.MILLISECONDS);
        assertEquals(1, rv.getChildAdapterPosition(first.focusSearch(View.FOCUS_RIGHT)));
    }
}
