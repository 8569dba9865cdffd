/*
 * Runs the intent handling inherited unchanged from SplashIntentBaseActivity.
 */
package com.lordara.video.search.business.splash;

public class SplashIntentActivity extends SplashIntentBaseActivity {




}
