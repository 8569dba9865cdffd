/*
 * Keeps one process-wide binding to P2PService and turns each public method into an IP2PService
 * call. With no service connected, a call goes on mPending and a bind starts; onServiceConnected
 * then drains the list in order. When binding can't start or the binder is null, only queued task
 * starts are removed and failed through their listener; queued settings stay for a later
 * connection. init must run before anything else, since without a context no bind is ever made.
 */
package com.zalnotix.p2p.holder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.IHasTasksListener;
import com.zalnotix.p2p.IP2PListener;
import com.zalnotix.p2p.IP2PService;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.service.P2PService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the binding to P2PService. Calls made before the service is connected are queued and run
 * in order once it is; calls that return a value answer the default value then.
 */
public enum P2PServiceHolder {
    /**
     * The single enum constant gives exactly one holder, and one binding, per process.
     */
    INSTANCE;

    private static final String TAG = "P2PManager";

    /**
     * One deferred service call. Its RemoteException is caught and only logged by call(), never
     * retried.
     */
    private interface Call {
        void run(IP2PService service) throws RemoteException;
    }

    private Context mContext;
    /**
     * Read without a lock from any thread. Each method copies it into a local once, so the value
     * can't become null between the null check and the use.
     */
    private volatile IP2PService mService;
    /**
     * When set false through setIsBindService, bindService never binds. Every later call then
     * queues, mIsBinding stays false, and task starts fail at once.
     */
    private boolean mIsBindService = true;
    /**
     * True from a successful bindService until unbindService. It blocks a second bind while one is
     * pending or connected, and onServiceDisconnected leaves it set.
     */
    private boolean mIsBinding;
    /**
     * CopyOnWriteArrayList lets the drain loops walk a snapshot while other threads add or remove.
     * Whoever gets true from remove runs or fails the call, so a call is handled once.
     */
    private final List<Call> mPending = new CopyOnWriteArrayList<>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            L.d(TAG, "P2PService connected");
            // A null binder gives a null interface. The binding is then dropped, and queued task
            // starts fail so their downloads can go on another way.
            mService = IP2PService.Stub.asInterface(binder);
            if (mService == null) {
                unbindService();
                failPending("P2PService gave no binder");
                return;
            }
            // The loop walks a snapshot, and a call runs only when this thread removes it. A
            // cancel or a racing call() that removed it first keeps it from running twice. Each
            // call goes through call(), which queues it again if the service has dropped
            // meanwhile.
            for (Call call : mPending) {
                if (mPending.remove(call)) {
                    call(call);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.w(TAG, "P2PService disconnected");
            // mIsBinding stays true, so bindService won't bind anew. Later calls queue until
            // onServiceConnected runs again on the same connection.
            mService = null;
        }
    };

    /**
     * Must come before any call can reach the service: with no context, bindService returns at
     * once and queued task starts fail.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        bindService();
    }

    private synchronized void bindService() {
        if (mService != null || mIsBinding || !mIsBindService || mContext == null) {
            return;
        }
        // Context.bindService returns false when the service can't be found or bound. mIsBinding
        // then stays false, and the caller fails queued task starts.
        mIsBinding = mContext.bindService(new Intent(mContext, P2PService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only when a bind is recorded, since unbinding a connection the context never bound
     * throws an IllegalArgumentException.
     */
    public synchronized void unbindService() {
        if (mIsBinding && mContext != null) {
            mContext.unbindService(mConnection);
        }
        mIsBinding = false;
        mService = null;
    }

    /**
     * Runs the call now when a service is connected; otherwise it queues the call and starts a
     * bind. Example: with no service and a bind that can't start, an ExecuteCall is added,
     * bindService leaves mIsBinding false, and failPending removes it and calls onFail on its
     * listener.
     */
    private void call(Call call) {
        IP2PService service = mService;
        if (service == null) {
            mPending.add(call);
            // The connection may have run the list between the check and the add; the call is then taken back.
            if (mService != null) {
                if (mPending.remove(call)) {
                    call(call);
                }
                return;
            }
            bindService();
            // Read after bindService returns: false here means no bind is pending, so nothing
            // would ever drain the queue.
            if (!mIsBinding) {
                failPending("P2PService can't be bound");
            }
            return;
        }
        try {
            call.run(service);
        } catch (RemoteException e) {
            L.w(TAG, "P2PService call fail : " + e);
        }
    }

    /**
     * Tasks waiting for a service that can't be had fail, so their downloads go on by HTTP.
     */
    private void failPending(String reason) {
        L.w(TAG, reason);
        // Settings, share and cancelAll calls stay queued and still run if a later bind succeeds.
        for (Call call : mPending) {
            if (call instanceof ExecuteCall) {
                mPending.remove(call);
                ((ExecuteCall) call).mTask.addListener(((ExecuteCall) call).mListener).onFail(reason);
            }
        }
    }

    public boolean isBind() {
        return mService != null;
    }

    public void setIsBindService(boolean isBindService) {
        mIsBindService = isBindService;
    }

    /**
     * Setting calls made before connection reach the service in the order they were made, once the
     * queue drains.
     */
    public void isCopyLib(final boolean isCopyLib) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.isCopyLib(isCopyLib);
            }
        });
    }

    public void setDebug(final boolean isDebug) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.setDebug(isDebug);
            }
        });
    }

    public void isShare(final boolean isShare) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.isShare(isShare);
            }
        });
    }

    public void setIsDeleteFailFile(final boolean isDeleteFailFile) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.setIsDeleteFailFile(isDeleteFailFile);
            }
        });
    }

    public void setUDPPostfixHost(final String host) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.setUDPPostfixHost(host);
            }
        });
    }

    public void setUDPTracker(final boolean isUDPTracker) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.setUDPTracker(isUDPTracker);
            }
        });
    }

    public void setHasTasksListener(final IHasTasksListener listener) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.setHasTasksListener(listener);
            }
        });
    }

    /**
     * True only when a connected service accepted the task. Without one, the start is queued and
     * false is returned, even though the task may start later or fail through the listener's
     * onFail.
     */
    public boolean execute(final P2PTask task, final IP2PListener listener) {
        IP2PService service = mService;
        if (service != null) {
            try {
                return service.executeTask(task, listener);
            } catch (RemoteException e) {
                L.w(TAG, "executeTask fail : " + e);
                return false;
            }
        }
        call(new ExecuteCall(task, listener));
        return false;
    }

    /**
     * A named class, so failPending and cancel can find queued task starts and reach their task
     * and listener.
     */
    private static class ExecuteCall implements Call {
        final P2PTask mTask;
        final IP2PListener mListener;

        ExecuteCall(P2PTask task, IP2PListener listener) {
            mTask = task;
            mListener = listener;
        }

        @Override
        public void run(IP2PService service) throws RemoteException {
            service.executeTask(mTask, mListener);
        }
    }

    public void share(final P2PTask task) {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.executeShare(task);
            }
        });
    }

    /**
     * The task is matched by identity (==), not by equals. false is returned even when a queued
     * start was dropped.
     */
    public boolean cancel(final P2PTask task) {
        IP2PService service = mService;
        if (service == null) {
            // Not yet connected: drop the queued start of this task.
            for (Call call : mPending) {
                if (call instanceof ExecuteCall && ((ExecuteCall) call).mTask == task) {
                    mPending.remove(call);
                }
            }
            return false;
        }
        try {
            return service.cancel(task);
        } catch (RemoteException e) {
            L.w(TAG, "cancel fail : " + e);
            return false;
        }
    }

    public void cancelAll() {
        call(new Call() {
            @Override
            public void run(IP2PService service) throws RemoteException {
                service.cancelAll();
            }
        });
    }

    /**
     * False both when no service is connected and when the service says it is not initialised, so
     * callers can't tell the two apart.
     */
    public boolean isInit() {
        IP2PService service = mService;
        try {
            return service != null && service.isInit();
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Gives a new empty list when no service is connected or the call fails, never null.
     */
    public List<String> getTasksFileId() {
        IP2PService service = mService;
        try {
            return service == null ? new ArrayList<String>() : service.getTasksFileId();
        } catch (RemoteException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 0 means no service or a failed call, not a version the service reported.
     */
    public int getVersion() {
        IP2PService service = mService;
        try {
            return service == null ? 0 : service.getVersion();
        } catch (RemoteException e) {
            return 0;
        }
    }

    /**
     * False when no service is connected, as well as when the service rejects the params.
     */
    public boolean checkParams(P2PParams params) {
        IP2PService service = mService;
        try {
            return service != null && service.checkParams(params);
        } catch (RemoteException e) {
            return false;
        }
    }
}
