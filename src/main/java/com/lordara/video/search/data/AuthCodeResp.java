/*
 * Serializable holder for the verification-code reply: public code and msg strings, both printed
 * by toString.
 */
package com.lordara.video.search.data;

import java.io.Serializable;

/**
 * 验证码获取接口返回数据
 */

public class AuthCodeResp implements Serializable {
    public String code;
    public String msg;

    @Override
    public String toString() {
        return "AuthCodeResp{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
