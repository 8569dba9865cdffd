package com.zalnotix.ui.blurso;

public final class R {

    private R() {
    }
}
