/*
 * Loads up to a fixed number of images for one ImageView and one slot through the configured
 * ImageLoader, then hands them back together as one array. load first releases the handles from
 * the previous call, empties the stored drawables and records the slot. It then starts one request
 * per URL, and each request reports to the IndexLoadTarget for its index. Each ready image is
 * stored by index and triggers Callback.onAllImageReady with a snapshot of every index. Start and
 * failure events are forwarded only for index 0, and any event whose slot no longer equals the
 * recorded slot is dropped. setImageLoader must be called before load.
 */
package com.zalnotix.ui.dynamiclayout.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader.LoadParams;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.slot.FixedSizeSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotViewHelper;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.Arrays;

/**
 * 对一个 View 进行资源指定的多张图片加载，其中由 mImageView 代表的图片为主要图片
 */
public class LoadMultipleImageHelper {

    /**
     * One load handle per index, kept so that the next load can pass each one to
     * ImageLoader.clear.
     */
    private final Object[] mLoadResultArr;
    /**
     * Created once in the constructor and reused by every load, so each target knows its index
     * without a new object per request.
     */
    private final ImageLoader.LoadTarget[] mLoadTargetArr;
    /**
     * Ready drawables by index, emptied at the start of each load so that images from an earlier
     * call are not mixed in.
     */
    private final Drawable[] mDrawableArr;
    private final int mMaxCount;
    private Callback mCallback;
    private float mThumbnail = 1;
    private boolean mAlpha = true;
    private ImageLoader mImageLoader;
    /**
     * Compared with the slot passed to each callback, so that results of earlier loads are
     * dropped.
     */
    private Slot mCurrentSlot;
    /**
     * Number of URLs in the current load, which sets the length of the array passed to
     * onAllImageReady.
     */
    private int mLoadCount;
    /**
     * Reused across callbacks while the length matches, so a receiver that keeps the array sees it
     * overwritten by the next ready image.
     */
    private Drawable[] mTempArr;
    private ImageView mImageView;


    public LoadMultipleImageHelper(ImageView imageView, int maxCount) {
        // A capacity of zero or less would leave no room even for the primary image.
        if (maxCount <= 0) {
            throw new IllegalArgumentException();
        }

        mImageView = imageView;
        mMaxCount = maxCount;
        mLoadResultArr = new Object[maxCount];
        mLoadTargetArr = new ImageLoader.LoadTarget[maxCount];
        mDrawableArr = new Drawable[maxCount];
        for (int i = 0; i < maxCount; i++) {
            mLoadTargetArr[i] = new IndexLoadTarget(i);
        }
    }

    /**
     * 设置 ImageLoader ，必须先进行设置，才能进行ui资源的加载
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * 设置缩略图加载的倍率，仅对未传入加载参数的图片生效
     * 默认值为：1
     */
    public void setThumbnail(float thumbnail) {
        mThumbnail = thumbnail;
    }

    /**
     * 设置图片加载完成后是否需要渐变，仅对未传入加载参数的图片生效
     * 默认为：true
     */
    public void setAlpha(boolean alpha) {
        mAlpha = alpha;
    }


    /**
     * @param activity   渲染控件所在页面的 activity
     * @param currentSlot       当前卡片
     * @param urlArray   加载的图片链接数组。数组第一个位置的图片资源为主要图片，onLoadStarted、onLoadFailed 回调都是主要图片的加载回调
     * @param callback   图片加载成功后的回调，按照数组的索引顺序，依次把 drawable 写到返回的参数数组里
     * @param priorityHint 对本次多张图片的加载建议优先级
     */
    public void load(Activity activity, Slot currentSlot, String[] urlArray,
                     Callback callback, Priority priorityHint) {
        load(activity, currentSlot, urlArray, callback, null, priorityHint);
    }

    /**
     * @param activity     渲染控件所在页面的 activity
     * @param currentSlot         当前卡片
     * @param urlArray     加载的图片链接数组。数组第一个位置的图片资源为主要图片，onLoadStarted、onLoadFailed 回调都是主要图片的加载回调
     * @param callback     图片加载成功后的回调，按照数组的索引顺序，依次把 drawable 写到返回的参数数组里
     * @param loadParams   每张图片的加载参数。数组的索引与上面 urlArray 的对应
     * @param priorityHint 对本次多张图片的加载建议优先级
     */
    public void load(Activity activity, Slot currentSlot, String[] urlArray, Callback callback,
                     LoadParams[] loadParams, Priority priorityHint) {
        // Checked first, so nothing from the previous call is cleared when no loader is set.
        if (mImageLoader == null) {
            throw new UnsupportedOperationException("请先设置图片加载器");
        }

        // The per-index arrays were sized in the constructor and cannot grow, so an empty array or
        // one longer than that capacity is rejected.
        if (urlArray.length == 0 || urlArray.length > mMaxCount) {
            throw new IllegalArgumentException("图片数组数量异常, len=" + urlArray.length);
        }

        // Previous handles are released and the stored drawables emptied before any new request
        // starts, so the new callback begins from an all-null array.
        clearAllResult(activity, currentSlot);
        Arrays.fill(mDrawableArr, null);
        mCallback = callback;
        mLoadCount = urlArray.length;
        mCurrentSlot = currentSlot;

        LoadParams reuseLoadParams;
        for (int i = 0; i < urlArray.length; i++) {
            String url = urlArray[i];
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("图片链接不能为空, " + currentSlot);
            }

            // A shorter loadParams array is allowed; any index past its end falls back to params
            // built from the view size or the slot size.
            if (loadParams != null && loadParams.length > i) {
                // 如果外部传了加载参数则直接使用
                reuseLoadParams = loadParams[i];
            } else {
                reuseLoadParams = generateLoadParams(currentSlot, url);
            }

            // Only a missing priority is filled in, from the hint combined with the view's own
            // priority. The LoadParams objects passed in are changed in place, and this includes
            // the two flags below.
            if (reuseLoadParams.priority == null) {
                reuseLoadParams.priority = SlotViewHelper.calculateLoadPriority(priorityHint,
                        SlotViewHelper.calculateViewPriority(mImageView));
            }

            // 只有第一个位置的图片才有占位图
            reuseLoadParams.hasPlaceHolder = i == 0;
            // 只有第一个位置的图片才有错误图
            reuseLoadParams.hasErrorDrawable = i == 0;

            // The returned handle is stored under the same index as the target, ready for the next
            // clearAllResult.
            mLoadResultArr[i] = mImageLoader.load(activity, currentSlot, reuseLoadParams, mLoadTargetArr[i]);
        }
    }


    /**
     * The size comes first from positive layout-param width and height. Otherwise it comes from
     * the slot size passed through LayoutRadio, for a FixedSizeSlot or an AbsoluteSlot. In any
     * other case it stays -1 and hasSize is false. For example, layout params of MATCH_PARENT by
     * 200 fail the positive check and fall through to the slot size.
     */
    private LoadParams generateLoadParams(Slot slot, String url) {
        int width = -1, height = -1;

        ViewGroup.LayoutParams widgetLP = mImageView.getLayoutParams();
        if (widgetLP != null) {
            int lpWidth = mImageView.getLayoutParams().width;
            int lpHeight = mImageView.getLayoutParams().height;

            if (lpWidth > 0 && lpHeight > 0) {
                width = lpWidth;
                height = lpHeight;
            }
        }

        if (!(width > 0 && height > 0)) {
            if (slot instanceof FixedSizeSlot) {
                FixedSizeSlot fixedSizeSlot = (FixedSizeSlot) slot;
                width = LayoutRadio.rWidthOf(fixedSizeSlot.getWidth());
                height = LayoutRadio.rHeightOf(fixedSizeSlot.getHeight());
            } else if (slot instanceof AbsoluteSlot) {
                AbsoluteSlot absoluteSlot = (AbsoluteSlot) slot;
                width = LayoutRadio.rWidthOf(absoluteSlot.getWidth());
                height = LayoutRadio.rHeightOf(absoluteSlot.getHeight());
            }
        }

        LoadParams reuseLoadParams = new LoadParams(url);
        reuseLoadParams.width = width;
        reuseLoadParams.height = height;
        reuseLoadParams.thumbnail = mThumbnail;
        reuseLoadParams.alpha = mAlpha;
        return reuseLoadParams;
    }

    /**
     * Walks the whole capacity, not just the last URL count, so every stored handle is cleared and
     * nulled even when the previous call used more URLs.
     */
    private void clearAllResult(Activity activity, Slot currentSlot) {
        if (mImageLoader == null) {
            throw new UnsupportedOperationException("请先设置图片加载器");
        }

        for (int i = 0; i < mLoadResultArr.length; i++) {
            Object loadResult = mLoadResultArr[i];
            if (loadResult != null) {
                mImageLoader.clear(activity, currentSlot, mImageView, loadResult);
                mLoadResultArr[i] = null;
            }
        }
    }

    /**
     * Runs after each single image becomes ready, not only after all of them; indexes still
     * loading are null. For example, with three URLs and only index 1 ready, the callback receives
     * [null, d1, null].
     */
    private void callback(Slot currentSlot) {
        if (mCallback != null) {
            // 复用临时数组
            if (mTempArr != null && mTempArr.length == mLoadCount) {
                for (int i = 0; i < mTempArr.length; i++) {
                    mTempArr[i] = null;
                }
            } else {
                mTempArr = new Drawable[mLoadCount];
            }
            System.arraycopy(mDrawableArr, 0, mTempArr, 0, mLoadCount);
            mCallback.onAllImageReady(currentSlot, mTempArr);
        }
    }

    /**
     * Bridges one index's ImageLoader events to Callback. It reads the helper's current slot at
     * event time, so one target object serves every load.
     */
    private class IndexLoadTarget implements ImageLoader.LoadTarget {
        private int mIndex;

        IndexLoadTarget(int index) {
            mIndex = index;
        }

        @Override
        public void onLoadStarted(Slot currentSlot, ImageLoader.LoadParams loadParams, Drawable placeHolderDrawable) {
            if (mIndex != 0) {
                // 只有第一个图片会进行占位图加载
                return;
            }
            // 如果当前slot卡片已经改变了，就不进行回调
            if (currentSlot.equals(mCurrentSlot) && mCallback != null) {
                mCallback.onLoadStarted(currentSlot, placeHolderDrawable);
            }
        }

        @Override
        public void onImageReady(Slot currentSlot, ImageLoader.LoadParams loadParams, Drawable drawable) {
            // The slot is compared with equals. A result for any other slot is neither stored nor
            // reported.
            if (currentSlot.equals(mCurrentSlot)) {
                mDrawableArr[mIndex] = drawable;
                callback(currentSlot);
            }
        }

        @Override
        public void onLoadFailed(Slot currentSlot, ImageLoader.LoadParams loadParams, Drawable errorDrawable) {
            if (mIndex != 0) {
                // 只有第一个图片会进行错误图加载
                return;
            }
            // 如果当前slot卡片已经改变了，就不进行回调
            if (currentSlot.equals(mCurrentSlot) && mCallback != null) {
                mCallback.onLoadFailed(currentSlot, errorDrawable);
            }
        }
    }

    public interface Callback {

        void onLoadStarted(Slot currentSlot, Drawable placeHolderDrawable);

        void onAllImageReady(Slot currentSlot, Drawable[] drawableArray);

        void onLoadFailed(Slot currentSlot, Drawable errorDrawable);
    }
}
