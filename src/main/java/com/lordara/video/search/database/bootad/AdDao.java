/*
 * Declares the data-access calls for this database; ADDatabase_Impl supplies the implementation as
 * AdDaoImpl.
 */
package com.lordara.video.search.database.bootad;

import java.util.List;

public interface AdDao {

    void insertAds(List<AdCacheBean> adList);

    void markSkipped(int adId);

    void insertPath(AdPath adPath);

    List<AdCacheBean> getAdsByGroup(int groupId);

    List<AdCacheBean> getAllAds();

    void deleteByGroup(int groupId);

    void deleteAd(int adId);

    void clearSkips();

    void clearAll();

    void clearPaths();

    /**
     * Takes both groupId and adId, matching the two-column key of ad_skip.
     */
    boolean isSkipped(int groupId, int adId);

    void insertSkip(AdPathBean adPathBean);

    String getAdPath(int adId);
}
