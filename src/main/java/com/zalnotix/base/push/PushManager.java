/*
 * An eagerly created process-wide singleton that implements IPushPresenter by forwarding both
 * calls to one PushPresenter. Call init with the builder before sendMsg, since the presenter
 * receives its configuration there.
 */
package com.zalnotix.base.push;

import android.content.Context;

import com.zalnotix.base.push.api.IPushPresenter;
import com.zalnotix.base.push.api.impl.push_presenter.PushPresenter;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgSend;

/**
 * 推送的入口：绑定推送服务，向推送服务器发送消息
 */
public class PushManager implements IPushPresenter {

    /**
     * The instance is built when the class loads, so getInstance needs no locking.
     */
    private static final PushManager INSTANCE = new PushManager();

    /**
     * Created together with the singleton; the same presenter serves every caller.
     */
    private final IPushPresenter mPresenter = new PushPresenter();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, PushBuilder builder) {
        mPresenter.init(context, builder);
    }

    @Override
    public void sendMsg(PushMsgSend pushMsgSend) {
        mPresenter.sendMsg(pushMsgSend);
    }
}
