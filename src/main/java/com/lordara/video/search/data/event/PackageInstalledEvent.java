/*
 * Carries the installed package's name in a public field that the constructor sets.
 */
package com.lordara.video.search.data.event;

/**
 * A package was installed.
 */
public class PackageInstalledEvent {
    public String mPackageName;

    public PackageInstalledEvent(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}
