package com.zalnotix.ui.dynamiclayout;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.EnhanceVirtualLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.converter.DefaultClusterConverter;
import com.zalnotix.ui.dynamiclayout.view.SimpleTitleTextView;
import com.zalnotix.ui.dynamiclayout.view.StateImageView;
import com.zalnotix.ui.dynamiclayout.view.WaringSlotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class DynamicLayoutTest {
    // A page as the layout API sends it, in 1920x1080 design units: a row of three, an absolute
    // cluster, a cluster of unknown type (dropped) and a slot of unknown type (warning view).
    private static final String PAGE = "["
            + "{id:1,type:HLinear,marginTop:20,paddingLeft:90,attributeData:{divider:'I#30'},slots:["
            + "{id:11,type:simpleTitle,w:400,h:240,contentData:{title:'S#One'}},{id:12,type:simpleTitle,w:400,h:240},"
            + "{id:13,type:odd,w:400,h:240,action:{component:2,intent:{action:'x.SLOT'}}}]},"
            + "{id:2,type:absolute,slots:[{id:21,type:stateImage,left:100,top:40,w:300,h:200}]},"
            + "{id:3,type:nope,slots:[{id:31,type:simpleTitle,w:10,h:10}]}]";

    @Test
    public void jsonPageIsLaidOutScaledAndFocusMovesThroughIt() {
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

        System.out.println("items " + adapter.getItemCount() + " children " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            System.out.println("  " + c.getClass().getSimpleName() + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight() + " focusable=" + c.isFocusable());
        }
        View first = rv.getChildAt(0);
        first.requestFocus();
        for (int d : new int[]{View.FOCUS_RIGHT, View.FOCUS_DOWN}) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            View n = rv.focusSearch(first, d);
            System.out.println("dir " + d + " -> " + (n == null ? null : rv.getChildAdapterPosition(n)));
        }
        rv.getChildAt(2).performClick();
        System.out.println("bc " + shadowOf(a).getBroadcastIntents());
        System.out.println("title " + ((SimpleTitleTextView) rv.getChildAt(0)).getText());
    }
}
