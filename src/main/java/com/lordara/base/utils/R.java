package com.lordara.base.utils;


public final class R {

    private R() {
    }

    public static final class xml {
        public static final int filepaths = 0x7f0f0000;

        private xml() {
        }
    }

}
