package com.lordara.base.version.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lordara.base.utils.JsonUtils;
import com.zalnotix.p2p.P2PParams;

/**
 * Answer of the version check: the latest version, where to download it and how urgent it is.
 * It crosses processes as its JSON text.
 */
public class AppVInfo implements Parcelable {
    public int versionCode;
    public String versionName;
    /** url of the apk */
    public String download;
    public P2PParams p2p;
    public String md5;
    /** at or below this version the update can't be refused */
    public int minForceUpdateVersion;
    /** at or below this version a downloaded update is offered */
    public int minUpdateVersion;
    public boolean urgentVersion;
    public String[] desc;

    /**
     * The lines of desc, one a line.
     */
    public String descriptions() {
        return desc == null ? "" : TextUtils.join("\n", desc);
    }

    public String toJson() {
        return JsonUtils.getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    public static final Creator<AppVInfo> CREATOR = new Creator<AppVInfo>() {
        @Override
        public AppVInfo createFromParcel(Parcel source) {
            return JsonUtils.getGson().fromJson(source.readString(), AppVInfo.class);
        }

        @Override
        public AppVInfo[] newArray(int size) {
            return new AppVInfo[size];
        }
    };
}
