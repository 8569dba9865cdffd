/*
 * Lists the remote-config keys to fetch and reads those settings back from SharedPrefs as typed
 * values. Each getter takes the stored string, falls back to a fixed default when the key is
 * absent, and converts it. Boolean flags compare case-insensitively with "true" or test for the
 * number 1. Numeric settings go through NumberParser, and some get a range check or a unit
 * conversion.
 */
package com.lordara.video.search.repository;

import com.lordara.video.search.utils.NumberParser;
import com.lordara.video.search.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class RemoteConfig {

    /**
     * 远程配置key
     */
    public static List<String> getConfigKeys() {
        // Builds a new list on every call, so callers may change the returned list without
        // affecting later calls.
        List<String> keys = new ArrayList<>();
        keys.add("recommend_interval");
        keys.add("if_show_exit_window"); // 是否展示退出窗口
        keys.add("if_auto_sign"); // 是否自动签到
        keys.add("slient_aidl_retry_time");
        keys.add("if_local_weight"); // 是否本地权重
        keys.add("if_replace_multisource_to_details");
        keys.add("search_tip"); // 搜索词提示
        keys.add("push_to_TV_waiting_time");
        keys.add("search_portal_tip"); // 入口页搜索框提示
        keys.add("count_exposure_event_delay");
        keys.add("if_show_fullscreen_1080p");
        keys.add("if_show_fullscreen_right_coupon"); // 是否展示全屏播放器右侧优惠券
        keys.add("if_show_fullscreen_left_coupon"); // 是否展示全屏播放器左侧优惠券
        keys.add("if_auto_show_privilege"); // 是否自动拉起vip特权弹窗
        keys.add("if_show_finish_window"); // 是否展示退出页
        keys.add("DetailPage_Focus_openVIPservice"); // 详情增加开通vip的悬浮按钮
        keys.add("skip_ad_hint_times"); // 快进广告提示次数
        keys.add("enjoy_for_free_hint_times"); // 试用会员提示次数
        keys.add("player_quit_recommend"); // 播放器退出的全屏沉浸式推荐弹窗
        keys.add("player_quit_recommend_times"); // 播放器退出的全屏沉浸式推荐弹窗显示次数，默认3次
        return keys;
    }

    public static boolean isShowExitWindow() {
        // Defaults to shown; any stored text other than "true" in any letter case, such as "yes"
        // or "1", turns the window off.
        return "true".equalsIgnoreCase(SharedPrefs.getInstance().getString("if_show_exit_window", "true"));
    }

    public static boolean isAutoSign() {
        // Default is on; only a case-insensitive "true" keeps it enabled.
        return "true".equalsIgnoreCase(SharedPrefs.getInstance().getString("if_auto_sign", "true"));
    }

    public static String getSearchTip() {
        // The default tip text is used only when no search_tip value has been stored.
        return SharedPrefs.getInstance().getString("search_tip", "输入\"FNDXN\"搜索\"愤怒的小鸟\"");
    }

    public static int getExposureEventDelay() {
        int value = NumberParser.parseInt(SharedPrefs.getInstance().getString("count_exposure_event_delay", "2000"));
        // Values of 300 or less are replaced by 2000, so 250 gives 2000 and 500 stays 500.
        if (value <= 300) value = 2000;
        return value;
    }

    public static boolean isAutoShowPrivilege() {
        // Default is off, so this flag is enabled only when the stored value is "true".
        return "true".equalsIgnoreCase(SharedPrefs.getInstance().getString("if_auto_show_privilege", "false"));
    }

    /**
     * 根据配置获取 tab 更新间隔，单位毫秒
     */
    public static long getTabUpdateTime() {
        String time = SharedPrefs.getInstance().getString("tab_update_time", "60");
        // The stored value is in minutes and is converted to milliseconds; the default 60 gives 60
        // * 60 * 1000 = 3,600,000.
        return NumberParser.parseInt(time) * 60 * 1000L;
    }

    /**
     * 是否展示退出页面
     */
    public static boolean isShowFinishWindow() {
        // Defaults to false; only a case-insensitive "true" shows the page.
        return "true".equalsIgnoreCase(SharedPrefs.getInstance().getString("if_show_finish_window", "false"));
    }

    /**
     * 详情增加开通vip的悬浮按钮
     */
    public static boolean isDetailPageOpenVip() {
        return "true".equalsIgnoreCase(SharedPrefs.getInstance().getString("DetailPage_Focus_openVIPservice", "false"));
    }

    /**
     * 播放器退出的全屏沉浸式推荐弹窗
     */
    public static boolean isPlayerQuitRecommend() {
        // Only a value that parses to exactly 1 enables it; the default "0" keeps it off.
        return NumberParser.parseInt(SharedPrefs.getInstance().getString("player_quit_recommend", "0")) == 1;
    }

    /**
     * 播放器退出的全屏沉浸式推荐弹窗显示次数，默认3次
     */
    public static int getPlayerQuitRecommendTimes() {
        // The result is returned unchecked, so zero or negative stored values pass straight
        // through.
        return NumberParser.parseInt(SharedPrefs.getInstance().getString("player_quit_recommend_times", "3"));
    }
}
