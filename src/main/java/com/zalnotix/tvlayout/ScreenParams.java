/*
 * Static mirror of LayoutRadio's screen values for code still reading these fields. The values are
 * copied only when updateParams runs.
 */
package com.zalnotix.tvlayout;

import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 兼容旧版的参数模型，可以直接使用{@link com.zalnotix.ui.tvlayout.LayoutRadio}
 *
 * @see com.zalnotix.ui.tvlayout.LayoutRadio
 */
@Deprecated
public final class ScreenParams {

    /**
     * The design size is never written here, so it stays 1920x1080 unless callers assign it.
     */
    @Deprecated
    public static int designWidth = 1920;
    @Deprecated
    public static int designHeight = 1080;
    @Deprecated
    public static int realWidth = -1;
    @Deprecated
    public static int realHeight = -1;

    @Deprecated
    public static float radioWidth = 1;
    @Deprecated
    public static float radioHeight = 1;
    @Deprecated
    public static float radioAverage = 1;


    /**
     * Until this runs, the real size stays -1 and every ratio stays 1, so reads made earlier see
     * those defaults.
     */
    public static void updateParams() {
        realWidth = LayoutRadio.getRealWidth();
        realHeight = LayoutRadio.getRealHeight();
        radioWidth = LayoutRadio.getRadioWidth();
        radioHeight = LayoutRadio.getRadioHeight();
        radioAverage = LayoutRadio.getRadioAverage();
    }
}
