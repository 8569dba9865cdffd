package com.zalnotix.ui.dynamiclayout.converter;

/**
 * 转换器
 *
 * 应用Bean对象转为View可渲染的Model
 */

public interface Converter<From, To> {
    /**
     * 将From转换为To类型对象。
     * @param f From类型对象
     * @return 转换后的To对象
     */
    To convert(From f);

}
