/*
 * Passes two kinds of events between parts of the same package through package-restricted
 * broadcasts: a host status change and a new key list response. The constructor builds one
 * reusable Intent per action and registers itself for both. onReceive routes each arrival to one
 * of two handlers. handleChangeHttpHostStatus updates the presenter and may persist the status.
 * handleUpdateXKL updates the key list, clears the loading flag, wakes threads waiting on the
 * per-key lock and parses the earlier response again.
 */
package com.zalnotix.base.http.request.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.R;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.sp.HttpSpManager;
import com.zalnotix.base.http.xkl.XKLRsp;
import com.zalnotix.base.http.xkl.XKLUtils;

public class RequestBR extends BroadcastReceiver {


    private RequestMangerPresenter mRequestPresenter;
    private Context mContext;
    private Intent mIntentKL;
    private Intent mIntentOffline;

    public RequestBR(RequestMangerPresenter mRequestPresenter) {
        this.mRequestPresenter = mRequestPresenter;
        mContext = mRequestPresenter.getContext();
        // Both Intents must exist before registerReceiver, because getIntentFileter reads their
        // actions.
        mIntentOffline = getBrIntent(mContext, R.string.zalnotix_http_broffline);
        mIntentKL = getBrIntent(mContext, R.string.zalnotix_http_brkl);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(this, getIntentFileter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(this, getIntentFileter());
        }
    }

    void sendIntentOffline(@HttpConstant.HostStatus int status) {
        if (null != mIntentOffline) {
            // temp is the same object as mIntentOffline, so the extra is written on the shared
            // Intent and later sends carry the latest status.
            Intent temp = mIntentOffline;
            mIntentOffline.putExtra("HOST_STATUS", status);
            mContext.sendBroadcast(temp);
        }
    }

    void sendIntentKL(XKLRsp xklRsp) {
        if (null != mIntentKL) {
            Intent temp = mIntentKL;
            // The shared Intent is reused, and each send overwrites the previous KL extra.
            temp.putExtra("KL", xklRsp);
            mContext.sendBroadcast(temp);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkgName = context.getPackageName();
        L.d("RequestBR","action : " + action + " pkg : " + pkgName);
        // Matching is by action string only; both Intents are always set by the constructor.
        if (TextUtils.equals(action, mIntentKL.getAction())) {
            handleUpdateXKL((XKLRsp) intent.getParcelableExtra("KL"));
        } else if (TextUtils.equals(action, mIntentOffline.getAction())) {
            handleChangeHttpHostStatus(context, intent, pkgName);
        }
    }

    private void handleChangeHttpHostStatus(Context context, Intent intent, String pkgName) {
        // A missing extra yields status 0.
        mRequestPresenter.setHostStatus(intent.getIntExtra("HOST_STATUS", 0));
        // Only the process named like the package writes the status to preferences; other
        // processes update only their in-memory presenter.
        if (TextUtils.equals(pkgName, ProcessUtils.myProcessName(context.getApplicationContext()))) {
            HttpSpManager.getSpHttp().putIntCommit("HostStatusKeyPattern", mRequestPresenter.getHostStatus());
        }
    }

    /**
     * Appends the last four characters of an MD5 string computed over the uuid's first four, last
     * four and middle four characters. For a 10-character uuid, mid is 5, so the middle slice
     * covers indices 3 to 6. A uuid shorter than 4 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getCerUUid(String uuid) {
        int length = uuid.length();
        int mid = length / 2;
        String md5String = MD5Utils.getMD5String(uuid.substring(0, 4) + uuid.substring(uuid.length() - 4) + uuid.substring(mid - 2, mid + 2));
        return uuid + md5String.substring(md5String.length() - 4, md5String.length());
    }

    /**
     * Synchronized on this receiver, so two key list updates never interleave.
     */
    public synchronized void handleUpdateXKL(XKLRsp parcelableExtra) {
        String mCurKId = parcelableExtra.kId;
        L.d("HttpRequest", "It's ready to update xkl kid = " + mCurKId);
        XKLUtils.updateXKL(mRequestPresenter.getV3KeyList(mCurKId), parcelableExtra);
        L.d("HttpRequest", "Get the new v3 key , now parser first fail http rsp! kId = " + mCurKId);

        // The loading flag is cleared before notifyAll, so woken threads do not find the key still
        // loading.
        RequestManager.getInstance().getV3KeyListReqLoadingMap(mCurKId)
                .put(mCurKId, false);
        // The lock for this kId must already be in the map; a null entry makes the synchronized
        // statement throw NullPointerException.
        synchronized (RequestManager.getInstance().getV3KeyListSynLockMap(mCurKId).get(mCurKId)) {
            RequestManager.getInstance().getV3KeyListSynLockMap(mCurKId)
                    .get(mCurKId).notifyAll();
        }
        // 解析前一次的请求
        XKLUtils.parser(mCurKId, mRequestPresenter.getDataEngineMap());
    }

    private IntentFilter getIntentFileter() {
        return getIntentFilter(mIntentKL, mIntentOffline);
    }

    private Intent getBrIntent(Context context, int id) {
        // The resulting action is the key plus "_" and the package name, and setPackage limits
        // delivery to this package.
        String key = TranslationUtils.aesCipherStr(false, context.getString(id), 16);
        // Without the shipped ciphered value both actions would be "_<package>"; the resource name keeps them apart.
        return new Intent((TextUtils.isEmpty(key) ? context.getResources().getResourceEntryName(id) : key) + "_" + context.getPackageName()).setPackage(context.getPackageName());
    }

    /**
     * Adds one action per Intent, so the filter matches exactly the actions this receiver sends.
     */
    private IntentFilter getIntentFilter(Intent... intents) {
        IntentFilter intentFilter = new IntentFilter();
        for (Intent intent : intents) {
            intentFilter.addAction(intent.getAction());
        }
        return intentFilter;
    }
}
