/*
 * Holds one click action for a slot: an app-info bean, an action type string, an int component
 * code and an IntentBean. The component is kept as an int and converted through ComponentType.get
 * in both directions, so a code that is not 1, 2 or 3 reads back as NONE. writeToParcel and the
 * Parcel constructor must list the fields in the same order. DefaultActionHandler reads
 * getComponentType and getIntent to decide whether and how an intent is sent.
 */
package com.zalnotix.ui.dynamiclayout.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionBean implements Parcelable {
    private ApkInfoBean apkInfo;
    private String actionType;
    /**
     * Stays 0 until setComponent is called, and getComponentType maps 0 to NONE.
     */
    private int component;
    private IntentBean intent;

    public ApkInfoBean getApkInfo() {
        return apkInfo;
    }

    public int getComponent() {
        return component;
    }

    /**
     * For example, a stored 2 gives BROADCAST, while 0 or -1 gives NONE.
     */
    public ComponentType getComponentType() {
        return ComponentType.get(component);
    }

    public IntentBean getIntent() {
        return intent;
    }

    public void setApkInfo(ApkInfoBean apkInfo) {
        this.apkInfo = apkInfo;
    }

    /**
     * Setting NONE stores -1. Passing null throws NullPointerException from the switch inside
     * ComponentType.get.
     */
    public void setComponent(ComponentType componentType) {
        this.component = ComponentType.get(componentType);
    }

    public void setIntent(IntentBean intent) {
        this.intent = intent;
    }

    public void setActionType(String type) {
        actionType = type;
    }

    public String getActionType() {
        return actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. Moving one write shifts
        // every later read.
        dest.writeParcelable(this.apkInfo, flags);
        dest.writeString(this.actionType);
        dest.writeInt(this.component);
        dest.writeParcelable(this.intent, flags);
    }

    public ActionBean() {
    }

    protected ActionBean(Parcel in) {
        // Each nested bean is read with its own class's loader so that its CREATOR can be found.
        this.apkInfo = in.readParcelable(ApkInfoBean.class.getClassLoader());
        this.actionType = in.readString();
        this.component = in.readInt();
        this.intent = in.readParcelable(IntentBean.class.getClassLoader());
    }

    public static final Creator<ActionBean> CREATOR = new Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel source) {
            return new ActionBean(source);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };
}
