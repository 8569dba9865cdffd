/*
 * A settings row made of a numeric type that selects the click behaviour, a fixed name and a
 * mutable value label that the activity rewrites when the setting changes.
 */
package com.lordara.video.search.business.settings;

public class SettingsItem {
    private int type;
    private String name;
    private String value;

    SettingsItem(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }
}
