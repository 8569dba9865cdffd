/*
 * When its pattern is matched, sends a broadcast whose action comes from
 * TranslationUtils.aesCipherStr. The broadcast carries a PARAMS extra made of the app's package
 * name followed by "-1-true".
 */
package com.lordara.base.keypattern.pattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.TranslationUtils;

public class LKeyPattern extends KeyPattern {

    public LKeyPattern() {
        super(TranslationUtils.aesCipherStr(false, BaseApplicationLike.getContext().getString(R.string.kp_l), 32));
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onMatch(final Activity activity) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                // The action string is computed each time onMatch runs, with argument 16, where
                // the pattern strings use 32.
                Intent intent = new Intent(TranslationUtils.aesCipherStr(false, "k4%2BDZIn%2B0KoxmsuLyK%2FB9eHNy0qxp%2BmuYWW7QCd48Eo%3D", 16));//广播action
                Context context = activity.getApplicationContext();
                String mPkgName = context.getPackageName();//获取包名
                // For example, package "a.b" gives "a.b-1-true".
                String value = mPkgName + "-1-" + true;
                intent.putExtra("PARAMS", value);
                // Sent through the application context from the IO thread.
                context.sendBroadcast(intent);// 发送广播
            }
        });
    }
}
