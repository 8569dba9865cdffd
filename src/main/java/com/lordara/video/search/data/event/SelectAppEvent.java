/*
 * Carries the selected app's package name in a public field.
 */
package com.lordara.video.search.data.event;

public class SelectAppEvent {
    public String pkgName;

    public SelectAppEvent(String pkgName) {
        this.pkgName = pkgName;
    }
}
