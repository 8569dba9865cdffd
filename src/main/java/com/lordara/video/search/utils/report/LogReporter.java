/*
 * Uploads log text and reads it from log files. upload shows a notice dialog when the app is in
 * front, then on a new thread builds a JSON body from device info and the log. It sends the
 * request and passes the outcome to the observer on the UI thread. fetchLogText reads logs on a
 * worker thread and returns Base64 text on the UI thread. readLogText sends at most 2097152 bytes:
 * the tail of the newest file, plus a prepended tail of the previous file when the newest is under
 * 409600 bytes.
 */
package com.lordara.video.search.utils.report;

import android.app.Activity;
import android.util.Base64;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.LogReportReq;
import com.lordara.video.search.data.LogReportResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.log.UploadLogTipDialog;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.service.log.LogFileComparator;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

    private static final String APP_CODE = "0x0" + Integer.toHexString(1037);

    /**
     * 上传日志
     *
     * @param logText 日志文本
     */
    public static void upload(final String logText, final IHttpObserver observer) {
        Activity activity = MainApplication.getGlobalActivity();
        // The dialog is only shown on an activity that is in the foreground and neither destroyed
        // nor finishing, since showing a dialog on a dead activity fails.
        if (MainApplication.isForeground() && activity != null && !activity.isDestroyed()
            && !activity.isFinishing()) {
            new UploadLogTipDialog(activity).show();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 提高上传线程的系统优先级
                android.os.Process.setThreadPriority(-19);

                // The request is built and run on this worker thread; only the result handling
                // below is posted to the UI thread.
                LogReportReq req = new LogReportReq(APP_CODE, buildReportJson(collectDeviceInfo(), logText));
                SimpleHttpResponse response = req.executeSyn(LogReportResp.class);
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success; any other status, including failure
                        // codes, goes to onHttpError with a generic error, and both callbacks get
                        // an empty api name.
                        if (response.getStatusCode() == 200) {
                            LogReportResp logReportResp = (LogReportResp) response.getResult();
                            observer.onHttpSuccess("", logReportResp);

                        } else {
                            observer.onHttpError("", response.getStatusCode(), new HttpError("上报失败"));
                        }
                    }
                });

            }
        });
        // 设置线程优先级
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public static void fetchLogText(final String dir, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns "" when the path is not a directory, holds no files, or reading fails,
                // so the callback always gets a non-null string.
                final String logText = readLogText(dir);
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(logText);
                    }
                });
            }
        }).start();
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    private static String readLogText(String dir) {
        String text = "";

        File f = new File(dir);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                AppLog.debug("log_upload", "files is empty");
                return "";
            }
            // The last element after sorting with LogFileComparator is treated as the current file
            // and the one before it as the previous file.
            Arrays.sort(files, new LogFileComparator());
            File file = files[files.length - 1];
            InputStream in = null;
            InputStream in1 = null;
            byte[] bytesA = null;
            try {
                int length = (int) file.length();
                int offA = 0;
                int lengthA = 0;
                // Files over the cap keep only their last 2097152 bytes; the previous file is only
                // added when the current one is small and another file exists.
                if (length > 2097152) {
                    length = 2097152;
                } else if (length < 409600 && files.length > 1) {
                    // 如果当前打开日志文件<400K，获取上一条日志文件转码，最大可合到2M
                    File fileA = files[files.length - 2];
                    // Fills the remaining space up to the cap: a current file of 102400 bytes
                    // leaves 1994752. A previous file of 512000 bytes is then read whole from
                    // offset 0, while one of 3145728 bytes is read from offset 1150976.
                    lengthA = 2097152 - length;
                    if (fileA.length() < lengthA) {
                        lengthA = (int)fileA.length();
                    }
                    // offA bytes are skipped in the stream, so the newest part of the
                    // previous file is the part that gets read.
                    offA = (int)(fileA.length() - lengthA);
                    bytesA = new byte[lengthA];
                    AppLog.debug("log_upload", "offA = " + offA);
                    in1 = new FileInputStream(fileA);
                    in1.skip(offA);

                    // The read count is only logged; bytesA is used below whether or not the read
                    // filled it.
                    int n2 = in1.read(bytesA, 0, lengthA);
                    if (n2 != -1) {
                        AppLog.info("log_upload", "lengthA = " + lengthA);
                    } else {
                        AppLog.info("log_upload", "n2 = " + n2);
                    }
                }
                AppLog.info("log_upload", "length = " + length);
                // Skips to the tail: a 3145728-byte file capped at 2097152 is read from offset
                // 1048576.
                int off = (int) (file.length() - length);
                byte[] buffer = new byte[length];
                AppLog.debug("log_upload", "off = " + off);
                in = new FileInputStream(file);
                in.skip(off);
                int n = in.read(buffer, 0, length);
                if (n != -1) {
                    if (bytesA != null) {
                        // Previous-file bytes go first so the combined text stays in time order,
                        // older before newer.
                        byte[] bytes = new byte[bytesA.length + buffer.length];
                        System.arraycopy(bytesA, 0, bytes, 0, bytesA.length);
                        System.arraycopy(buffer, 0, bytes, bytesA.length, buffer.length);
                        AppLog.info("log_upload", "bytes.length = " + bytes.length);
                        buffer = Arrays.copyOf(bytes, bytes.length);
                    }
                    AppLog.info("log_upload", "buffer.length = " + buffer.length);
                    // Base64.DEFAULT inserts line breaks every 76 characters, so the text is
                    // multi-line.
                    text = Base64.encodeToString(buffer, Base64.DEFAULT);
                } else {
                    AppLog.info("log_upload", "read buffer n= " + n);
                }
            } catch (IOException e) {
                // text is only assigned after all reads succeed, so any IOException leaves it as
                // "".
                AppLog.warn("log_upload", "getLogTextError: " + e.toString());
            } finally {
                // Each stream is closed in its own try so a failure closing one still lets the
                // other close.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in1 != null) {
                        in1.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    private static HashMap<String, Object> collectDeviceInfo() {
        HashMap<String, Object> map = new HashMap<>();
        VipInfoResp vipInfo = UserSession.getVipInfo();
        // With no stored member info the phone field is sent as an empty string rather than
        // omitted.
        String phone = vipInfo == null ? "" : vipInfo.getPhone();
        map.put("mac", NetworkUtils.getEthernetMac(MainApplication.getContext()));
        map.put("手机号", phone);
        map.put("版本号", String.valueOf(85000));
        map.put("chipid", UserSession.getChipId());
        map.put("channel", BoxIDInfo.newInstance(MainApplication.getContext()).channel);
        map.put("设备型号", HwInfoUtils.getModel());
        return map;
    }

    private static String buildReportJson(HashMap<String, Object> deviceInfoMap, String logText) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "错误日志");
            JSONObject properties = new JSONObject();
            // Every device-info entry is copied into the nested properties object, so the map's
            // keys become the JSON property names.
            for (String key : deviceInfoMap.keySet()) {
                Object value = deviceInfoMap.get(key);
                properties.put(key, value);
            }
            json.put("properties", properties);
            json.put("uuid", UserSession.getAppId());
            json.put("log", logText);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
