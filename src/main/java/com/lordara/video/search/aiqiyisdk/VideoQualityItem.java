/*
 * Wraps a quality code as a menu entry whose title comes from AiqiyiUtils.getQualityName and whose
 * VIP flag depends on the code.
 */
package com.lordara.video.search.aiqiyisdk;

import com.lordara.video.search.business.detail.view.FsMenuGroup.MenuItemData;

public class VideoQualityItem implements MenuItemData {

    private int quality;

    public VideoQualityItem(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public String getTitle() {
        return AiqiyiUtils.getQualityName(quality);
    }

    @Override
    public boolean isVip() {
        // Codes 8, 16, 32, 36, 37 and 38 are VIP-only; the three lower levels in each group and
        // any unknown code are not.
        switch (quality) {
            case 1:   // 流畅
                return false;
            case 2:   // 高清
                return false;
            case 4:  // 超清
                return false;
            case 8:  // 原画
                return true;
            case 16: // 蓝光
                return true;
            case 32: // 4K
                return true;

            case 33: // 流畅265
                return false;
            case 34: // 高清265
                return false;
            case 35: // 超清265
                return false;
            case 36: // 原画265
                return true;
            case 37: // 蓝光265
                return true;
            case 38: // 4K265
                return true;
            default:
                return false;
        }
    }

    /**
     * Equal whenever the codes match, and hashCode returns the code itself, so an item built from
     * a code can be used to find the matching entry in a list or set.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoQualityItem)) {
            return false;
        }
        VideoQualityItem bean = (VideoQualityItem) obj;
        return quality == bean.quality;
    }

    @Override
    public int hashCode() {
        return quality;
    }
}
