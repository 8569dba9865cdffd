/*
 * A package-private, serialisable event with an action ID, common data and extension data.
 */
package com.zalnotix.base.reporter.bean;

import java.io.Serializable;

/**
 * 服务端事件上报对象：行为ID、公共数据及扩展数据
 */
class EventObject implements Serializable {
    public int aid;
    public Object common;
    public Object ext;

    /**
     * False only while aid is 0 and both objects are null, the state of a new instance.
     */
    boolean isValueSet() {
        return aid != 0 || common != null || ext != null;
    }
}
