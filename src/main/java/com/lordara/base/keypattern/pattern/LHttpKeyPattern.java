/*
 * When its pattern is matched, this enables HTTP logging in both RequestManager and
 * DownloadManager. It also stores SP_HTTP_LOGGER as true and shows a toast.
 */
package com.lordara.base.keypattern.pattern;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.http.RequestManager;

/**
 * 开启http日志
 */
public class LHttpKeyPattern extends KeyPattern {
    public static final String SP_HTTP_LOGGER = "SP_HTTP_LOGGER";

    public LHttpKeyPattern() {
        super(TranslationUtils.aesCipherStr(false, BaseApplicationLike.getContext().getString(R.string.kp_l_http), 32));
    }

    @Override
    public void onMatch(final Activity activity) {
        // The work runs on the IO thread, and only the toast is posted back to the UI thread.
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                // Builds the same string as LKeyPattern's pattern (same resource and same
                // arguments), so a registered LKeyPattern fires its onMatch as if it had been
                // typed. If none is registered, nothing happens.
                KeyPatternManager.getInstance().matchPattern(activity, TranslationUtils.aesCipherStr(false, BaseApplicationLike.getContext().getString(R.string.kp_l), 32));
                RequestManager.getInstance().setOpenHttpLogger(true);
                DownloadManager.setOpenHttpLogger(true);
                BaseApplicationLike.getSpBase().putBooleanCommit(SP_HTTP_LOGGER, true);
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseApplicationLike.getContext(), "Success to open Http Logger!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
