/*
 * Reports update download progress across processes: the service holds a Proxy of this interface
 * and the receiving process subclasses Stub. The five callbacks are numbered 0 to 4 from
 * FIRST_CALL_TRANSACTION in declaration order. Progress goes as one int, and the file path or the
 * failure reason as one string. Proxy writes and onTransact reads each argument in the same order.
 * Every call is synchronous, so the sender waits while the listener runs.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.utils.BinderCalls;

/**
 * Binder interface of {@link VListener}: the version service reports download progress through it.
 */
public interface IVListener extends IInterface {

    void onStart() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onStop() throws RemoteException;

    void onSucceed(String filePath) throws RemoteException;

    void onFailed(String reason) throws RemoteException;

    abstract class Stub extends Binder implements IVListener {
        /**
         * Every Proxy call writes this as its interface token and enforceInterface checks it, so
         * both ends must agree on the text.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.IVListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process is used directly; a remote one is wrapped in a Proxy.
            return local instanceof IVListener ? (IVListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes below FIRST_CALL_TRANSACTION or past offset 4 fall to Binder's default
            // handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    onStart();
                    break;
                case 1:
                    // The progress int is passed on unchanged; its range is whatever the sender
                    // uses.
                    onProgress(data.readInt());
                    break;
                case 2:
                    onStop();
                    break;
                case 3:
                    onSucceed(data.readString());
                    break;
                // After the range check only offset 4 can reach default, so it always means
                // onFailed.
                default:
                    onFailed(data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVListener {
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
            public void onProgress(int progress) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                data.writeInt(progress);
                BinderCalls.transact(mRemote, 1, data);
            }

            @Override
            public void onStop() throws RemoteException {
                BinderCalls.transact(mRemote, 2, BinderCalls.begin(DESCRIPTOR));
            }

            @Override
            public void onSucceed(String filePath) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                // writeString accepts null, and readString on the other side gives null back.
                data.writeString(filePath);
                BinderCalls.transact(mRemote, 3, data);
            }

            @Override
            public void onFailed(String reason) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                data.writeString(reason);
                BinderCalls.transact(mRemote, 4, data);
            }
        }
    }
}
