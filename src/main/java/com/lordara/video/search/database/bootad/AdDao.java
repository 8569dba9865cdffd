package com.lordara.video.search.database.bootad;

import java.util.List;

/**
 * Access to the ad_cache, ad_skip and ad_path tables.
 */
public interface AdDao {

    void insertAds(List<ADCacheBean> adList);

    /**
     * ad_skip is keyed by groupId and adId, but this method takes only adId.
     */
    void markSkipped(int adId);

    void insertSkip(ADSkipBean adSkipBean);

    List<ADCacheBean> getAdsByGroup(int groupId);

    List<ADCacheBean> getAllAds();

    void deleteByGroup(int groupId);

    void deleteAd(int adId);

    void clearSkips();

    void clearAll();

    void clearPaths();

    boolean isSkipped(int groupId, int adId);

    void insertPath(ADPathBean adPathBean);

    String getAdPath(int adId);
}
