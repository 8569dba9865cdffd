package com.lordara.base.version.udp.event;

/**
 * An event of the update flow, reported by VersionReporter; its fields go out as JSON.
 */
public abstract class BaseEvent {

    public abstract int actionId();

    public abstract String actionName();
}
