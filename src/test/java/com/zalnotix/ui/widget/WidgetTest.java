/*
 * Robolectric tests on the same 960x540 TV screen for the dialogs and the toast. They check
 * BlurDialog's background when its blur fails, VToast's text size and offset, and whether
 * BlurDialogFragment and TranslucentDialogFragment remain after their activity is recreated. Both
 * fragment tests go through recreatedWhileShowing, which returns whatever fragment is still found
 * under its tag.
 */
package com.zalnotix.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.ui.widget.dialog.BlurDialog;
import com.zalnotix.ui.widget.dialog.BlurDialogFragment;
import com.zalnotix.ui.widget.dialog.TranslucentDialogFragment;
import com.zalnotix.ui.widget.toast.VToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class WidgetTest {
    /**
     * Used by the dialog and toast tests; the fragment tests build their own FragmentActivity for
     * its support fragment manager.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void blurDialogFallsBackToItsDefaultBackgroundWithoutTheNativeBlur() throws Exception {
        a.setContentView(new TextView(a));
        BlurDialog d = new BlurDialog(a);
        d.setContentView(new TextView(a));
        d.show();
        Drawable bg = null;
        // Polls up to 100 rounds, 20 ms apart (about 2 s), until the decor background is the
        // 0xCC000000 colour. Sleeping leaves time for work the looper doesn't run, and idling runs
        // what that work posts back.
        for (int i = 0; i < 100 && !(bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == 0xCC000000); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            bg = d.getWindow().getDecorView().getBackground();
        }
        assertTrue(d.isShowing());
        // the failed blur gives no screenshot, so the dialog's dark default stays behind it
        assertEquals(0xCC000000, ((ColorDrawable) bg).getColor());
    }

    @Test
    public void toastTextIsScaled() {
        Toast t = VToast.makeText1(a, "hello", Toast.LENGTH_SHORT);
        t.show();
        // ShadowToast records shown toasts, so the latest one must be this toast.
        assertSame(t, ShadowToast.getLatestToast());
        TextView text = (TextView) ((ViewGroup) t.getView()).getChildAt(0);
        assertEquals("hello", text.getText().toString());
        assertEquals(15f, text.getTextSize(), 0f);
        assertEquals(100, t.getYOffset());
    }

    @Test
    public void blurDialogFragmentClosesWhenRecreatedWithoutItsView() {
        // Null means no fragment is left under tag "d" once the activity is recreated.
        assertNull(recreatedWhileShowing(BlurDialogFragment.newInstance(new TextView(a))));
    }

    @Test
    public void translucentDialogFragmentClosesWhenRecreatedWithoutItsView() {
        assertNull(recreatedWhileShowing(TranslucentDialogFragment.newInstance(new TextView(a))));
    }

    /** Shows the dialog, recreates its activity (as a rotation does) and returns what is left of it. */
    private static Object recreatedWhileShowing(DialogFragment dialog) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(c.get().getSupportFragmentManager(), "d");
        // Running the transaction now puts the fragment in place before recreation; without it the
        // lookup would find nothing and the test would pass for the wrong reason.
        c.get().getSupportFragmentManager().executePendingTransactions();
        c.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate, c.get() returns the new activity, so the lookup is made in the rebuilt
        // fragment manager.
        return c.get().getSupportFragmentManager().findFragmentByTag("d");
    }
}
