package com.valsaro.base.logsystem.bean;

import java.io.Serializable;

/**
 * A log record: its type (0 user action, 1 video play, 2 play quality), how it is delivered,
 * and the report address it is sent to.
 */
public interface Logable extends Serializable {
    int getItemType();

    boolean needSendRealtime();

    boolean needSendByHeartbeat();

    String toUrl();
}
