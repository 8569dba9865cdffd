/*
 * Immutable message posted on EventBus with a pending search key, its source and the activity
 * class it targets; receivers call matchesActivity to act only when they are exactly that class.
 */
package com.lordara.video.search.aigear;

import android.app.Activity;

public class AigearSearchEvent {
    private final Class activityClass;
    private final String key;
    private final String from;

    AigearSearchEvent(Class activityClass, String key, String from) {
        this.activityClass = activityClass;
        this.key = key;
        this.from = from;
    }

    public boolean matchesActivity(Activity activity) {
        return activityClass.equals(activity.getClass());
    }

    public String getKey() {
        return key;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "AigearSearchEvent#" + activityClass.getSimpleName() + ", key=" + key + ", from=" + from;
    }
}
