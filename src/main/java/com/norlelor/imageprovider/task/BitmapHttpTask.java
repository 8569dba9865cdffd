/*
 * Runnable that loads one image request. run first tries the disk through BitmapProcess; on a miss
 * it downloads the URL through NetworkManager and hands the response bytes to the task loader's
 * decodeBitmap. Results reach the caller's IImageCallbackV2 on the main thread through Handler
 * posts in success, failure and error. The deprecated flag set by deprecate turns would-be success
 * or failure reports into onError. callRetry re-queues this same object through BitmapTaskManager
 * up to TOTAL_RETRY_COUNT times. The task adds itself to the manager's running set in run and
 * removes itself when the disk load ends or when the URL is invalid.
 */
package com.norlelor.imageprovider.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.private_.BitmapCacheValue;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.private_.BitmapTaskManager;
import com.norlelor.imageprovider.private_.CacheValue;
import com.norlelor.imageprovider.private_.CloseableReference;
import com.norlelor.imageprovider.private_.NetworkManager;
import com.norlelor.imageprovider.private_.NetworkRequest;
import com.norlelor.imageprovider.private_.NetworkResponse;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class BitmapHttpTask implements Serializable, Runnable {
	/**
	 * Retries allowed after the first attempt. With 2, the counter goes 0→1→2, and the third call
	 * to callRetry reports failure, so a request runs at most three times.
	 */
	protected static final int TOTAL_RETRY_COUNT = 2;
	private static final long serialVersionUID = 1L;
	public ImageRequest mImageRequest;
	private IImageCallbackV2 mImageCallbackV2;
	private BitmapProcess mBitmapProcess;
	private BitmapCache mImageCache;
	/**
	 * Retries already queued. It is never reset, so it counts across every attempt made by this
	 * task object.
	 */
	private int mRetryCounter = 0;
	private boolean mIsDeprecated = false;//若该值为true，则不会调用sucess或者failure回调用户
	/**
	 * Handler on the main looper, so every callback runs on the UI thread, whichever worker
	 * produced the result.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	/**
	 * The hex hash in the tag tells concurrent tasks apart in the logs.
	 */
	private final String TAG = "ImageProvider/BitmapHttpTask@" + Integer.toHexString(this.hashCode());
	
	BitmapHttpTask(Context context, ImageRequest request, IImageCallbackV2 imageCallbackV2, BitmapProcess bitmapProcess, BitmapCache imageCache){
		mContext = context;
		mBitmapProcess = bitmapProcess;
		mImageCache = imageCache;
		mImageRequest = request;
		mImageCallbackV2 = imageCallbackV2;
	}
	
	private String createFilePath(String url) {
		int i = url.lastIndexOf("/");
		if (i < 0) {
			return null;
		}
		String filename = url.substring(i + 1, url.length());
		String r = Math.round(Math.random() * 1000) + "";
		return r + "_" + filename;
	}
	
	private void downLoadAsync(final ImageRequest request) {
		// Captured before the request, so the durations logged here and passed to decodeBitmap
		// include network time.
		final long startTime = System.currentTimeMillis();
		final String url = request.getUrl();
		String randomFile = createFilePath(url);
		// No slash in the URL: the task leaves the running set and reports a failure without any
		// network request.
		if (randomFile == null) {
			ImageLog.info(TAG, ">>>>> randomFile is null, url="+url);
			BitmapTaskManager.getInstance().removeRunningTask(this);
			notifyUIFailure(new Exception("invalid url: " + url));
			return;
		}
		NetworkManager.getInstance().execute(new NetworkRequest(url), new NetworkManager.RequestCallback() {
			@Override
			public void onCompleted(Exception ex, NetworkResponse response, ByteArrayOutputStream responseStream) {
				// On a network error the stream is closed if present. A request that is both
				// stopped and marked to be killed gets onError (100); any other request gets
				// onFailure (101), or onError when the task is deprecated.
				if(ex != null) {
					ex.printStackTrace();
					if (null != responseStream) {
						try {
							responseStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					ImageLog.error(TAG, ">>>>> BitmapProcess ExitTasksError [from http], url-" + request.getUrl(), ex);
					if(request.getStopFlag() && request.getShouldBeKilled()) { 
						error(new ImageProviderException(100, "http error and cancel",ex));
					} else {
						notifyUIFailure(new ImageProviderException(101, "http error", ex));
					}
					return;
				}
				
				// A successful response for a request that has since been stopped and marked to be
				// killed is thrown away. The stream is closed and onError(100) is posted, and no
				// decode starts.
				if (request.getStopFlag() && request.getShouldBeKilled()) {
					try {
						responseStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					ImageLog.debug(TAG, ">>>>> BitmapProcess ExitTasksEarly [from http], has canceled,url-"+request.getUrl());
					error(new ImageProviderException(100, "http cancel"));
					return;
				}

				// Debug builds log every HTTP time. Other builds log only downloads over 1000 ms:
				// a 1500 ms fetch is logged, a 300 ms one is not.
				if(ImageLog.DEBUG) {
					long time = System.currentTimeMillis()-startTime;
					ImageLog.info(TAG, String.format(">>>>> load bitmap continue [from http] thread[%s] , [http time]:[%d ms] , url=%s", Thread.currentThread().getName(), time, request.getUrl()));
				}else{
					long time = System.currentTimeMillis()-startTime;
					if(time > 1000){
						ImageLog.info(TAG, String.format(">>>>> load bitmap continue [from http] thread[%s] , [http time]:[%d ms] , url=%s", Thread.currentThread().getName(), time, request.getUrl()));	
					}
				}
				
				// Decoding is queued on the loader's pool. From here the decode step closes the
				// stream and removes this task from the running set.
				BitmapTaskManager.getInstance().getTaskLoader().decodeBitmap(BitmapHttpTask.this, responseStream, request, startTime,mImageCache);
			}
		});
	}

	/**
	 * Returns true only when the task was re-queued. A deprecated task posts CANCELED_EXCEPTION as
	 * onError instead. Past the limit, notifyUIFailure reports the failure.
	 */
	public boolean callRetry() {
		if(mIsDeprecated) {
			error(ImageProviderException.CANCELED_EXCEPTION);
			return false;
		}
		if (mRetryCounter < getTotalRetryCount()) {
			++mRetryCounter;
			onRetryDownload();
			return true;
		} else {
			ImageLog.info(TAG, "callRetry: limit reached, failed url=" + mImageRequest.getUrl());
			notifyUIFailure(new Exception("IsDeprecated is true"));
			return false;
		}
	}

	/**
	 * Only sets the flag; work already in progress continues. run, callRetry and the notifyUI
	 * methods check the flag when they report.
	 */
	public void deprecate() {
		if(ImageLog.DEBUG) ImageLog.info(TAG, String.format("deprecate,mImageRequest=%s",mImageRequest));
		mIsDeprecated = true;
	}
	
	/**
	 * Posts onError to the main thread. If no callback is set at that moment, nothing is
	 * delivered.
	 */
	public void error(final ImageProviderException ex){
		if(mHandler != null) {
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					if(mImageCallbackV2 != null) {
						mImageCallbackV2.onError(getImageRequest(), ex);
					}
				}
				
			});
			
		}
	}
	
	/**
	 * A null exception posts nothing at all.
	 */
	public void failure(final Exception e){
		if(mHandler != null && e != null) {
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					if(mImageCallbackV2 != null) {
						mImageCallbackV2.onFailure(getImageRequest(), e);
					}
				}
				
			});
		}
	}
	
	public IImageCallbackV2 getImageCallbackV2() {
		return mImageCallbackV2;
	}
	
	protected ImageRequest getImageRequest() {
		return mImageRequest;
	}
	
	protected int getTotalRetryCount() {
		return TOTAL_RETRY_COUNT;
	}
	
	public boolean isEquals(ImageRequest request) {
		// Matching depends entirely on how ImageRequest defines equals.
		return mImageRequest.equals(request);
	}
	
	public boolean isEquals(String url) {
		// Exact string match on the request URL.
		return mImageRequest.getUrl().equals(url);
	}
	
	/**
	 * A task that is not deprecated gets onFailure with ex. A deprecated one gets onError with
	 * code 100 wrapping ex. A null ex posts nothing in either case.
	 */
	public void notifyUIFailure(Exception ex) {
		if (!mIsDeprecated) {
			if(ex != null) failure(ex);
		} else {
			if(ex != null) error(new ImageProviderException(100, "notify ui failure",ex));
		}
	}
	
	/**
	 * Deprecated tasks report CANCELED_EXCEPTION through onError instead of delivering the bitmap.
	 */
	public void notifyUISuccess(BitmapModel bitmapModel, CloseableReference<CacheValue> imageCloseableReference) {
		if (!mIsDeprecated) {
			success(bitmapModel, imageCloseableReference, true);
		} else {
			error(ImageProviderException.CANCELED_EXCEPTION);
		}
	}
	
	/**
	 * 是否在使用新加载的位图之前再检查一次内存缓存
	 */
	public static  boolean sDetectMemoryAgain = true;

	/**
	 * Re-queues this same object, so the retry counter and the deprecated flag carry over to the
	 * next attempt.
	 */
	protected void onRetryDownload() {
		ImageLog.info(TAG, "onRetryDownload: url="+mImageRequest.getUrl());
		BitmapTaskManager.getInstance().addTask(this);
	}
	
	@Override
	public void run() {
		// A task deprecated before it starts does no disk or network I/O.
		if (mIsDeprecated) {
			ImageLog.info(TAG, String.format(">>>>> run(): deprecated,mImageRequest=%s",mImageRequest));
			error(ImageProviderException.CANCELED_EXCEPTION);
			return;
		}

		// An invalid request gives onFailure("PARAMS ERROR"), or onError when deprecated, and the
		// task never joins the running set.
		if(!ImageRequest.checkRequestValid(mImageRequest)) {
			ImageLog.error(TAG, ">>>>> run(): invalid request: "+mImageRequest);
			if(!mIsDeprecated) {
				failure(new Exception("PARAMS ERROR"));
			} else {
				error(ImageProviderException.CANCELED_EXCEPTION);
			}
			return;
		}

		// Joins the running set before the disk read. The disk-hit branch below removes it again;
		// on a miss, the download or decode step does so.
		BitmapTaskManager.getInstance().addRunningTask(this);
		BitmapModel bitmapModel = mBitmapProcess.getFromDisk(mImageRequest);
		if (null != bitmapModel && bitmapModel.getBitmap() != null) {
			if (ImageLog.DEBUG) {
				ImageLog.info(TAG, ">>>>> load bitmap continue [from disk] [get from disk file success] [in sub thread] url=" + mImageRequest.getUrl());
			}
			// Two ownership models. In the Java-heap branch the memory cache receives the model
			// with a null reference. In the other branch the cache receives its own cloned
			// reference.
			if (Utils.shouldInJavaHeap()) {
				// The callback gets its own clone, and this local reference is closed once the
				// model is cached, so only the clone stays open.
				CloseableReference<CacheValue> imageCloseableReference = BitmapCache.getCloseableImageReference4Art(bitmapModel);
				success(bitmapModel, CloseableReference.cloneOrNull(imageCloseableReference), false);
				mImageCache.addToMemoryCache(ImageUtils.generateMemoryCacheKey(mImageRequest), bitmapModel, null);
				CloseableReference.closeQuietly(imageCloseableReference);
			} else {
				CloseableReference<CacheValue> imageCloseableReference = null;
				CloseableReference<CacheValue> diskImageReference = null;
				//尝试单独检测一次内存，看是否能够获取到当前任务需求的bitmap
				if(sDetectMemoryAgain) {
					// Only runs when sDetectMemoryAgain is set; otherwise imageCloseableReference
					// stays null and the disk bitmap is used.
					imageCloseableReference = mImageCache.getCloseableReferenceFromMemoryCache(ImageUtils.generateMemoryCacheKey(mImageRequest));
				}
				try {
					BitmapModel bitmapModelFromMemory = null;
					if(imageCloseableReference != null) {
						CacheValue value = imageCloseableReference.get();
						if(value instanceof BitmapCacheValue) {
							bitmapModelFromMemory = ((BitmapCacheValue) value).getBitmapModel();
						}
					}
					// If memory already holds a bitmap for this key, that bitmap is delivered
					// instead. The disk bitmap just read is taken out of BitmapCounter's tally
					// rather than cached.
					if (bitmapModelFromMemory != null && bitmapModelFromMemory.getBitmap() != null) {
						success(bitmapModelFromMemory, CloseableReference.cloneOrNull(imageCloseableReference), false);
						if (ImageLog.DEBUG) ImageLog.warn("ImageProvider/BitmapCounter", "BitmapCounter Decrease can ignore once below,url=" + (mImageRequest != null ? mImageRequest.getUrl() : ""));
						BitmapCounter.getInstance().decrease(bitmapModel);
					} else {
						// Otherwise the disk bitmap gets a new reference. One clone goes to the
						// callback and one to the memory cache, and the finally block closes the
						// original.
						diskImageReference = BitmapCache.getCloseableImageReference4Dalvik(bitmapModel);
						success(bitmapModel, CloseableReference.cloneOrNull(diskImageReference), false);
						mImageCache.addToMemoryCache(ImageUtils.generateMemoryCacheKey(mImageRequest), bitmapModel, CloseableReference.cloneOrNull(diskImageReference));
					}
				}finally {
					// Both locals are closed whatever happens; closeQuietly skips null, so it does
					// not matter which branch set them.
					CloseableReference.closeQuietly(imageCloseableReference);
					CloseableReference.closeQuietly(diskImageReference);
				}
			}
			BitmapTaskManager.getInstance().removeRunningTask(this);

			if (ImageLog.DEBUG) {
				ImageLog.info(TAG, ">>>>> load bitmap end [from disk] [in sub thread] url=" + mImageRequest.getUrl());
			}
		} else {
			// A disk read that returned a canceled model ends with onError(100) and no download. A
			// null model, or one without a bitmap, goes to the network.
			if ((null != bitmapModel && bitmapModel.isCanceled())) {
				error(new ImageProviderException(100,"disk cancel"));
			} else {
				downLoadAsync(mImageRequest);
			}
		}
	}
	
	/**
	 * On the main thread, a present callback gets onSuccess with the bitmap from a BitmapModelBean
	 * built from the model, the reference and the request's context weak reference. With no
	 * callback, the reference is closed at once. fromHttp only changes the log text.
	 */
	public void success(final BitmapModel bitmapModel,final CloseableReference<CacheValue> imageCloseableReference ,final boolean fromHttp){
		if(mHandler != null) {
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					if(mImageCallbackV2 != null) {
						final WeakReference<Context> contextWeakReference = getImageRequest().getContextWeakReference();
						BitmapModelBean bean = new BitmapModelBean(bitmapModel, imageCloseableReference, contextWeakReference);
						if(ImageLog.DEBUG) ImageLog.info(TAG, ">>>>> load bitmap end [from " + (fromHttp ? "http" : "disk") + "] [before onSuccess] url=" + mImageRequest.getUrl());
						mImageCallbackV2.onSuccess(getImageRequest(), bean.getBitmap());
						if(ImageLog.DEBUG) ImageLog.info(TAG, ">>>>> load bitmap end [from " + (fromHttp ? "http" : "disk") + "] [after onSuccess] url=" + mImageRequest.getUrl());
					} else {
						//立即释放内存
						CloseableReference.closeQuietly(imageCloseableReference);
					}
				}
				
			});
		}
	}
}
