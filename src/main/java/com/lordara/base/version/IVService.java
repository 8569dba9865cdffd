/*
 * Declares the remote interface of the version service and carries its own binder plumbing. Stub,
 * on the service side, unpacks each incoming transaction and calls the matching method. Proxy, on
 * the client side, packs the arguments and sends them. Both sides number the six methods 0 to 5 in
 * declaration order, offset from FIRST_CALL_TRANSACTION. Each Proxy call waits for the reply and
 * rethrows a remote exception through BinderCalls. The order in which a Proxy method writes its
 * arguments must match the order in which onTransact reads them.
 */
package com.lordara.base.version;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.listener.IVListener;
import com.lordara.base.version.utils.BinderCalls;

/**
 * Binder interface of {@link VService}: version check, download of the update, cancel.
 */
public interface IVService extends IInterface {

    void check(ICheckResultListener listener, boolean isV) throws RemoteException;

    void start(IVListener listener, AppVInfo info) throws RemoteException;

    void cancel() throws RemoteException;

    void execute() throws RemoteException;

    void setVListener(IVListener listener) throws RemoteException;

    void killMySelf() throws RemoteException;

    abstract class Stub extends Binder implements IVService {
        /**
         * Every call writes this string as its interface token and enforceInterface checks it, so
         * both processes must use exactly this text.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.IVService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Within the same process queryLocalInterface returns the Stub itself, so calls skip
            // parcelling; across processes they go through a Proxy.
            return local instanceof IVService ? (IVService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the six methods, such as the framework's interface query, go to
            // Binder's own handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 5) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    // isV travels as an int, 1 for true and 0 for false, matching Proxy.check.
                    check(ICheckResultListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
                    break;
                case 1:
                    // The listener binder is read before the info because Proxy.start writes them
                    // in that order; a null info arrives as null through its 0 presence flag.
                    start(IVListener.Stub.asInterface(data.readStrongBinder()), BinderCalls.readParcelable(data, AppVInfo.CREATOR));
                    break;
                case 2:
                    cancel();
                    break;
                case 3:
                    execute();
                    break;
                case 4:
                    setVListener(IVListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                // After the range check only offset 5 can reach default, so it always means
                // killMySelf.
                default:
                    killMySelf();
                    break;
            }
            // Writing no exception lets readException in BinderCalls.transact return normally on
            // the client.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void check(ICheckResultListener listener, boolean isV) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                // A null listener goes out as a null binder and comes back as null, since
                // asInterface returns null for it.
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                data.writeInt(isV ? 1 : 0);
                BinderCalls.transact(mRemote, 0, data);
            }

            @Override
            public void start(IVListener listener, AppVInfo info) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                BinderCalls.writeParcelable(data, info);
                BinderCalls.transact(mRemote, 1, data);
            }

            @Override
            public void cancel() throws RemoteException {
                BinderCalls.transact(mRemote, 2, BinderCalls.begin(DESCRIPTOR));
            }

            @Override
            public void execute() throws RemoteException {
                BinderCalls.transact(mRemote, 3, BinderCalls.begin(DESCRIPTOR));
            }

            @Override
            public void setVListener(IVListener listener) throws RemoteException {
                Parcel data = BinderCalls.begin(DESCRIPTOR);
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                BinderCalls.transact(mRemote, 4, data);
            }

            @Override
            public void killMySelf() throws RemoteException {
                BinderCalls.transact(mRemote, 5, BinderCalls.begin(DESCRIPTOR));
            }
        }
    }
}
