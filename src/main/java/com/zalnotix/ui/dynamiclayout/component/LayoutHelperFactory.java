/*
 * Contract for building a vlayout LayoutHelper from a given Cluster.
 */
package com.zalnotix.ui.dynamiclayout.component;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 布局辅助类工厂，具体参考VLayout知识点。
 *
 *
 */
public interface LayoutHelperFactory {

    LayoutHelper createLayoutHelper(Cluster cluster);
}
