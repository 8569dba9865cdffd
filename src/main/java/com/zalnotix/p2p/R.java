package com.zalnotix.p2p;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int filepaths = 0x7f0f0000;
    }


    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0c004d;
    }
}
