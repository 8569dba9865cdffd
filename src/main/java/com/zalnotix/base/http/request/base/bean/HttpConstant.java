/*
 * Marker annotations restrict int parameters and fields to the listed values: host environment,
 * request encryption type, response parse mode, worker thread choice, BoxIDInfo encryption and
 * POST body format. With SOURCE retention they exist only for lint and compile-time checks.
 * Nothing enforces them at runtime, so an unlisted int still compiles through a cast or an
 * unannotated path.
 */
package com.zalnotix.base.http.request.base.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Http请求的常量类型
 */
public class HttpConstant {

    /** 0: 正式环境, 1: 下线环境(所有请求发往下线域名), 2: 测试环境 */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostStatus {
    }

    /** 0: 开放接口(明文), 1: V2, 2: V3, 3: V3KEY */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
    }

    /**
     * Only 0 and 1 are accepted here; the file gives no meaning for either value.
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParseRspType {
    }

    /** 8192: 默认IO线程, 8193: IO线程(可取消), 8194: 缓存线程(可取消), 8195: 调用者线程 */
    @IntDef({8192, 8193, 8194, 8195})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqWorkThreadType {
    }

    /** 4096: 普通加密, 8192: 带校验码的 BoxIDInfo 加密 */
    @IntDef({4096, 8192})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CerBoxIDInfoType {
    }

    /** 0: TEXT, 1: JSON, 2: JSON_STRING */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostRequsetBodyType {
    }
}
