/*
 * Defines a Binder interface for querying playback state across processes: position, duration,
 * episode list, current episode index, and playing, paused and variety-show flags. A client turns
 * an IBinder into this interface with Stub.asInterface, which returns the serving object itself
 * when it is in the same process and otherwise wraps the binder in Proxy. Each Proxy call writes
 * the interface token, sends a fixed transaction code and reads the reply. On the serving side,
 * Stub.onTransact checks the token, calls the matching abstract method and writes the result, so
 * both sides must agree on the codes, the descriptor and the order of values in each parcel.
 */
package com.lordara.video.search.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException, because a call through Proxy crosses a process boundary
 * and can fail if the serving process goes away.
 */
public interface IPlayControl extends IInterface {

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    /**
     * The list travels as typed Parcelable entries, so EpisodeInfoBean needs a CREATOR, and a
     * caller going through Proxy gets a new list rebuilt from the reply.
     */
    List<EpisodeInfoBean> getEpisodeList() throws RemoteException;

    int getCurrentEpisodePosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isVarietyShow() throws RemoteException;

    /**
     * Base class for the serving side: a subclass implements the seven query methods and is handed
     * out as the IBinder, and onTransact routes incoming calls to them.
     */
    abstract class Stub extends Binder implements IPlayControl {

        /**
         * Written as the token by every Proxy call and checked by onTransact, so it must be
         * identical in client and server builds.
         */
        private static final String DESCRIPTOR = "com.lordara.video.search.aidl.IPlayControl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object, so same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPlayControl interface,
         * generating a proxy if needed.
         */
        public static com.lordara.video.search.aidl.IPlayControl asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a local Stub registered under the same descriptor; the instanceof
            // check guards the cast.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.lordara.video.search.aidl.IPlayControl))) {
                return ((com.lordara.video.search.aidl.IPlayControl) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order, and Proxy and
         * onTransact share these constants, so inserting a method in the middle shifts every later
         * code and breaks peers built with the old numbering.
         */
        static final int TRANSACTION_getCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getEpisodeList = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getCurrentEpisodePosition = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isPaused = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isVarietyShow = (IBinder.FIRST_CALL_TRANSACTION + 6);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the Binder framework; it is answered with DESCRIPTOR and
                // carries no token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    // Rejects the call when the caller's token does not match DESCRIPTOR, so a
                    // binder of another interface cannot reach these methods.
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentPosition();
                    // The no-exception header has to come before the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getEpisodeList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<EpisodeInfoBean> result = this.getEpisodeList();
                    reply.writeNoException();
                    // Written as a typed list so Proxy can rebuild it with createTypedArrayList; a
                    // null list is encoded and read back as null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getCurrentEpisodePosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentEpisodePosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isPlaying();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and Proxy treats any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isPaused();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVarietyShow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isVarietyShow();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder and turns each interface method
         * into one blocking transaction.
         */
        private static class Proxy implements IPlayControl {


            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                // Parcels come from a shared pool and go back to it in the finally block even when
                // transact or readException throws; every method below follows the same pattern.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must be the first value in the request, since enforceInterface on
                    // the serving side reads it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make the call wait until the server has written the reply.
                    mRemote.transact(Stub.TRANSACTION_getCurrentPosition, _data, _reply, 0);
                    // Rethrows an exception the serving side wrote in place of the no-exception
                    // header, before any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<EpisodeInfoBean> getEpisodeList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EpisodeInfoBean> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEpisodeList, _data, _reply, 0);
                    _reply.readException();
                    // Mirror of writeTypedList in onTransact: the length is read first and each
                    // element is built with EpisodeInfoBean.CREATOR.
                    _result = _reply.createTypedArrayList(EpisodeInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentEpisodePosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentEpisodePosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPaused() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPaused, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVarietyShow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isVarietyShow, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }

}
