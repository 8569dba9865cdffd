/*
 * Runs the splash flow inherited unchanged from SplashBaseActivity.
 */
package com.lordara.video.search.business.splash;

public class SplashActivity extends SplashBaseActivity {


}
