package com.lordara.video.search.business.detail;

import android.widget.TextView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.splash.SplashStartTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 收藏 on the detail page while home's layout updaters listen for the favourite events it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class DetailFavouriteTest {
    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void favouriteTogglesWhileHomeListens() throws Exception {
        SplashStartTest.home();   // home stays resumed, its updaters subscribed
        DetailActivityTest.signIn();
        TextView button = DetailActivityTest.open(1002, 2).findViewById(R.id.detail_fav_btn);
        button.performClick();
        TestEnv.await("已收藏", () -> "已收藏".contentEquals(button.getText()));
        ShadowLooper.idleMainLooper();   // the click listener takes clicks again once the looper ran
        button.performClick();
        TestEnv.await("收藏", () -> "收藏".contentEquals(button.getText()));
    }
}
