package com.lordara.video.search.business.main;

/**
 * 主页面
 */
public class MainActivity extends MainBaseActivity {
}
