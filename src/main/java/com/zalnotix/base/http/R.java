package com.zalnotix.base.http;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int filepaths = 2131689472;
        public static final int network_security_config = 2131689473;
        private xml() {
        }
    }

    public static final class string {
        public static final int zalnotix_http_brkl = 2131493179;
        public static final int zalnotix_http_brkl_vc = 2131493180;
        public static final int zalnotix_http_broffline = 2131493181;
        private string() {
        }
    }
}
