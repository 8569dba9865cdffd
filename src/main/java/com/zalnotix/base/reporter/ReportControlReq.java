/*
 * Fetches the report-control switches over HTTP GET, but only after a cached interval has passed.
 * request reads a cache string of the form "json**interval**lastTime" from a file, with a
 * SharedPreferences fallback. If the elapsed time is still under the interval, it broadcasts the
 * cached switches. Otherwise it calls execute with itself as observer. Success and failure both go
 * through saveCache, which broadcasts the result and writes a new cache stamped with the current
 * time. read assigns mFilePath, which write uses, so read must run before write. request ensures
 * this by reading before it executes.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.version.utils.PathUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

public class ReportControlReq extends GetRequest implements IHttpObserver {

    /**
     * Set only by read; write depends on it.
     */
    private static String mFilePath;
    /**
     * Used as both the SharedPreferences key and the log tag.
     */
    private static final String REPOR_CONTROL = "SP_REPOR_CONTROL";

    @Override
    public String getApi() {
        return "/v2/report_control";
    }

    @Override
    protected String getSecondDomainName() {
        return "rp";
    }

    @Override
    public void onHttpSuccess(String api, Object result) {
        ReportControlRsp reportControlRsp = (ReportControlRsp) result;
        saveCache(reportControlRsp);
    }

    @Override
    public void onHttpError(String api, int status, HttpError error) {
        //请求失败，默认初始化开关上报状态
        saveCache(new ReportControlRsp());
    }

    /**
     * 1.缓存的回调数据设定为json字符串
     * 2.然后将缓存的数据，及上一次请求的时间（毫秒值），和下次请求的间隔时间（毫秒值）
     * 3.使用**分割，拼接为字符串的形式保存在sp和文件中
     **/
    private void saveCache(ReportControlRsp reportControlRsp) {
        long lastTime = System.currentTimeMillis();
        long interval = reportControlRsp.interval;
        // Example: interval 3600000 and a save time of 1700000000000 give
        // "{...}**3600000**1700000000000", which request later splits back into three fields.
        String rpCache = EventReporter.GSON.toJson(reportControlRsp) + "**" + interval + "**" + lastTime;

        //发送开关数据
        ReportControlHelper.sendReportControlData(reportControlRsp);

        //保存开关数据缓存
        write(BaseApplication.getContext(), rpCache);
    }

    /**
     * 此功能限定请求间隔时间
     * 1.默认获取默认的开关控制
     * 2.从文件或sp中取出存储的字符串，然后根据**分割成三部分
     * 3.第一部分位内容（也就是接口的返回内容），第二部分为请求间隔时间，第三部分为上次请求的毫秒值
     * 4.请求时，先得到这次请求时的毫秒值，然后使用本次请求的毫秒值减去上次请求的毫秒值得到一个差值
     * 5.如果差值小于间隔时间或者差值为负数，就使用缓存中的数据
     * 6.否则（或缓存无效、解析失败），就去执行请求方法，重新赋值
     */
    public void request() {

        String rpCache = read(BaseApplication.getContext());
        //缓存为空、数组长度不够或解析失败时，都需要请求
        boolean isRequest = true;
        String content = "";
        try {
            L.d(REPOR_CONTROL, "rpCache = " + rpCache);
            if (!TextUtils.isEmpty(rpCache)) {
                // "\\*\\*" is the regex for the literal "**" separator used by saveCache.
                String[] split = rpCache.split("\\*\\*");
                L.d(REPOR_CONTROL, "length = " + split.length);
                // Fewer than three fields leaves isRequest true, so a fetch happens.
                if (split.length >= 3) {
                    content = split[0];
                    long interval = Long.parseLong(split[1]);
                    long lastTime = Long.parseLong(split[2]);
                    long currentTime = System.currentTimeMillis();
                    long tempTime = currentTime - lastTime;
                    L.d(REPOR_CONTROL, "content = " + content);
                    L.d(REPOR_CONTROL, "interval = " + interval + " , lastTime = "
                            + lastTime + " curTime = " + currentTime + " tempTime = " + tempTime);
                    // A negative difference means the clock is earlier than the saved time; that
                    // also keeps the cache. Example: interval 3600000 with a difference of 1200000
                    // keeps the cache, and 4000000 triggers a fetch.
                    if (tempTime < 0 || tempTime < interval) {
                        isRequest = false;
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors leave isRequest true, so the finally block still fetches.
            e.printStackTrace();
        } finally {
            L.d(REPOR_CONTROL, "isRequest = " + isRequest);
            if (isRequest) {//达到间隔时间就请求网络
                execute(this, ReportControlRsp.class);
            }
        }
        // This branch runs only when the cache is valid and still fresh, so each call broadcasts
        // exactly once: here or through the HTTP callback.
        if (!isRequest) {//否则，就使用缓存的开关
            ReportControlRsp reportControlRsp;
            if (TextUtils.isEmpty(content)) {//如果保存的返回内容为空，就使用默认情况
                reportControlRsp = new ReportControlRsp();
            } else {//否则使用缓存的开关实体类
                reportControlRsp = EventReporter.GSON.fromJson(content, ReportControlRsp.class);
            }
            L.d(REPOR_CONTROL, "reportControlRsp = " + reportControlRsp);
            //发送开关数据
            ReportControlHelper.sendReportControlData(reportControlRsp);
        }
    }


    private static void write(Context context, String contend) {
        // The same text goes to both SharedPreferences and the file, after
        // TranslationUtils.aesCipherStr with true and 32; read applies the call with false and 32.
        String controlData = TranslationUtils.aesCipherStr(true, contend, 32);
        BaseApplication.getSpBase().putStringApply(REPOR_CONTROL, controlData);
        FileUtils.writeFile(mFilePath, controlData, false);
    }

    private static String read(Context context) {
        // The path is recomputed on each read and stored for write.
        mFilePath = PathUtils.createCachePath(context, "other", 0L) + "report_control.txt";
        String contend = null;
        if (FileUtils.isExist(mFilePath)) {
            contend = FileUtils.readFile(mFilePath);
        }
        // An empty or missing file falls back to SharedPreferences, and a non-empty value found
        // there is copied back into the file.
        if (TextUtils.isEmpty(contend)) {//文件缓存没有，取sp缓存
            contend = BaseApplication.getSpBase().getString(REPOR_CONTROL, "");
            if (!TextUtils.isEmpty(contend)) {
                FileUtils.writeFile(mFilePath, contend, false);
            }
        }
        // An empty store gives "", which request treats as "fetch now".
        contend = TextUtils.isEmpty(contend) ? "" : TranslationUtils.aesCipherStr(false, contend, 32);
        return contend;
    }
}
