/*
 * Pool front end for bitmap work, built on BitmapThreadPool's executor, running queue and waiting
 * queue. downloadBitmap wraps a request in a BitmapHttpTask and executes it. After the download,
 * the task calls decodeBitmap. That step decodes the bytes on the pool and scales them if asked.
 * It then reports to the task, fills the memory and disk caches, closes the stream and removes the
 * task from the running queue. Cancelling by request or URL touches only the waiting queue.
 */
package com.norlelor.imageprovider.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapDecoder;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.private_.BitmapCacheValue;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.private_.BitmapTaskManager;
import com.norlelor.imageprovider.private_.CacheValue;
import com.norlelor.imageprovider.private_.CloseableReference;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapTaskLoader extends BitmapThreadPool{
	private static final String TAG = "ImageProvider/TaskLoader";
	
	public void addRunningTask(Runnable task) {
		mRunningQueue.add(task);
	}

	protected void addSaveTask(Runnable task) {
		mThreadPoolExecutor.execute(task);
	}

	public void addTask(BitmapHttpTask task) {
		// Handed straight to the executor; mWaitingQueue is not involved here.
		mThreadPoolExecutor.execute(task);
	}
	
	public void cancelAllTasks() {
		// The running queue is shut down only when clearing the waiting queue returns true.
		if(mWaitingQueue.clear()) mRunningQueue.shutdown(mThreadPoolExecutor);
	}
	
	protected void cancelTask(ImageRequest imageRequest) {
		// Removes only from the waiting queue; a task already executing is not touched.
		mWaitingQueue.remove(imageRequest);
	}

	protected void cancelTask(String url) {
		mWaitingQueue.remove(url);
	}

	public void decodeBitmap(final BitmapHttpTask httpTask, final ByteArrayOutputStream byteStream,final ImageRequest request, final long startTime, final BitmapCache cache) {
		// Decoding is queued on the pool instead of running on the network callback's thread.
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// The whole response is copied into b. The same array is decoded and, on success,
				// written unchanged to the disk cache.
				byte[] b = byteStream.toByteArray();
				BitmapModel bitmapModel;
				if(ImageLog.DEBUG)ImageLog.info(TAG, ">>>>> load bitmap continue [from http] [before decode] url="+request.getUrl());
				// The Java-heap path uses sampled decoding to the target size; the other path
				// decodes in ashmem.
				if (Utils.shouldInJavaHeap()) {
					bitmapModel = BitmapDecoder.decodeSampledBitmapFromByteArray(b, 0, b.length, request.getTargetWidth(), request.getTargetHeight(), request);
				} else {
					bitmapModel = BitmapDecoder.decodeByteArrayInAshmem(b, 0, b.length, request.getTargetWidth(), request.getTargetHeight(), request);
				}
				Bitmap bitmap = null;
				if (null != bitmapModel) {
					bitmap = bitmapModel.getBitmap();
				}
				if(bitmap == null) { //解码失败
					// On a failed decode, the task leaves the running set and the stream is
					// closed. Then either a killed request gets onError(102) or the task is
					// retried.
					BitmapTaskManager.getInstance().removeRunningTask(httpTask);
					try {
						byteStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (request.getStopFlag() && request.getShouldBeKilled()) {
						ImageLog.info(TAG, ">>>>> BitmapProcess ExitTasksEarly [from http], decode error, url-" + request.getUrl());
						httpTask.error(new ImageProviderException(102,"decode error"));
						return;
					}
					// callRetry re-queues the whole BitmapHttpTask, so a retry checks the disk and
					// downloads again from the start.
					httpTask.callRetry();
					return;
				} 

				// Scaling only happens when both target sizes are positive and the scale type is
				// not NO_CROP. For example, a 200x0 target keeps the decoded size.
				if (request.getTargetWidth() > 0 && request.getTargetHeight() > 0 && request.getScaleType() != ImageRequest.ScaleType.NO_CROP) { //图片变形
					bitmap = ImageUtils.scaleBitmap(bitmap, request.getTargetWidth(), request.getTargetHeight(), request.getUrl());
				}

				// The scaled bitmap is written back so the model, the caches and the callback all
				// see the same object.
				bitmapModel.setBitmap(bitmap);
				
				// A null bitmap here gives a failure report instead of caching.
				if (bitmap != null) {
					if(ImageLog.DEBUG)ImageLog.info(TAG, ">>>>> load bitmap continue [from http] [after decode] ["+(System.currentTimeMillis()-startTime)+" ms] url="+request.getUrl());
					if (Utils.shouldInJavaHeap()) {
						CloseableReference<CacheValue> imageCloseableReference = BitmapCache.getCloseableImageReference4Art(bitmapModel);
						httpTask.notifyUISuccess(bitmapModel, CloseableReference.cloneOrNull(imageCloseableReference));
						cache.addToMemoryCache(ImageUtils.generateMemoryCacheKey(request), bitmapModel, null);
						// The disk cache stores the original downloaded bytes, not the scaled
						// bitmap.
						cache.addToDiskCache(request.getUrl(), b);
						CloseableReference.closeQuietly(imageCloseableReference);
					} else {
						CloseableReference<CacheValue> imageCloseableReference = null;
						CloseableReference<CacheValue> decodedImageReference = null;
						//尝试单独检测一次内存，看是否能够获取到当前任务需求的bitmap
						if(BitmapHttpTask.sDetectMemoryAgain) {
							imageCloseableReference = cache.getCloseableReferenceFromMemoryCache(ImageUtils.generateMemoryCacheKey(request));
						}
						try{
							BitmapModel bitmapModelFromMemory = null;
							if(imageCloseableReference != null) {
								CacheValue value = imageCloseableReference.get();
								if(value instanceof BitmapCacheValue) bitmapModelFromMemory = ((BitmapCacheValue) value).getBitmapModel();
							}
							// When memory already holds this key, the fresh bitmap is only taken
							// out of BitmapCounter's tally; it is neither cached in memory nor
							// written to disk.
							if (bitmapModelFromMemory != null && bitmapModelFromMemory.getBitmap() != null){
								httpTask.notifyUISuccess(bitmapModelFromMemory, CloseableReference.cloneOrNull(imageCloseableReference));
								if (ImageLog.DEBUG) ImageLog.warn("ImageProvider/BitmapCounter", "BitmapCounter Decrease can ignore once below,url=" + request.getUrl());
								BitmapCounter.getInstance().decrease(bitmapModel);
							} else {
								// One clone goes to the callback and one to the memory cache, and
								// the finally block closes this original.
								decodedImageReference = BitmapCache.getCloseableImageReference4Dalvik(bitmapModel);

								httpTask.notifyUISuccess(bitmapModel, CloseableReference.cloneOrNull(decodedImageReference));

								cache.addToMemoryCache(ImageUtils.generateMemoryCacheKey(request), bitmapModel, CloseableReference.cloneOrNull(decodedImageReference));
								cache.addToDiskCache(request.getUrl(), b);
							}

						}finally {
							CloseableReference.closeQuietly(imageCloseableReference);
							CloseableReference.closeQuietly(decodedImageReference);
						}
					}
				} else {
					httpTask.notifyUIFailure(new Exception("IsDeprecated is true"));
				}
				try {
					// Reached after both success and failure reporting, so the stream is closed
					// and the task leaves the running set either way.
					byteStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				BitmapTaskManager.getInstance().removeRunningTask(httpTask);
				if(ImageLog.DEBUG)ImageLog.info(TAG, String.format(">>>>> load bitmap end [from http] [in sub thread] [%d ms],request=%s", (System.currentTimeMillis()-startTime),request.toString()));
			}
		});
	}

	public void downloadBitmap(Context context, ImageRequest request,IImageCallbackV2 imageCallbackV2,BitmapProcess bitmapProcess, BitmapCache imageCache) {
		BitmapHttpTask httpTask = new BitmapHttpTask(context, request, imageCallbackV2, bitmapProcess,imageCache);
		mThreadPoolExecutor.execute(httpTask);
	}

	public void removeRunningTask(Runnable task) {
		mRunningQueue.remove(task);
	}
}
