/*
 * Defines the binder contract for one call, install, which takes an APK path and returns an
 * AppInfo or null. Stub is the service side: it decodes incoming transactions and calls the
 * implementation's install. Proxy is the client side: it packs the path into a parcel, sends it
 * through the remote binder and unpacks the reply. Both sides must agree on DESCRIPTOR, the
 * transaction code and the reply layout (exception header, then a 1/0 flag, then the AppInfo), or
 * calls fail or misread data.
 */
package com.lordara.moreserviceaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the system service app (com.lordara.more.service, action
 * "com.lordara.more.service.aidl.app"): installs an APK silently.
 */
public interface IMoreServiceApp extends IInterface {

    /**
     * Through Proxy this blocks the caller until the service replies, because transact is sent
     * with flags 0; a null result means the service returned none.
     */
    AppInfo install(String apkPath) throws RemoteException;

    abstract class Stub extends Binder implements IMoreServiceApp {

        private static final String DESCRIPTOR = "com.lordara.moreserviceaidl.IMoreServiceApp";

        /**
         * First user transaction code; the proxy sends this exact value, so a renumbering must be
         * made on both sides at once.
         */
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMoreServiceApp asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // An in-process binder returns the Stub itself, so local callers skip parceling; the
            // instanceof check keeps another interface under the same descriptor from being cast.
            if (((iin != null) && (iin instanceof IMoreServiceApp))) {
                return ((IMoreServiceApp) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same token the proxy writes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_install: {
                    // Throws SecurityException when the caller's interface token differs from
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    AppInfo result = this.install(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        // The 1/0 marker lets the proxy tell a null result apart before it tries
                        // to read an AppInfo.
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMoreServiceApp {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public AppInfo install(String apkPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                AppInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apkPath);
                    mRemote.transact(Stub.TRANSACTION_install, data, reply, 0);
                    // Rethrows an exception the service wrote with writeException before any
                    // result bytes are read.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = AppInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both parcels go back to the pool even when transact throws; result is
                    // already unpacked, so nothing reads them afterwards.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
