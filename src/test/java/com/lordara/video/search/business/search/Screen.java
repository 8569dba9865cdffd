package com.lordara.video.search.business.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnotix.ui.Dpad;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the search and browse tests: opens a screen as a TV does (no touch mode) and waits on it while time passes. */
public final class Screen {
    private Screen() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Presses the keys at a person's pace: after each, half a second passes on the looper (animations end, delayed focus
     * moves run) and on the wall clock (that screens read to drop keys pressed too fast).
     */
    public static void press(Activity a, int... codes) throws InterruptedException {
        for (int code : codes) {
            Dpad.press(a, code);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(450);
        }
    }

    /** Lets the app's threads and the main looper's delayed work run until the condition holds (at most 15 s). */
    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 150 && !cond.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(what, cond.call());
    }

    /** Whether the view with the id shows all the texts. */
    public static boolean shows(Activity a, int id, String... texts) {
        return texts(a.findViewById(id)).containsAll(java.util.Arrays.asList(texts));
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The focused view of the screen (Robolectric's Activity.getCurrentFocus() gives null). */
    public static View focus(Activity a) {
        return a.getWindow().getDecorView().findFocus();
    }

    /** The activity the screen started last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
