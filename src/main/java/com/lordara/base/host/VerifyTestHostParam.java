/*
 * Carries one secret string for the test-environment verification request and lets it pass between
 * Android components as a Parcelable.
 */
package com.lordara.base.host;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求测试环境校验接口（verifyTestHost）所需的参数
 */
public final class VerifyTestHostParam implements Parcelable {

    public String secret;

    @Override
    public String toString() {
        return "HostStatusParam{" + "secret='" + secret + '\'' + '}';
    }

    public VerifyTestHostParam(String secret) {
        this.secret = secret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the secret is written, so the Parcel constructor must read exactly one string back
        // in the same order.
        dest.writeString(this.secret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VerifyTestHostParam() {
    }

    protected VerifyTestHostParam(Parcel in) {
        this.secret = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Creator<VerifyTestHostParam> CREATOR = new Creator<VerifyTestHostParam>() {
        @Override
        public VerifyTestHostParam createFromParcel(Parcel source) {
            return new VerifyTestHostParam(source);
        }

        @Override
        public VerifyTestHostParam[] newArray(int size) {
            return new VerifyTestHostParam[size];
        }
    };
}
