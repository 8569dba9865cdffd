package com.zalnotix.ui.utils;

public final class R {
    private R() {
    }
}
