/*
 * Carries a removed package's name in a public mutable field.
 */
package com.lordara.video.search.data.event;

public class PackageRemovedEvent {
    public String packageName;

    public PackageRemovedEvent(String packageName) {
        this.packageName = packageName;
    }
}
