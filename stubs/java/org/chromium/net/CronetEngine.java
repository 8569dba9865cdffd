/*
 * Stand-in for Chromium's Cronet network engine (org.chromium.net), which is not served by the
 * package registry here. The Sofa player only builds one and shuts it down.
 */
package org.chromium.net;

import android.content.Context;

public class CronetEngine {
    public void shutdown() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public CronetEngine build() {
            return new CronetEngine();
        }
    }
}
