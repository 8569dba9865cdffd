/*
 * Receives an external launch URI, rewrites it to the internal "yt" scheme and forwards it to the
 * search screen or the splash screen, then closes itself. Auth is started first when a network is
 * present.
 */
package com.lordara.video.search.business.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lordara.base.app.BaseActivity;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.business.search.SearchActivity;

public class ProcessActivity extends BaseActivity {

    @Override
    protected String getActivityName() {
        return "ProcessActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);


        // Auth is only started when a network is connected; offline launches skip it.
        if (NetworkUtils.isNetworkConnected(this)) {
            AuthManager.getInstance().initAuth();
        }

        Intent intent = getIntent();

        Intent highIntent = new Intent();

        Uri data = intent.getData();

        // Requires the launch intent to carry data with a path, since data and path are used
        // without null checks.
        String path = data.getPath();
        // Keeps the incoming query unchanged under the internal scheme; only the path is changed
        // below to the matching ".internal" path.
        Uri.Builder builder = new Uri.Builder().scheme("yt").appendPath("cybenia.tv").encodedQuery(data.getQuery());
        // "/search" passes search_txt as KEYWORD with START_FROM "1"; "/home" passes navi_name as
        // NaviName to the splash screen.
        if (path.equals("/search")) {
            highIntent.setClass(this, SearchActivity.class);
            highIntent.putExtra("START_FROM", "1");
            highIntent.putExtra("KEYWORD", data.getQueryParameter("search_txt"));
            builder.path("/search.internal");
        } else if (path.equals("/home")) {
            String value = data.getQueryParameter("navi_name");
            highIntent.putExtra("NaviName", value);
            highIntent.setClass(this, SplashActivity.class);
            builder.path("/home.internal");
        }
        // For any other path no target class is set; only the data and is_from_bootactivity extra
        // are added.
        highIntent.setData(builder.build());
        highIntent.putExtra("is_from_bootactivity", true);
        startActivity(highIntent);
        // Finishing right away means this screen only routes and never stays in the back stack.
        finish();
    }
}
