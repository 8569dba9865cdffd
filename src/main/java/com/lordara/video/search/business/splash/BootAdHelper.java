/*
 * Stores splash-screen ad groups from a server response in a local database, downloads their
 * images, and picks one ad to show on each launch. saveResponse runs on the MainApplication
 * executor. It removes cached groups missing from the response and stores one row per item of each
 * live group, with the item's JSON. It also starts image downloads, and each successful download
 * records a file path. getBootAd treats each row from getAllAds as a group and skips groups
 * outside their start and end window, given in seconds. selectItem then rotates through the ads
 * using an index kept in SharedPrefs as "gId_index". recordShowTime and recordShowCount save the
 * display time and a count per day.
 */
package com.lordara.video.search.business.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.BootResp;
import com.lordara.video.search.data.bean.BootGroup;
import com.lordara.video.search.data.bean.BootItem;
import com.lordara.video.search.database.bootad.ADDatabase;
import com.lordara.video.search.database.bootad.AdCacheBean;
import com.lordara.video.search.database.bootad.AdDao;
import com.lordara.video.search.database.bootad.AdPath;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.NumberParser;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BootAdHelper {

    /**
     * In-memory copy of the daily show count; -1 means it has not been read from SharedPrefs yet,
     * and loadShowCount reads prefs only while it is negative.
     */
    private static int sShowCount = -1;
    /**
     * Last display time in milliseconds; stays -1 until recordShowTime runs.
     */
    private static long sLastShowTime = -1;

    /**
     * 加载开机广告组
     */
    public static BootItem getBootAd() {
        // Runs database queries, so callers use a background thread, as SplashPresenter.loadBootAd
        // does.
        AdDao adDao = ADDatabase.getInstance().getAdDao();
        List<AdCacheBean> groups = adDao.getAllAds();
        if (groups == null || groups.isEmpty()) {
            AppLog.debug("boot_ad","groups == null || groups.isEmpty()");
            return null;
        }
        // Start and end times are compared in seconds since the epoch, while show times elsewhere
        // are in milliseconds.
        long now = System.currentTimeMillis() / 1000;
        BootItem result = null;
        for (AdCacheBean group : groups) {
            List<AdCacheBean> ads = adDao.getAdsByGroup(group.getGroupId());
            // A group is active only when startTime <= now <= endTime; both ends are inclusive.
            if (now < group.getStartTime() || group.getEndTime() < now) {
                AppLog.debug("boot_ad","广告组未生效或已过期");
                continue;
            }
            // The first active group that yields an item wins, and its interval and count
            // overwrite the values saveResponse stored from the response's first group.
            result = selectItem(adDao, group, ads);
            if (result != null) {
                saveIntervalAndCount(group.getShowInterval(), group.getShowCount());
                break;
            }
        }
        AppLog.debug("boot_ad","getADInfo, result = " + result);
        return result;
    }

    /**
     * 记录展示时间
     */
    public static void recordShowTime() {
        // Stored in milliseconds because loadShowCount passes it to DateUtils.isToday.
        sLastShowTime = System.currentTimeMillis();
        AppLog.debug("boot_ad","sLastShowTime: " + sLastShowTime);
        SharedPrefs.getInstance().putLong("splash_time", sLastShowTime);
    }

    /**
     * 记录展示次数
     */
    public static void recordShowCount() {
        // The day check in loadShowCount reads splash_time, so this must run before recordShowTime
        // on a display for a new day's count to restart at 1 rather than continue yesterday's.
        sShowCount = loadShowCount() + 1;
        AppLog.debug("boot_ad","广告已展示次数：" + sShowCount);
        SharedPrefs.getInstance().putInt("splash_show_times", sShowCount);
    }

    // 读取当天的广告展示次数，非当天则清零
    private static int loadShowCount() {
        // After the first read, the in-memory value is used and prefs are only written.
        if (sShowCount < 0) {
            sShowCount = SharedPrefs.getInstance().getInt("splash_show_times");
        }
        long time = SharedPrefs.getInstance().getLong("splash_time");
        if (!DateUtils.isToday(time)) {
            AppLog.debug("boot_ad","非当天的数据，展示次数清零");
            // The reset is written to prefs too, so a restart the same day also sees zero.
            SharedPrefs.getInstance().putInt("splash_show_times", 0);
            sShowCount = 0;
        }
        return sShowCount;
    }

    /**
     * 删除过期的广告组，并下载未缓存的广告图片
     */
    static void removeOfflineGroups() {
        // Called from SplashPresenter.loadBootAd after the current ad has been chosen.
        AdDao adDao = ADDatabase.getInstance().getAdDao();
        List<AdCacheBean> groups = adDao.getAllAds();
        long now = System.currentTimeMillis() / 1000;
        for (AdCacheBean group : groups) {
            // The group's ads are read before deletion so their image paths can still be looked up
            // below.
            List<AdCacheBean> ads = adDao.getAdsByGroup(group.getGroupId());
            // Expired only when endTime is strictly before now; a group ending exactly now is kept
            // here.
            if (group.getEndTime() < now) {
                AppLog.debug("boot_ad","过期，删除缓存: gId = " + group.getGroupId());
                adDao.deleteByGroup(group.getGroupId());
                adDao.deleteAd(group.getGroupId());
                for (AdCacheBean ad : ads) {
                    // The image file is removed from disk and the ad is marked skipped, so
                    // selectItem and the download loop below pass over it.
                    deleteFile(adDao.getAdPath(ad.getAdId()));
                    adDao.markSkipped(ad.getAdId());
                }
            } else {
                for (AdCacheBean ad : ads) {
                    // Downloads only ads that are neither skipped nor already given a path; the
                    // download finishes asynchronously and records its path later.
                    if (adDao.isSkipped(group.getGroupId(), ad.getAdId())
                            || !TextUtils.isEmpty(adDao.getAdPath(ad.getAdId()))) {
                        continue;
                    }
                    AppLog.debug("boot_ad","未缓存，则下载图片: " + ad.getAdId());
                    // Rebuilds the item from the JSON that saveItems stored.
                    BootItem item = new Gson().fromJson(ad.getAdJson(), BootItem.class);
                    downloadImage(item);
                }
            }
        }
    }

    /**
     * Rotates through usable ads, meaning ads that are not skipped and have a cached path,
     * starting after the index saved for this group. With four ads, saved index 1, and only ads 0
     * and 2 usable: ad 0 is kept as the fallback and index 0 is saved, then ad 2 is chosen and
     * index 2 is saved. If only ad 0 were usable, it would be returned through first. If none is
     * usable, a random ad is picked and the index is not changed.
     */
    private static BootItem selectItem(AdDao adDao, AdCacheBean group, List<AdCacheBean> ads) {
        BootItem result = null;
        BootItem first = null;
        int index = getSavedIndex(group);
        // Wraps the rotation: with three ads and saved index 2, 2+1 >= 3 resets the index to -1,
        // so the first usable ad is taken.
        if (index + 1 >= ads.size()) {
            index = -1;
        }
        int i;
        for (i = 0; i < ads.size(); i++) {
            AdCacheBean ad = ads.get(i);
            if (adDao.isSkipped(group.getGroupId(), ad.getAdId())) {
                AppLog.debug("boot_ad","已跳过: " + ad.getGroupId() + "_" + ad.getAdId());
                continue;
            }
            if (TextUtils.isEmpty(adDao.getAdPath(ad.getAdId()))) {
                AppLog.debug("boot_ad","未缓存: " + ad.getGroupId() + "_" + ad.getAdId());
                continue;
            }
            BootItem item = new Gson().fromJson(ad.getAdJson(), BootItem.class);
            if (index < 0) { // 没有记录，按顺序取第一个可用的广告
                AppLog.debug("boot_ad","按顺序取: " + i);
                result = item;
                saveIndex(group.getGroupId(), i);
                break;
            }
            // Ads at or before the saved index are passed over, but the earliest usable one is
            // kept so the rotation can wrap around when nothing later is usable.
            if (i <= index) { // 跳过
                if (first == null) { // 记录第一个可用的广告
                    AppLog.debug("boot_ad","第一个有效的广告: " + i);
                    first = item;
                    saveIndex(group.getGroupId(), i);
                }
                continue;
            }
            AppLog.debug("boot_ad","有记录，下一个广告: " + i);
            result = item;
            saveIndex(group.getGroupId(), i);
            break;
        }
        if (result == null) {
            result = first;
        }
        // The random pick ignores the skipped and cached checks, so the chosen ad may have no
        // image yet; getCacheBitmap then returns null and the presenter shows the item without a
        // bitmap.
        if (result == null) { // 前面没有取到，则随机取一个
            Random random = new Random();
            int randomIndex = random.nextInt(ads.size());
            AppLog.debug("boot_ad","都跳过，随机取: " + randomIndex);
            AdCacheBean item = ads.get(randomIndex);
            result = new Gson().fromJson(item.getAdJson(), BootItem.class);
        }
        if (result != null) {
            // The group id is taken from the cache row, so showBoot receives it whatever the
            // stored JSON held.
            result.groupId = group.getGroupId();
        }
        return result;
    }

    /**
     * Only one "gId_index" pair is kept, so the saved index applies only to the group that last
     * showed an ad. For example, "12_3" yields 3 for group 12 and -1 for any other group.
     */
    private static int getSavedIndex(AdCacheBean group) {
        String str = SharedPrefs.getInstance().getString("show_ad_index");
        if (!TextUtils.isEmpty(str)) {
            String[] datas = str.split("_");
            int gId = NumberParser.parseInt(datas[0]);
            if (group.getGroupId() == gId) {
                return NumberParser.parseInt(datas[1]);
            }
        }
        return -1;
    }

    private static void saveIndex(int gId, int index) {
        SharedPrefs.getInstance().putString("show_ad_index", gId + "_" + index);
    }

    /**
     * 获取某广告的图片
     */
    public static Bitmap getCacheBitmap(int adId) {
        // Ids of zero or less return null without touching the database.
        if (adId > 0) {
            AdDao adDao = ADDatabase.getInstance().getAdDao();
            String path = adDao.getAdPath(adId);
            AppLog.debug("boot_ad","getCacheBitmapOf, adId = " + adId + " : " + path);
            if (!TextUtils.isEmpty(path)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 drops alpha and uses two bytes per pixel, half the memory of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeFile(path, options);
                // An image that cannot be decoded has its file deleted from disk, and this call
                // returns null.
                if (bitmap == null)
                    deleteFile(path);
                return bitmap;

            }
        }
        return null;
    }

    /**
     * Only the success callback records a path; a failed download leaves the ad without one, so a
     * later saveItems or removeOfflineGroups call will try it again.
     */
    private static void downloadImage(final BootItem item) {
        if (item != null && !TextUtils.isEmpty(item.pic)) {
            DownloadManager.url(item.pic)
                    .execute(new DownloadListener() {
                        @Override
                        public void onUpdate(FileDownloader downloader, int percent) {
                        }

                        @Override
                        public void onStart(FileDownloader downloader, String url) {
                        }

                        @Override
                        public void onSuccess(FileDownloader downloader, File file,
                                              boolean isLocal, int totalLength) {
                            AppLog.debug("boot_ad","广告图片缓存成功: " + item.id);
                            saveImagePath(item, file.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(FileDownloader downloader, String url,
                                              DownloadError error, boolean isLocal) {
                        }
                    });
        }
    }

    /**
     * The path row is inserted on the MainApplication executor, not on the download callback's
     * thread, and is keyed by the item's id.
     */
    private static void saveImagePath(final BootItem item, final String path) {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                AdDao adDao = ADDatabase.getInstance().getAdDao();
                AdPath adPath = new AdPath();
                adPath.setAdId(item.id);
                adPath.setAdPath(path);
                adDao.insertPath(adPath);
                AppLog.debug("boot_ad","saveADPath: " + path);
            }
        });
    }

    /**
     * A null or empty path does nothing, and the result of delete is ignored.
     */
    private static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Clears the ad rows, image paths and skip marks on the executor; image files on disk and
     * SharedPrefs values are left in place.
     */
    public static void clearData() {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                AppLog.info("boot_ad","clearData");
                AdDao adDao = ADDatabase.getInstance().getAdDao();
                adDao.clearAll();
                adDao.clearPaths();
                adDao.clearSkips();
            }
        });
    }

    /**
     * 保存开机广告组数据
     */
    static void saveResponse(final BootResp resp) {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                AdDao adDao = ADDatabase.getInstance().getAdDao();
                AppLog.info("boot_ad","返回广告数据：" + resp);
                if (resp.list != null && !resp.list.isEmpty()) {
                    // Only the first group's interval and count are stored here; getBootAd later
                    // overwrites them with those of the group it actually shows.
                    BootGroup group = resp.list.get(0);
                    saveIntervalAndCount(group.showInterval, group.showCount);
                }

                // Stale groups are removed before the new rows are saved, so a group dropped by
                // the server loses its rows, files and paths first.
                removeStaleGroups(adDao, resp);
                saveItems(adDao, resp);
            }
        });
    }

    private static void saveIntervalAndCount(long interval, int count) {
        SharedPrefs.getInstance().putLong("splash_interval", interval);
        SharedPrefs.getInstance().putInt("splash_count", count);
        AppLog.info("boot_ad","间隔：" + interval + "，每天最大次数：" + count);
    }

    /**
     * Keeps groups whose end time has not passed even if they have not started, so their images
     * are downloaded in advance. Groups ending exactly now are dropped here, though
     * removeOfflineGroups keeps them.
     */
    private static void saveItems(AdDao adDao, BootResp resp) {
        if (resp.list == null) {
            return;
        }
        List<AdCacheBean> caches = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (BootGroup group : resp.list) {
            if (group.endTime <= now || group.items == null || group.items.isEmpty()) {
                AppLog.debug("boot_ad","组过期或者广告为空：gId = " + group.gId);
                continue;
            }
            for (BootItem item : group.items) {
                // Starts a download only when no path exists for the ad id, so already cached
                // images are reused.
                if (TextUtils.isEmpty(adDao.getAdPath(item.id))) {
                    downloadImage(item);
                }
                AdCacheBean adCache = new AdCacheBean();
                adCache.setGroupId(group.gId);
                adCache.setStartTime(group.startTime);
                adCache.setEndTime(group.endTime);
                adCache.setAdId(item.id);
                adCache.setShowCount(group.showCount);
                adCache.setShowInterval(group.showInterval);
                // The whole item is serialized so selectItem and removeOfflineGroups can rebuild
                // it from the row.
                adCache.setAdJson(new Gson().toJson(item));
                caches.add(adCache);
            }
        }
        adDao.insertAds(caches);
    }

    /**
     * Deletes every cached group whose id is absent from the response. A null or empty response
     * list deletes all cached groups, their image files and their paths, and marks their ads
     * skipped.
     */
    private static void removeStaleGroups(AdDao adDao, BootResp resp) {
        List<AdCacheBean> groups = adDao.getAllAds();
        if (groups == null || groups.isEmpty()) {
            AppLog.debug("boot_ad","没有缓存");
            return;
        }
        for (AdCacheBean group : groups) {
            boolean deleted = true;
            int originGId = group.getGroupId();
            if (resp != null && resp.list != null && !resp.list.isEmpty()) {
                for (BootGroup dataGroup : resp.list) {
                    if (originGId == dataGroup.gId) {
                        deleted = false;
                    }
                }
            }
            if (deleted) {
                AppLog.debug("boot_ad","下架: gId = " + originGId);
                List<AdCacheBean> ads = adDao.getAdsByGroup(originGId);
                adDao.deleteByGroup(originGId);
                adDao.deleteAd(originGId);
                for (AdCacheBean ad : ads) {
                    deleteFile(adDao.getAdPath(ad.getAdId()));
                    adDao.markSkipped(ad.getAdId());
                }
            }
        }
    }
}
