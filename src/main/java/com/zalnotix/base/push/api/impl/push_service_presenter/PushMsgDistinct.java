/*
 * Detects repeated push content ids by keeping a bounded list of recent ids. The list is loaded
 * lazily from a serialized cache and written back only when saveContentIdList is called.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushMsgDistinct {

    private final String CACHE_NAME = "PUSH_MSG_CONTENT_ID_LIST";
    private Context mContext;
    private CopyOnWriteArrayList<String> mContentIdList;

    public PushMsgDistinct(Context context) {
        mContext = context;
    }

    /**
     * Both tests and records: an unseen id is appended and false is returned, so a second call
     * with the same id returns true; empty ids are never recorded.
     */
    public synchronized boolean containts(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }

        mContentIdList = getContentIdList();
        boolean contain = false;
        Iterator<String> iterator = mContentIdList.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next(), contentId)) {
                contain = true;
                break;
            }
        }

        if (!contain) {
            // The oldest id is dropped only once the list holds more than 50, so it tops out at
            // 51: at 51 entries, one is removed and one is added.
            if (mContentIdList.size() > 50) {
                mContentIdList.remove(0);
            }
            mContentIdList.add(contentId);
        }
        return contain;
    }

    private CopyOnWriteArrayList<String> getContentIdList() {
        if (mContentIdList == null) {
            ArrayList<String> initIdList = null;
            try {
                if (SerializeUtils.existObject(mContext, CACHE_NAME)) {
                    initIdList = (ArrayList) SerializeUtils.loadObject(mContext, CACHE_NAME);
                }
            } catch (Exception e) {
                // A missing or unreadable cache is ignored, and tracking starts from an empty
                // list.
                e.printStackTrace();
            }

            mContentIdList = initIdList == null || initIdList.isEmpty() ?
                    new CopyOnWriteArrayList<String>() : new CopyOnWriteArrayList<>(initIdList);
        }
        return mContentIdList;
    }

    public synchronized void saveContentIdList() throws IOException {
        if (mContentIdList == null) {
            return;
        }
        SerializeUtils.saveObject(mContext, CACHE_NAME, new ArrayList<>(mContentIdList));
    }
}
