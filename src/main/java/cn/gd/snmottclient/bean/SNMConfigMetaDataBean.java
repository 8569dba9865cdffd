/*
 * Holds the config metadata exactly as parsed, as strings. A reader of getForceUpdateDuration or
 * getRecoveryTryUpdateDuration has to turn the millisecond text into a number itself and cope with
 * null or non-numeric text.
 */
package cn.gd.snmottclient.bean;

/**
 * The metadata part of the SDK config; durations are in milliseconds.
 */
public class SNMConfigMetaDataBean {
    private String version;
    private String tryTimeoutCount;
    private String tryTimeout;
    private String forceUpdateDuration;
    private String recoveryTryUpdateDuration;
    private String authconfig;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTryTimeoutCount(String tryTimeoutCount) {
        this.tryTimeoutCount = tryTimeoutCount;
    }

    public void setTryTimeout(String tryTimeout) {
        this.tryTimeout = tryTimeout;
    }

    public String getForceUpdateDuration() {
        return forceUpdateDuration;
    }

    public void setForceUpdateDuration(String forceUpdateDuration) {
        this.forceUpdateDuration = forceUpdateDuration;
    }

    public String getRecoveryTryUpdateDuration() {
        return recoveryTryUpdateDuration;
    }

    public void setRecoveryTryUpdateDuration(String recoveryTryUpdateDuration) {
        this.recoveryTryUpdateDuration = recoveryTryUpdateDuration;
    }

    public String getAuthconfig() {
        return authconfig;
    }

    /**
     * authconfig is JSON text mapping each source to its auth type; StringUtils2.getAuthType reads
     * it and gives "0" when it is null, empty or malformed, or lacks the source.
     */
    public void setAuthconfig(String authconfig) {
        this.authconfig = authconfig;
    }
}
