package com.zalnotix.ui.blur;

public final class R {

    private R() {
        // hide constructor
    }
}
