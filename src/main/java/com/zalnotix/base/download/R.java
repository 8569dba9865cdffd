package com.zalnotix.base.download;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int xm_mesure_type = 2130837885;
        public static final int xm_surface_type = 2130837886;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492941;
        public static final int zalnotix_http_brkl = 2131493179;
        public static final int zalnotix_http_brkl_vc = 2131493180;
        public static final int zalnotix_http_broffline = 2131493181;
    }

    public static final class xml {
        private xml() {
        }

        public static final int filepaths = 2131689472;
        public static final int network_security_config = 2131689473;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] XMVideoView = {2130837885, 2130837886};
        public static final int XMVideoView_xm_mesure_type = 0;
        public static final int XMVideoView_xm_surface_type = 1;
    }
}
