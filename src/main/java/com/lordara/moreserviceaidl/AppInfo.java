/*
 * Carries one boolean, runResult, across the service's AIDL as a single byte. Instances come from
 * CREATOR, since the only constructor is protected and reads a Parcel.
 */
package com.lordara.moreserviceaidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a silent install by the system service app (com.lordara.more.service), parcelled
 * over its AIDL.
 */
public class AppInfo implements Parcelable {

    private boolean runResult;

    protected AppInfo(Parcel in) {
        // Any non-zero byte reads as true, which covers the 1 or 0 that writeToParcel writes.
        runResult = in.readByte() != 0;
    }

    public boolean isRunResult() {
        return runResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (runResult ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
