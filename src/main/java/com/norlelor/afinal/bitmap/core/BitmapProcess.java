/*
 * Reads an image's cached bytes from disk into a pooled byte buffer. It decodes them either on the
 * Java heap or in ashmem, depending on Utils.shouldInJavaHeap, then scales the bitmap to the
 * request's target size. A stop check runs before and after the disk read and returns a
 * BitmapModel built with true instead of decoding. The buffer pool is static, so all instances
 * share its four buffers of 200 * 1024 bytes.
 */
package com.norlelor.afinal.bitmap.core;

import android.graphics.Bitmap;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

public class BitmapProcess
{
  public static final String TAG = "ImageProvider/BitmapProcess";

  /** buffer池个数 **/
  private static final int BUFFER_POOL_COUNT = 4;
  /** 每个buffer的长度 **/
  private static final int BUFFER_SIZE = 200 * 1024;
  /**
   * Shared by every instance; getFromDisk borrows a buffer from it, and the finally block hands it
   * back through recycle.
   */
  private static final BytesBufferPool BYTES_BUFFER_POOL = new BytesBufferPool(BUFFER_POOL_COUNT,
      BUFFER_SIZE);
  private BitmapCache bitmapCache;

  public BitmapProcess(BitmapCache bitmapCache) {
    this.bitmapCache = bitmapCache;
  }
  
  public BitmapModel getFromDisk(final ImageRequest imgRequest)
  {
    // 重用buffer,减少gc
    BytesBufferPool.BytesBuffer buffer = BYTES_BUFFER_POOL.get();
    final boolean getterExitTasksEarly = imgRequest.getStopFlag() && imgRequest.getShouldBeKilled();
    if (getterExitTasksEarly)
    {
        ImageLog.info(TAG, ">>>>> BitmapProcess ExitTasksEarly [from disk], url-" + imgRequest.getUrl());
        return new BitmapModel(true);
    }
    
    try
    {
      // Fills the buffer's data, offset and length for this url; the returned flag reports whether
      // the read succeeded.
      boolean ret = bitmapCache.getImageData(imgRequest.getUrl(), buffer);
      
      // The request may have been stopped while the disk read ran, so it is checked again before a
      // decode is started.
      if (imgRequest.getStopFlag() && imgRequest.getShouldBeKilled())
      {
          ImageLog.info(TAG, ">>>>> BitmapProcess ExitTasksEarly [from disk], url-" + imgRequest.getUrl());
          return new BitmapModel(true);
      }
      
      // No usable data: the read failed, or length does not exceed offset, as with length 0 and
      // offset 0.
      if (ret == false || buffer.length - buffer.offset <= 0)
      {
        // 从文件获取流的时候失败
        return null;
      }
      
      long startDecodeBitmapTime = 0;

      if (ImageLog.DEBUG) {
      	startDecodeBitmapTime = System.currentTimeMillis();
      }
      
      BitmapModel bitmapModel;
      
      if (Utils.shouldInJavaHeap())
          bitmapModel = BitmapDecoder.decodeSampledBitmapFromByteArray(buffer.data, buffer.offset, buffer.length,
                  imgRequest.getTargetWidth(), imgRequest.getTargetHeight(), imgRequest);
      else
          bitmapModel = BitmapDecoder.decodeByteArrayInAshmem(buffer.data, buffer.offset, buffer.length,
              imgRequest.getTargetWidth(), imgRequest.getTargetHeight(),
              imgRequest);
      
      if (ImageLog.DEBUG) {
      	long costTime = System.currentTimeMillis() - startDecodeBitmapTime;
      	ImageLog.debug("ImageProvider/BitmapCounter", String.format("BitmapDecoder.decode...in getFromDisk cost time: %d ms,url=%s", costTime, imgRequest.getUrl()));
      }

      Bitmap resultBitmap = null;
      if (bitmapModel != null)
          resultBitmap = bitmapModel.getBitmap();
      if (null != resultBitmap) {
      	// 规避0 0 宽 高的处理
        if (0 < imgRequest.getTargetWidth() && 0 < imgRequest.getTargetHeight()
        		&& imgRequest.getScaleType() != ImageRequest.ScaleType.NO_CROP) {
		      // Runs only when both target sides are positive and the scale type is not NO_CROP; a
		      // 0 x 300 target keeps the decoded size.
		      resultBitmap = ImageUtils.scaleBitmap(resultBitmap, imgRequest.getTargetWidth(),
		      		imgRequest.getTargetHeight(), imgRequest.getUrl());
        }
      }
      // Puts the scaled bitmap back into the model; a null model is returned as null.
      if (bitmapModel != null) bitmapModel.setBitmap(resultBitmap);
      return bitmapModel;
    }
    finally
    {
      // 回收buffer
      BYTES_BUFFER_POOL.recycle(buffer);
    }
  }
}
