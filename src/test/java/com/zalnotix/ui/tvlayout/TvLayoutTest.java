/*
 * Robolectric tests run on a 960x540 television screen. They check that TvFrameLayout scales
 * children given in 1920x1080 design units, that an OnFocusSearchListener on a layout or scroll
 * view can replace the view a D-pad press would focus, and that FocusDrawer draws its drawable at
 * the focused view's bounds. The tests build views on the activity a, make them its content, send
 * presses through Dpad.press and then check focus, bounds or scroll position.
 */
package com.zalnotix.ui.tvlayout;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.Dpad;
import com.zalnotix.ui.focuslib.FocusDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class TvLayoutTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by add and attached only when a test passes it to setContentView.
     */
    private final TvFrameLayout root = new TvFrameLayout(a);

    /** Adds a focusable text at x, in 1920x1080 design units. */
    private TextView add(int x) {
        TextView v = new TextView(a);
        v.setFocusable(true);
        v.setPadding(20, 20, 20, 20);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        // Design values of 400x200 size, margins of x and 100, padding 20 and a 40px text become
        // 200x100, x/2, 50, 10 and 20px at half scale.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 200);
        lp.leftMargin = x;
        lp.topMargin = 100;
        root.addView(v, lp);
        return v;
    }

    @Test
    public void childrenAreScaledFromTheDesignScreen() {
        TextView v = add(600);
        // Layout runs only once the root is attached and the main looper idles, so bounds are read
        // after both.
        a.setContentView(root);
        ShadowLooper.idleMainLooper();
        // 960x540 is half of 1920x1080
        assertEquals(new Rect(300, 50, 500, 150), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        assertEquals(10, v.getPaddingLeft());
        assertEquals(20f, v.getTextSize(), 0f);
    }

    @Test
    public void focusSearchListenerRedirectsDpad() {
        // Design x 0, 500 and 1000 become 0, 250 and 500 on one row, so RIGHT from v1 would by
        // default reach v2.
        final View v1 = add(0), v2 = add(500), v3 = add(1000);
        a.setContentView(root);
        root.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View defResult) {
                // This holds on every call, so the default search must always find v2, the nearest
                // view to the right.
                assertSame(v2, defResult);
                // Only a move from v1 is redirected; any other focus keeps the default result.
                return focused == v1 ? v3 : defResult;
            }
        });
        v1.requestFocus();
        Dpad.press(a, KEYCODE_DPAD_RIGHT);
        assertTrue(v3.isFocused());
    }

    @Test
    public void focusDrawerFramesTheFocusedView() {
        final View v1 = add(0), v2 = add(500);
        a.setContentView(root);
        final List<Rect> drawn = new ArrayList<>();
        // The drawable records its bounds instead of painting, so the test reads where the frame
        // would be drawn.
        FocusDrawer drawer = new FocusDrawer(new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        }, null, root);
        v2.requestFocus();
        ShadowLooper.idleMainLooper();
        // The bitmap matches the 960x540 screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        // v2 at design x 500 gives left 250, top 50, width 200 and height 100, so the frame is the
        // view's bounds with no inset.
        assertEquals(new Rect(250, 50, 450, 150), drawn.get(0));
        // a view the filter refuses gets no frame
        drawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                return view != v1;
            }
        });
        v1.requestFocus();
        root.draw(canvas);
        // The second draw adds no rect because the filter refuses v1, so only the first frame is
        // in the list.
        assertEquals(1, drawn.size());
    }

    @Test
    public void scrollViewRedirectsDpadAndCentresTheFocusedChild() {
        TvHorizontalScrollView sv = new TvHorizontalScrollView(a);
        final TvLinearLayout row = new TvLinearLayout(a);
        for (int i = 1; i <= 20; i++) {
            View v = new View(a);
            v.setFocusable(true);
            v.setId(i);
            // At half scale each view is 100 wide, so view i spans (i-1)*100 to i*100 in a 2000px
            // row.
            row.addView(v, new LinearLayout.LayoutParams(200, 100));
        }
        sv.addView(row);
        sv.setChildRectOnScreenHandler(new VMiddleChildRectOnScreenHandler());
        sv.setOverScroller(new FixedSpeedScroller(a, 0.5f, 300));
        sv.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View defResult) {
                // Only RIGHT from view 3 skips ahead to view 7.
                return focused.getId() == 3 ? row.findViewById(7) : defResult;
            }
        });
        a.setContentView(sv);
        ShadowLooper.idleMainLooper();
        row.getChildAt(0).requestFocus();
        for (int i = 0; i < 4; i++) Dpad.press(a, KEYCODE_DPAD_RIGHT);
        // The scroll is animated, so a second of looper time lets it end before the position is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 1, 2, 3, then 7 instead of 4, then 8; its centre (750) is scrolled to the middle (480)
        assertEquals(8, sv.findFocus().getId());
        // View 8 spans 700..800 with centre 750, and 750 - 480 = 270.
        assertEquals(270, sv.getScrollX());
    }

    @Test
    public void scrollViewDropsAnOldRedirectOnceTheListenerGivesNone() {
        TvScrollView sv = new TvScrollView(a);
        final TvLinearLayout column = new TvLinearLayout(a);
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 20; i++) {
            View v = new View(a);
            v.setFocusable(true);
            v.setId(i);
            column.addView(v, new LinearLayout.LayoutParams(200, 100));
        }
        sv.addView(column);
        // A one-element array lets the anonymous listener clear the flag.
        final boolean[] first = {true};
        sv.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View defResult) {
                // only the first up from 7 goes to 3
                boolean redirect = first[0] && direction == View.FOCUS_UP;
                // After the first redirect the flag stays false, so later calls always return
                // defResult.
                first[0] &= !redirect;
                return redirect ? column.findViewById(3) : defResult;
            }
        });
        a.setContentView(sv);
        ShadowLooper.idleMainLooper();
        View v7 = column.findViewById(7);
        v7.requestFocus();
        Dpad.press(a, KEYCODE_DPAD_UP);
        assertEquals(3, sv.findFocus().getId());
        v7.requestFocus();
        // This press gives the listener a call where it returns its default.
        Dpad.press(a, KEYCODE_DPAD_DOWN);
        v7.requestFocus();
        Dpad.press(a, KEYCODE_DPAD_UP);
        // UP from 7 now lands on 6, its plain neighbour, not on 3, the earlier redirect.
        assertEquals(6, sv.findFocus().getId());
    }
}
