/*
 * Maps three database beans (subject favourites, play records and favourites) into HistoryItem so
 * that one list can show them all. Each method returns null for null input instead of throwing.
 */
package com.lordara.video.search.business.history.bean;

import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.bean.SubjectFvBean;

public class HistoryItemConverter {

    public static HistoryItem fromSubjectFv(SubjectFvBean fvBean) {
        if (fvBean == null) {
            return null;
        }
        // These beans carry no episode, so epId is -1L and isVip and excl are fixed at 0. The info
        // and purchase fields keep their defaults, so isScoreTip and isPurchasable are false.
        return new HistoryItem(fvBean.getId(), -1L, fvBean.getName(),
                fvBean.getThumb(), fvBean.getTypeId(), 0, 0);
    }

    public static HistoryItem fromRecord(RecordBean recordBean) {
        if (recordBean == null) {
            return null;
        }
        // Only play records carry a real episode id into the item.
        HistoryItem item = new HistoryItem(recordBean.getProgramId(), recordBean.getEpId(),
                recordBean.getProgramName(), recordBean.getPicUrl(),
                recordBean.getTypeId(), recordBean.getIsVip(), recordBean.getExcl());
        item.setInfoTip(recordBean.getInfoTip());
        item.setInfoType(recordBean.getInfoType());
        item.setIsTvod(recordBean.getIsTvod());
        item.setIsCoupon(recordBean.getIsCoupon());
        return item;
    }

    public static HistoryItem fromFavorite(FavoriteBean favoriteBean) {
        if (favoriteBean == null) {
            return null;
        }
        // Favourites also get epId -1L, but unlike subject favourites they copy the VIP,
        // exclusive, info-tip and purchase fields.
        HistoryItem item = new HistoryItem(favoriteBean.getProgramId(), -1L, favoriteBean.getName(),
                favoriteBean.getPicUrl(), favoriteBean.getTypeId(), favoriteBean.getIsVip(),
                favoriteBean.getExcl());
        item.setInfoType(favoriteBean.getInfoType());
        item.setInfoTip(favoriteBean.getInfoTip());
        item.setIsTvod(favoriteBean.getIsTvod());
        item.setIsCoupon(favoriteBean.getIsCoupon());
        return item;
    }
}
