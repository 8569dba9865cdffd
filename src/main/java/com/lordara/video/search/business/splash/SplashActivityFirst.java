/*
 * A screen that only shows the activity_splash1 layout and loads no data.
 */
package com.lordara.video.search.business.splash;

import android.os.Bundle;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;

public class SplashActivityFirst extends BaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash1;
    }

}
