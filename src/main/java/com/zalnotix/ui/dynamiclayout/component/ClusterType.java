/*
 * String constants that VLayoutHelperFactory matches against Cluster.getType to choose a layout
 * helper.
 */
package com.zalnotix.ui.dynamiclayout.component;

/**
 * 集群类型。原则上自定义集群类型需避开标准集群类型。即，当不够用的时候，再加。
 *
 */
public interface ClusterType {

    String SINGLE = "single";
    String HORIZONTAL_LINEAR = "HLinear";
    String TITLE_HORIZONTAL_LINEAR = "titleHLinear";
    String ABSOLUTE = "absolute";
    String HORIZONTAL_CHAIN = "HChain";

}
