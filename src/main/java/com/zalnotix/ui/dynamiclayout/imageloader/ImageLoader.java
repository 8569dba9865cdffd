/*
 * Declares the contract that the dynamic layout uses to load an image for a slot. load starts a
 * request described by a LoadParams and reports its progress to a LoadTarget. It returns a handle,
 * which the caller keeps and later passes to clear when the ImageView is recycled. Calling load on
 * EMPTY always throws UnsupportedOperationException, so EMPTY works only where load is never
 * called.
 */
package com.zalnotix.ui.dynamiclayout.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.view.Priority;

public interface ImageLoader {

    /**
     * load always throws; clear ignores every argument, including a null target.
     */
    ImageLoader EMPTY = new ImageLoader() {
        @Override
        public Object load(Activity activity, Slot slot, LoadParams loadParams, LoadTarget loadTarget) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear(Activity activity, Slot slot, ImageView imageView, Object target) {
        }

    };


    /**
     * @param slot       当前卡片
     * @param loadParams      加载时的一些参数
     * @param loadTarget 加载结果回调
     * @return 返回加载任务的结果，用于之后调用 clear 清除
     */
    Object load(Activity activity, Slot slot, LoadParams loadParams, LoadTarget loadTarget);

    /**
     * 当视图回收复用的时候，调用此方法清除target的资源。
     *
     * @param target    由 {@link #load(Activity, Slot, com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader.LoadParams, LoadTarget)} 返回的对象
     */
    void clear(Activity activity, Slot slot, ImageView imageView, Object target);

    /**
     * 图片加载参数对象
     */
    final class LoadParams {

        /**
         * Set once in the constructor; the other options are public mutable fields that can be
         * changed before the object is passed to load.
         */
        public final String url;

        /**
         * 图片的缩略图加载时的倍率
         */
        public float thumbnail = 1;
        /**
         * 获取图片前是否有占位图
         */
        public boolean hasPlaceHolder = true;
        /**
         * 图片获取错误时是否有错误资源图
         */
        public boolean hasErrorDrawable = true;
        /**
         * 获取图片后是否需要渐变动画
         */
        public boolean alpha = true;
        /**
         * 图片加载的优先级标识
         */
        public Priority priority;

        /**
         * 图片期望的宽，单位像素
         */
        public int width;

        /**
         * 图片期望的高，单位像素
         */
        public int height;

        public LoadParams(String url) {
            this.url = url;
        }


        /**
         * True only when both sizes are positive, so 300 by 0 or the default -1 by -1 both give
         * false.
         */
        public boolean hasSize() {
            return width > 0 && height > 0;
        }

    }

    /**
     * 图片加载结果回调
     */
    interface LoadTarget {

        void onLoadStarted(Slot slot, LoadParams loadParams, Drawable placeHolderDrawable);

        void onImageReady(Slot slot, LoadParams loadParams, Drawable drawable);

        void onLoadFailed(Slot slot, LoadParams loadParams, Drawable errorDrawable);
    }

    /**
     * Every callback is empty, so a subclass overrides only the events it needs.
     */
    class SimpleLoadTarget implements LoadTarget {

        @Override
        public void onLoadStarted(Slot slot, LoadParams loadParams, Drawable placeHolderDrawable) {

        }

        @Override
        public void onImageReady(Slot slot, LoadParams loadParams, Drawable drawable) {

        }

        @Override
        public void onLoadFailed(Slot slot, LoadParams loadParams, Drawable errorDrawable) {

        }
    }
}
