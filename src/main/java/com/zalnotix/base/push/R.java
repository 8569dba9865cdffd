package com.zalnotix.base.push;

public final class R {

    private R() {
    }

    public static final class xml {
        public static final int filepaths = 2131689472;

        private xml() {
        }
    }

    public static final class string {

        public static final int app_name = 2131492941;

        private string() {
        }
    }
}
