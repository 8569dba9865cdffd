/*
 * Tests the dynamic layout stack end to end. Gson parses a JSON page into ClusterBean objects,
 * DefaultClusterConverter turns them into Clusters, and a ClusterAdapter shows them in a
 * DynamicRecyclerView with an EnhanceVirtualLayoutManager inside a bare activity. The qualifiers
 * give a 960x540 dp landscape TV screen. The tests cover view types and positions, D-pad focus
 * moves and the click action, a refresh that empties a row, and a service action with no matching
 * service.
 */
package com.zalnotix.ui.dynamiclayout;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.EnhanceVirtualLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotix.ui.Dpad;
import com.zalnotix.ui.dynamiclayout.action.DefaultActionHandler;
import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.converter.DefaultClusterConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.SimpleImageView;
import com.zalnotix.ui.dynamiclayout.view.SimpleTitleTextView;
import com.zalnotix.ui.dynamiclayout.view.StateImageView;
import com.zalnotix.ui.dynamiclayout.view.WaringSlotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class DynamicLayoutTest {
    // A page as the layout API sends it, in 1920x1080 design units: a row of three with a divider
    // and padding, an absolute cluster, and a cluster of an unknown type. Slot 13 has an unknown
    // type and a broadcast action.
    private static final String PAGE = "["
            + "{id:1,type:HLinear,marginTop:20,paddingLeft:90,attributeData:{divider:'I#30'},slots:["
            + "{id:11,type:simpleImage,w:400,h:240},{id:12,type:simpleTitle,w:400,h:240,contentData:{title:'S#One'}},"
            + "{id:13,type:odd,w:400,h:240,action:{component:2,intent:{action:'x.SLOT'}}}]},"
            + "{id:2,type:absolute,slots:[{id:21,type:stateImage,left:100,top:40,w:300,h:200}]},"
            + "{id:3,type:nope,slots:[{id:31,type:simpleTitle,w:10,h:10}]}]";

    /**
     * The class is compared exactly, not by instanceof. Position and size are compared as one
     * string, so a failure shows all four values.
     */
    private static void assertBox(View v, Class<?> type, int left, int top, int width, int height) {
        assertEquals(type, v.getClass());
        assertEquals(left + "," + top + " " + width + "x" + height,
                v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
    }

    @Test
    public void jsonPageIsLaidOutScaledAndDrivenByDpad() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterBean bean : new Gson().fromJson(PAGE, ClusterBean[].class)) {
            clusters.add(new DefaultClusterConverter().convert(bean));
        }
        EnhanceVirtualLayoutManager lm = new EnhanceVirtualLayoutManager(a);
        DynamicRecyclerView rv = new DynamicRecyclerView(a);
        rv.setLayoutManager(lm);
        ClusterAdapter adapter = new ClusterAdapter.Builder(a, lm).build();
        rv.setAdapter(adapter);
        a.setContentView(rv);
        adapter.setData(clusters);
        ShadowLooper.idleMainLooper();

        // 960x540 screen: every design value is halved; the unknown cluster is left out
        assertEquals(4, rv.getChildCount());
        // Halving gives left 90 → 45, top 20 → 10 and size 400x240 → 200x120.
        assertBox(rv.getChildAt(0), SimpleImageView.class, 45, 10, 200, 120);
        // Left is 45 + 200 + 15: the halved divider of 30 is the gap between slots, giving 260.
        assertBox(rv.getChildAt(1), SimpleTitleTextView.class, 260, 10, 200, 120);
        // Left is 260 + 200 + 15 = 475; the slot of unknown type is shown as a WaringSlotView.
        assertBox(rv.getChildAt(2), WaringSlotView.class, 475, 10, 200, 120);
        // Left 100 → 50; top is the row's bottom 10 + 120 = 130 plus the halved 40, which gives
        // 150; size 300x200 → 150x100.
        assertBox(rv.getChildAt(3), StateImageView.class, 50, 150, 150, 100);
        assertEquals("One", ((SimpleTitleTextView) rv.getChildAt(1)).getText().toString());

        // the title slot takes no focus, so right passes over it; down from the row's end goes to
        // the next cluster, and up goes back to where focus came from, not to the nearer slot 11
        assertTrue(rv.getChildAt(0).requestFocus());
        Dpad.press(a, KEYCODE_DPAD_RIGHT);
        assertSame(rv.getChildAt(2), rv.findFocus());
        Dpad.press(a, KEYCODE_DPAD_DOWN);
        assertSame(rv.getChildAt(3), rv.findFocus());
        Dpad.press(a, KEYCODE_DPAD_UP);
        assertSame(rv.getChildAt(2), rv.findFocus());
        // Center on slot 13 runs its action, and the test expects x.SLOT as the first broadcast
        // the application recorded.
        Dpad.press(a, KEYCODE_DPAD_CENTER);
        assertEquals("x.SLOT", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void rowEmptiedByAnUpdateLeavesThePage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterBean bean : new Gson().fromJson(PAGE, ClusterBean[].class)) {
            clusters.add(new DefaultClusterConverter().convert(bean));
        }
        EnhanceVirtualLayoutManager lm = new EnhanceVirtualLayoutManager(a);
        DynamicRecyclerView rv = new DynamicRecyclerView(a);
        rv.setLayoutManager(lm);
        ClusterAdapter adapter = new ClusterAdapter.Builder(a, lm).build();
        rv.setAdapter(adapter);
        a.setContentView(rv);
        adapter.setData(clusters);
        ShadowLooper.idleMainLooper();

        // the row's slots are gone on refresh; the absolute cluster moves up in its place
        clusters.get(0).setSlots(null);
        adapter.updateAllCluster();
        ShadowLooper.idleMainLooper();
        // With the row's slots set to null, only the absolute cluster's one view is left.
        assertEquals(1, rv.getChildCount());
        // Nothing is above it now, so its top is only its own halved offset: 40 → 20.
        assertBox(rv.getChildAt(0), StateImageView.class, 50, 20, 150, 100);
    }

    @Test
    public void serviceSlotWithNoSuchServiceIsIgnored() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Cluster c = new DefaultClusterConverter().convert(new Gson().fromJson("{id:4,type:HLinear,slots:[{id:41,"
                + "type:simpleImage,w:9,h:9,action:{component:3,intent:{action:'x.NONE'}}}]}", ClusterBean.class));
        // A component 3 action naming x.NONE is clicked with a null second argument. The handler
        // must neither throw nor start any service.
        new DefaultActionHandler().onSlotClicked(a, null, (VSlot) c.getSlots().get(0));
        assertNull(shadowOf(a).getNextStartedService());
    }
}
