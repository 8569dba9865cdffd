package com.zalnotix.ui.dynamiclayout.converter;

import com.zalnotix.ui.dynamiclayout.component.Cluster;

/**
 * Interceptors run in registration order, and each one receives the previous interceptor's result.
 */
public interface ClusterInterceptor {
    /**
     * 对完成转换的cluster进行进一步处理
     * @param cluster 目标cluster
     * @return 经过intercept后的cluster
     */
    Cluster intercept(Cluster cluster);
}
