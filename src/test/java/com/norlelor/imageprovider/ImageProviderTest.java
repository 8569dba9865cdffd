package com.norlelor.imageprovider;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.bitmap.core.BytesBufferPool;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.private_.BitmapTaskManager;
import com.norlelor.imageprovider.util.ImageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.*;

/** Image fetch over HTTP, decode to the asked size, and the memory and disk caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ImageProviderTest {
    static String base;

    @BeforeClass public static void up() throws Exception { base = "http://127.0.0.1:" + TestEnv.server().port(); }

    /**
     * Collects whichever callback ends the load; onFailure and onError both store into error.
     */
    static class Result implements IImageCallbackV2 {
        /**
         * The fields are volatile so that a value set from the loader's callback thread is seen by
         * the polling test thread.
         */
        volatile Bitmap bitmap; volatile Exception error;
        public void onSuccess(ImageRequest r, Bitmap b) { bitmap = b; }
        public void onFailure(ImageRequest r, Exception e) { error = e; }
        public void onError(ImageRequest r, ImageProviderException e) { error = e; }
    }

    /**
     * The same cache backs both the BitmapProcess and the loader, so a decoded result and its
     * bytes land in the cache the test inspects.
     */
    static Result load(BitmapCache cache, ImageRequest req) throws Exception {
        Result r = new Result();
        Context c = RuntimeEnvironment.getApplication();
        BitmapTaskManager.getInstance().getTaskLoader().downloadBitmap(c, req, r, new BitmapProcess(cache), cache);
        // Ends as soon as either field is set, so a failure does not wait for a bitmap that will
        // never come.
        TestEnv.await("image loaded", () -> r.bitmap != null || r.error != null);
        return r;
    }

    @Test public void fetchDecodeAndCache() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // the disk cache writes only with 100 MB free; Robolectric reports no space unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The external storage directory is registered as well as the data directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The disk cache is kept in its own directory, with 4 * 1024 * 1024 = 4194304 bytes for
        // memory.
        BitmapCache cache = new BitmapCache(c.getCacheDir() + "/images", 4 * 1024 * 1024);
        // FIT_XY asks for exactly 80 by 45, and the assertions below check that the decode honours
        // it.
        ImageRequest req = new ImageRequest(c, base + "/img/poster.png", 80, 45, ImageRequest.ScaleType.FIT_XY);
        Bitmap b = load(cache, req).bitmap;
        assertEquals(80, b.getWidth());
        assertEquals(45, b.getHeight());
        // The memory cache key is derived from the request, so the same request finds the entry.
        assertNotNull(cache.getCloseableReferenceFromMemoryCache(ImageUtils.generateMemoryCacheKey(req)));
        // the downloaded bytes go to the disk cache after the bitmap is handed over
        TestEnv.await("disk cache", () -> cache.getImageData(req.getUrl(), new BytesBufferPool(1, 64 * 1024).get()));
    }

    @Test public void missingImageFails() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // A separate directory keeps this test away from the other test's cached files.
        BitmapCache cache = new BitmapCache(c.getCacheDir() + "/images2", 1024 * 1024);
        // Nothing is served under /none/, so the load must end in an error callback.
        Result r = load(cache, new ImageRequest(c, base + "/none/poster.png", 80, 45, ImageRequest.ScaleType.NO_CROP));
        assertNull(r.bitmap);
        assertNotNull(r.error);
    }
}
