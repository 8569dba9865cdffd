/*
 * Carries an acknowledgement for pushed messages. The base constructor fills the app id and push
 * id, and the other constructors add either one message id flagged as single or a list of message
 * ids flagged as multi. Each of those constructors calls the base one first, so the two identity
 * fields are always set.
 */
package com.zalnotix.base.push.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.lordara.base.app.AppId;
import com.zalnotix.base.push.api.impl.PushConfig;

import java.util.ArrayList;

@Keep
public class PushReplyData {
    private String uuid;//应用标识
    private String msgId;//推送id
    private boolean isSingle;//是否是单一回执消息
    private boolean isMulti;//是否是多条回执消息
    public ArrayList<String> msgLst;//多条回执推送消息集合
    private int id;//推送类别

    /**
     * 基础信息构造函数
     *
     * @param ctx
     */
    public PushReplyData(Context ctx) {
        uuid = AppId.value(ctx.getApplicationContext());
        id = PushConfig.sPushId;
    }

    public PushReplyData(Context ctx, String msgId, boolean isSingle) {
        this(ctx);
        this.msgId = msgId;
        this.isSingle = isSingle;
    }


    public PushReplyData(Context ctx, boolean isMulti, ArrayList<String> msgLst) {
        this(ctx);
        this.isMulti = isMulti;
        // Stores the caller's list itself, so later changes to that list show through msgLst.
        this.msgLst = msgLst;
    }

    @Override
    public String toString() {
        return "PushReplyData{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", isSingle=" + isSingle +
                ", isMulti=" + isMulti +
                ", msgLst=" + msgLst +
                '}';
    }
}
