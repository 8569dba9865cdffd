package com.zalnotix.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.ui.widget.dialog.BlurDialog;
import com.zalnotix.ui.widget.toast.VToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class WidgetTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void blurDialogShowsTheScreenBehindUnblurredWithoutTheNativeBlur() throws Exception {
        a.setContentView(new TextView(a));
        BlurDialog d = new BlurDialog(a);
        d.setContentView(new TextView(a));
        d.show();
        Drawable bg = null;
        for (int i = 0; i < 100 && !(bg instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            bg = d.getWindow().getDecorView().getBackground();
        }
        assertTrue(d.isShowing());
        // the screenshot scaled by 0.3 for the blur
        Bitmap shot = ((BitmapDrawable) bg).getBitmap();
        assertEquals("288x162", shot.getWidth() + "x" + shot.getHeight());
    }

    @Test
    public void toastTextIsScaled() {
        Toast t = VToast.makeText1(a, "hello", Toast.LENGTH_SHORT);
        t.show();
        assertSame(t, ShadowToast.getLatestToast());
        TextView text = (TextView) ((ViewGroup) t.getView()).getChildAt(0);
        assertEquals("hello", text.getText().toString());
        assertEquals(15f, text.getTextSize(), 0f);
        assertEquals(100, t.getYOffset());
    }
}
