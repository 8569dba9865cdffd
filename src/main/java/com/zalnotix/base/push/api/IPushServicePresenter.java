/*
 * The push API used inside the service: hold the reply Messenger, start, send, stop and probe the
 * socket link.
 */
package com.zalnotix.base.push.api;

import android.os.Messenger;

public interface IPushServicePresenter {

    void setMessenger(Messenger messenger);

    Messenger getMessenger();

    void init();

    void sendData(short eventId, Object msg);

    void stop();

    void checkSocketStatus();
}
