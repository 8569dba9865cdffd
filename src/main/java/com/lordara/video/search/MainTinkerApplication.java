package com.lordara.video.search;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The process Application (the manifest's android:name), as Tinker's @DefaultLifeCycle would
 * generate it: it loads patches and hands every call to {@link MainApplication}.
 */
public class MainTinkerApplication extends TinkerApplication {

    public MainTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lordara.video.search.MainApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
