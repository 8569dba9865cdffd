/*
 * A plain holder for a cause string and the log service's counters. Being Serializable lets it
 * travel as an extra in an Intent or Bundle.
 */
package com.valsaro.base.logsystem;

import java.io.Serializable;

/**
 * Counters of the log service, broadcast with its statistics.
 */
public class LogStatisticsResult implements Serializable {
    public String cause;
    public long receivedNum;
    public long realtimeSendNum;
    public long savedNum;
    public long sendNum;
    public long savedFailNum;
    public long logFileNum;

    public LogStatisticsResult(String cause, long receivedNum, long realtimeSendNum, long savedNum,
                               long sendNum, long savedFailNum, long logFileNum) {
        this.cause = cause;
        this.receivedNum = receivedNum;
        this.realtimeSendNum = realtimeSendNum;
        this.savedNum = savedNum;
        this.sendNum = sendNum;
        this.savedFailNum = savedFailNum;
        this.logFileNum = logFileNum;
    }
}
