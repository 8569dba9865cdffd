/*
 * The client-side push API: set up with a Context and PushBuilder, then send PushMsgSend messages.
 */
package com.zalnotix.base.push.api;

import android.content.Context;

import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgSend;

public interface IPushPresenter {

    void init(Context context, PushBuilder builder);

    void sendMsg(PushMsgSend pushMsgSend);
}
