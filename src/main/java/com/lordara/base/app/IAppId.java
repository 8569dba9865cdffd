package com.lordara.base.app;

import android.content.Context;
import android.support.annotation.Keep;

import java.io.IOException;

@Keep
public interface IAppId {
    @Keep
    interface IUuidReporter {
        void reportReadUuid(String reportNameOfReadWriteUuid);
    }

    @Keep
    interface IUuidGeneration {
        String generateUuid(Context context);
    }

    /**
     * readUuid returns null when no UUID exists yet. Implementations that treat self-generated
     * UUIDs as errors must throw rather than return.
     */
    @Keep
    interface IReadWriteUuid {
        /**
         * 读取 UUID
         *
         * @param context context
         * @return 已存在的 UUID 或者 null
         * @throws IOException            应用自主生成的UUID作为异常处理时,需把异常抛出
         * @throws ClassNotFoundException 应用自主生成的UUID作为异常处理时,需把异常抛出
         */
        String readUuid(Context context) throws IOException, ClassNotFoundException;

        /**
         * 保存 UUID
         *
         * @param context context
         * @param uuid    uuid
         * @return true:save uuid success; false: save uuid false;
         * @throws IOException
         */
        boolean writeUuid(Context context, String uuid) throws IOException, ClassNotFoundException;

        /**
         * 用于读写 UUID 日志控制项
         *
         * @return reportName : 上报事件名字
         */
        String getReportNameOfReadWriteUuid();
    }

    /**
     * @return 返回uuid如果不存在则返回null
     */
    String getUUID(Context context);

    /**
     * add readWriteUuid. if u wan't to use u's app uuid,
     * u should set readWriteUuid,
     * else android get
     */
    void addReadWriteUuid(IReadWriteUuid readWriteUuid);

    /**
     * add UuidGeneration. if u wan't to use u's app uuid method,
     * u should set readUuidGeneration, else android uuid
     */
    void setUuidGeneration(IUuidGeneration uuidGeneration);

    void setUuidReporter(IUuidReporter uuidReporter);
}
