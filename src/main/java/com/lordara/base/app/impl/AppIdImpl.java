/*
 * Supplies one app-wide uuid. On the first request it tries each store in order and keeps the
 * first value that is 32 letters or digits. It generates a new uuid only if no store has one, then
 * validates the value and writes it back to every store on a background thread. The result is kept
 * in mUuid, so later calls skip the stores. The generator, reporter and extra stores must
 * therefore be set before the first getUUID call to have any effect.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class AppIdImpl implements IAppId {

    private static final String TAG = "AppId";

    private IUuidGeneration mUuidGeneration;
    /**
     * Order matters, because reads stop at the first valid store. The five defaults are wrapped in
     * AdapterReadWriteUuid, so saving skips any of them that already hold the value. Stores added
     * later are appended unwrapped.
     */
    private CopyOnWriteArrayList<IReadWriteUuid> mReadWritesUuids;
    private IUuidReporter mUuidReporter;
    private String mUuid;

    public AppIdImpl() {
        mUuidGeneration = new DefaultUuidGeneration();
        initReadWriteUuid();
    }

    private void initReadWriteUuid() {
        mReadWritesUuids = new CopyOnWriteArrayList<>();
        for (IReadWriteUuid uuid : getReadWriteUuidArray()) {
            mReadWritesUuids.add(new AdapterReadWriteUuid(uuid));
        }
    }

    private IReadWriteUuid[] getReadWriteUuidArray() {
        return new IReadWriteUuid[] {
                new ReadWriteUuidFromFile(),
                new ReadWriteUuidFromSharePreferences(),
                new ReadWriteUuidFromSerializableObject(),
                new ReadWriteUuidFromSettingGlobals(),
                new ReadWriteUuidFromProperty(),
        };
    }

    @Override
    public void addReadWriteUuid(IReadWriteUuid readWriteUuid) {
        if (readWriteUuid != null && !mReadWritesUuids.contains(readWriteUuid)) {
            mReadWritesUuids.add(readWriteUuid);
        }
    }

    @Override
    public void setUuidGeneration(IUuidGeneration uuidGeneration) {
        if (uuidGeneration != null) {
            mUuidGeneration = uuidGeneration;
        }
    }

    @Override
    public void setUuidReporter(IUuidReporter uuidReporter) {
        mUuidReporter = uuidReporter;
    }

    @Override
    public synchronized String getUUID(Context context) {
        // Because the method is synchronized, concurrent first calls run the read, generate and
        // save steps only once. An empty mUuid counts as unset.
        if (TextUtils.isEmpty(mUuid)) {
            IReadWriteUuid readWriteUuid = readUuid(context);
            reportReadUuid(readWriteUuid);
            // readUuid sets mUuid as a side effect when a store succeeds. The generator runs only
            // if mUuid is still empty afterwards.
            mUuid = generateUuid(context, mUuid);
            checkUuid(mUuid);
            // Saving a uuid that was just read fills any stores that lack it. For example, if the
            // file is empty but SharedPreferences holds the value, the read reports
            // SharePreferences. The save then writes the file, while the adapter skips
            // SharedPreferences.
            saveUuid(context, mUuid);
        }
        return mUuid;
    }

    private IReadWriteUuid readUuid(Context context) {
        IReadWriteUuid readWriteUuid = null;
        String uuid = null;
        // A store that throws is logged and treated like one that returned nothing, and the loop
        // moves on.
        for (IReadWriteUuid read : mReadWritesUuids) {
            try {
                uuid = read.readUuid(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(uuid) || !isUuidRight(uuid)) {
                LogUtils.w(TAG, "缓存方式: " + read.getReportNameOfReadWriteUuid() + "，获取uuid失败");
            } else {
                readWriteUuid = read;
                mUuid = uuid;
                LogUtils.d(TAG, "缓存方式：" + read.getReportNameOfReadWriteUuid() + "，成功获取uuid：" + mUuid);
                break;
            }
        }
        return readWriteUuid;
    }

    /**
     * Accepts exactly 32 ASCII letters or digits. For example, a 36-character dashed UUID fails,
     * and the next store is tried.
     */
    private boolean isUuidRight(String uuid) {
        String pattern = "^[a-z0-9A-Z]{32}$";
        return Pattern.compile(pattern).matcher(uuid).matches();
    }

    private void reportReadUuid(IReadWriteUuid readWriteUuid) {
        if (mUuidReporter == null) {
            return;
        }
        // A null store means no cache held a valid uuid, so the reporter receives the fixed marker
        // text instead of a store name.
        String type = readWriteUuid == null ? "本地缓存没有 uuid:" : readWriteUuid.getReportNameOfReadWriteUuid();
        mUuidReporter.reportReadUuid(type);
    }

    private void saveUuid(final Context context, final String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // The writes run on the shared IO pool at background priority, so getUUID returns before
        // any store is written. Each store's result or exception is only logged.
        AppUtils.IO_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                for (IReadWriteUuid read : mReadWritesUuids) {
                    boolean result = false;
                    String error = "";
                    try {
                        result = read.writeUuid(context, uuid);
                    } catch (Exception e) {
                        error = e.toString();
                    }
                    if (result) {
                        LogUtils.i(TAG, "缓存方式：" + read.getReportNameOfReadWriteUuid() + " 保存成功 uuid：" + uuid);
                    } else {
                        LogUtils.w(TAG, "缓存方式：" + read.getReportNameOfReadWriteUuid() + " 保存失败 uuid："
                                + uuid + "\n 错误：" + error);
                    }
                }
            }
        });

    }

    private String generateUuid(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = mUuidGeneration.generateUuid(context);
            LogUtils.d(TAG, "生成uuid：" + uuid);
        }
        return uuid;
    }

    /**
     * Failures surface from getUUID as NullPointerException.
     */
    private void checkUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            throw new NullPointerException("UUID不合法： UUID不能为空 ！");
        }
        if (uuid.length() != 32) {
            throw new NullPointerException("UUID不合法：UUID长度必须等于32 ！UUID = " + uuid);
        }
        if (TextUtils.isDigitsOnly(uuid)) {
            throw new NullPointerException("UUID不合法：UUID不能纯数字 ！UUID = " + uuid);
        }
    }

}
