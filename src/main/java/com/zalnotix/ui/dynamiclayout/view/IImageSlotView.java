package com.zalnotix.ui.dynamiclayout.view;

import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;

/**
 * 图片加载接口
 */
public interface IImageSlotView extends ISlotView {

    /**
     * 设置图片加载器
     */
    void setImageLoader(ImageLoader loader);

}
