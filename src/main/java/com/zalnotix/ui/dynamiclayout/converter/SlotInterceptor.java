package com.zalnotix.ui.dynamiclayout.converter;

import com.zalnotix.ui.dynamiclayout.component.Slot;

/**
 * 事件拦截器
 */
public interface SlotInterceptor {
    /**
     * 事件拦截，可更改事件的目标对象
     * @param slot 待处理的组件
     * @return 处理后的组件
     */
    Slot intercept(Slot slot);
}
