package com.lordara.base.version.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Shared parts of the version service's binder interfaces (IVService, IVListener,
 * ICheckResultListener), written as the aidl tool would write them.
 */
public final class BinderCalls {

    private BinderCalls() {
    }

    public static Parcel begin(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Calls method number index with data and recycles it.
     */
    public static void transact(IBinder remote, int index, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static void writeParcelable(Parcel data, Parcelable value) {
        data.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(data, 0);
        }
    }

    public static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() != 0 ? creator.createFromParcel(data) : null;
    }
}
