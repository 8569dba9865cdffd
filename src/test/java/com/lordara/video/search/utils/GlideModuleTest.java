package com.lordara.video.search.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Glide with the app's module: its request manager and options, an image from the stand-in through the app's transform. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class GlideModuleTest {
    static String base;

    @BeforeClass public static void up() throws Exception { base = "http://127.0.0.1:" + TestEnv.server().port(); }

    @Test public void imageLoadsThroughTheAppModuleAndTransform() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the app's module, Glide.with returns the generated GlideRequestManager subclass and
        // not the plain request manager.
        assertTrue(Glide.with(app) instanceof GlideRequestManager);
        FutureTarget<Bitmap> f = Glide.with(app).asBitmap().load(base + "/img/avatar.png")
                .override(56, 56).transform(new CircleTransform(false)).submit();
        // Polling isDone gives a bounded, labelled wait, so the get below returns at once.
        TestEnv.await("image", f::isDone);
        Bitmap b = f.get();
        // The transformed bitmap keeps the 56 by 56 override.
        assertEquals(56, b.getWidth());
        assertEquals(56, b.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, b.getConfig());
    }
}
