/*
 * Holds the process-wide switch that TvLayoutImplHelper reads before mirroring a layout's focus
 * into its selected state.
 */
package com.zalnotix.ui.tvlayout;

@SuppressWarnings("all")
public final class TvLayoutConfig {
    static boolean sSelectedWhenGainFocus = true;

    /**
     * 在获得焦点的情况下不改变该控件的 selected 状态
     */
    public static void closeSelectedWhenGainFocus() {
        sSelectedWhenGainFocus = false;
    }

}
