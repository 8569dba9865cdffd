/*
 * The holder and the event loop stay null until attach is called, which sets both at once.
 */
package com.norlelor.imageprovider.private_;

import android.os.Handler;
import android.os.HandlerThread;

import java.net.InetSocketAddress;

/**
 * A socket channel whose I/O runs on one event-loop thread. The holder wraps the channel itself.
 */
public class NetworkChannel {
    protected InetSocketAddress remoteAddress;
    private Object holder;
    private EventLoop eventLoop;

    public void attach(Object holder, EventLoop eventLoop) {
        this.holder = holder;
        this.eventLoop = eventLoop;
    }

    protected Object getHolder() {
        return holder;
    }

    protected EventLoop getEventLoop() {
        return eventLoop;
    }

    public boolean isConnected() {
        // Connection is judged only by whether a remote address has been stored.
        return remoteAddress != null;
    }

    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    public static class EventLoop {
        private final HandlerThread thread;
        private final Handler handler;

        /**
         * Starts the thread at once; getLooper waits until that thread's looper exists, so the
         * handler is bound to a live loop.
         */
        public EventLoop(String name) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public Thread getThread() {
            return thread;
        }

        /**
         * Runnables are queued to run one at a time, in order, on this loop's thread.
         */
        public void post(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
