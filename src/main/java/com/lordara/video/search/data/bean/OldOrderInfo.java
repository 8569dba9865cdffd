/*
 * Describes one past order, with its ids, code, time, price strings, account, channel and a
 * numeric status, and makes it Parcelable so it can be passed between Android components. The
 * status int drives both canClick() and the label from getStatusDesc(). The two parcel methods
 * write and read the sixteen fields in one fixed order.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OldOrderInfo implements Parcelable {
    public String orderID;
    public String id;
    public String name;
    public String code;
    public String time;
    public String total;
    public String discount;
    public String real;
    public String shortName;
    public int type;
    public String typeName;
    public boolean active;
    public String payAccount;
    public String channel;
    public boolean usable;
    public int status;

    /**
     * Clickable only while status is below 1, that is status 0 or any negative value; status 1, 2,
     * 3 and higher are not clickable.
     */
    public boolean canClick() {
        return status < 1;
    }

    /**
     * Maps status to a Chinese label: 0 gives the activate label, 1 activated, 2 expired and 3
     * invalid. Any other value, such as -1 or 4, falls through to the reactivate label.
     */
    public String getStatusDesc() {
        return status == 0 ? "激活" : //待激活
			status == 1 ? "已激活" ://已激活
				status == 2 ? "已过期" ://已过期
					status == 3 ? "已失效" : "重新激活";//已失效
    }
    /**
     * Sets only code and orderID, and every other field keeps its default of null, 0 or false.
     * Because status starts at 0, a new instance is clickable and shows the activate label.
     */
    public OldOrderInfo(String code ,String orderID ){
        this.code = code;
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderID='" + orderID + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", time='" + time + '\'' +
                ", total='" + total + '\'' +
                ", discount='" + discount + '\'' +
                ", real='" + real + '\'' +
                ", shortName='" + shortName + '\'' +
                ", type=" + type +
                ", typeName='" + typeName + '\'' +
                ", active=" + active +
                ", payAccount='" + payAccount + '\'' +
                ", channel='" + channel + '\'' +
                ", usable=" + usable +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderID);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.time);
        dest.writeString(this.total);
        dest.writeString(this.discount);
        dest.writeString(this.real);
        dest.writeString(this.shortName);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        // active and usable are each stored as one byte, 1 for true and 0 for false. The reader
        // treats any non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.payAccount);
        dest.writeString(this.channel);
        dest.writeByte(this.usable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    protected OldOrderInfo(Parcel in) {
        this.orderID = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.time = in.readString();
        this.total = in.readString();
        this.discount = in.readString();
        this.real = in.readString();
        this.shortName = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.active = in.readByte() != 0;
        this.payAccount = in.readString();
        this.channel = in.readString();
        this.usable = in.readByte() != 0;
        this.status = in.readInt();
    }

    public static final Creator<OldOrderInfo> CREATOR = new Creator<OldOrderInfo>() {
        @Override
        public OldOrderInfo createFromParcel(Parcel source) {
            return new OldOrderInfo(source);
        }

        @Override
        public OldOrderInfo[] newArray(int size) {
            return new OldOrderInfo[size];
        }
    };
}
