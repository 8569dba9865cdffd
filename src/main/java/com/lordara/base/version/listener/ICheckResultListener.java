/*
 * Carries the version check's result between processes with the same hand-written Stub and Proxy
 * pattern as the service interface. The four callbacks are numbered 0 to 3 from
 * FIRST_CALL_TRANSACTION. onProgress and onYes carry an AppVInfo, and onNo carries an int code.
 * The service side calls a Proxy; the receiving side subclasses Stub, whose onTransact reads the
 * arguments in the order Proxy writes them.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.utils.BinderCalls;

/**
 * Binder interface of {@link CheckResultListener}: the version service hands the check result
 * through it.
 */
public interface ICheckResultListener extends IInterface {

    void onStart() throws RemoteException;

    void onProgress(AppVInfo appVInfo) throws RemoteException;

    void onYes(AppVInfo appVInfo) throws RemoteException;

    void onNo(int code) throws RemoteException;

    abstract class Stub extends Binder implements ICheckResultListener {
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.ICheckResultListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICheckResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process gives back the local Stub object, so callbacks become
            // plain calls on the caller's thread.
            return local instanceof ICheckResultListener ? (ICheckResultListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 0 to 3 past FIRST_CALL_TRANSACTION are handled here; any other code goes
            // to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    onStart();
                    break;
                case 1:
                    // The AppVInfo arrives as a 0 or 1 presence int followed by its JSON string,
                    // which CREATOR turns back into an object through Gson.
                    onProgress(BinderCalls.readParcelable(data, AppVInfo.CREATOR));
                    break;
                case 2:
                    onYes(BinderCalls.readParcelable(data, AppVInfo.CREATOR));
                    break;
                // After the range check only offset 3 can reach default, so it always means onNo.
                default:
                    onNo(data.readInt());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ICheckResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStart() throws RemoteException {
                BinderCalls.transact(mRemote, 0, BinderCalls.begin(DESCRIPTOR));
            }

            @Override
            public void onProgress(AppVInfo appVInfo) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                // writeParcelable puts a presence flag before the object, so a null appVInfo is
                // sent as a single 0 and read back as null.
                BinderCalls.writeParcelable(data, appVInfo);
                BinderCalls.transact(mRemote, 1, data);
            }

            @Override
            public void onYes(AppVInfo appVInfo) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                BinderCalls.writeParcelable(data, appVInfo);
                BinderCalls.transact(mRemote, 2, data);
            }

            @Override
            public void onNo(int code) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                data.writeInt(code);
                BinderCalls.transact(mRemote, 3, data);
            }
        }
    }
}
