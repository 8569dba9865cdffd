/*
 * Wraps a size-bounded LruBitmapPool of BitmapModel entries as a process-wide singleton, sized by
 * each entry's bitmap byte count. getBitmap searches the pool for a bitmap that a decode with the
 * given options can reuse, and removes the match so it is handed out only once. getInstance must
 * run before get, which otherwise returns null.
 */
package com.norlelor.afinal.bitmap.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.private_.BitmapModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruBitmapPoolImpl {
    private LruBitmapPool pool;
    private static LruBitmapPoolImpl instance;

    private LruBitmapPoolImpl(int maxSize) {
        pool = new LruBitmapPool(maxSize) {
            @Override
            protected int sizeOf(String key, BitmapModel value) {
                return Utils.getBitmapSize(value.getBitmap());
            }
        };
    }

    /**
     * Any other or null config counts as one byte per pixel.
     */
    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canReuse(Bitmap bitmap, BitmapFactory.Options options) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return bitmap.getWidth() == options.outWidth
                    && bitmap.getHeight() == options.outHeight
                    && options.inSampleSize == 1;
        }
        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;
        int byteCount = width * height * bytesPerPixel(bitmap.getConfig());
        return byteCount <= bitmap.getAllocationByteCount();
    }

    public static LruBitmapPoolImpl get() {
        return instance;
    }

    /**
     * Only the first call's maxMemory matters. Later calls return the existing instance, and
     * creation is not synchronized.
     */
    public static LruBitmapPoolImpl getInstance(int maxMemory) {
        if(instance == null) {
            instance = new LruBitmapPoolImpl(maxMemory);
        }
        return instance;
    }

    public void evictAll() {
        pool.evictAll();
    }

    /**
     * recycle a older bitmap which can be used
     * 
     * @return a older Bitmap if found, otherwise return null
     */
    public Bitmap getBitmap(BitmapFactory.Options options) {
    	// With a non-empty pool, a request whose inSampleSize is not 1 gets null. Otherwise the
    	// pool map is scanned in its iteration order while holding its lock, and the first
    	// reusable bitmap is removed from the pool and returned.
    	if (pool.getPool().size() > 0) {
    		if (options.inSampleSize != 1) {
    			return null;
            }
			Bitmap bitmap = null;
			LinkedHashMap<String, BitmapModel> poolMap = pool.getPool();
			synchronized (poolMap) {
				for (Map.Entry<String, BitmapModel> entry : poolMap.entrySet()) {
	    			Bitmap bm = entry.getValue().getBitmap();
	    			if (bm != null && canReuse(bm, options)) {
						bitmap = bm;
						remove(entry.getKey());
						break;
	    			}
	    		}
			}
			return bitmap;
    	}
        return null;
    }

    public LruBitmapPool getPool() {
        return pool;
    }

    public void put(String urlKey, BitmapModel bm) {
        pool.put(urlKey, bm);
    }

    public BitmapModel remove(String urlKey) {
        return pool.remove(urlKey);
    }
}
