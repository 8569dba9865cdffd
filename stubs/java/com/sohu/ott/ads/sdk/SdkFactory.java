/*
 * Stand-in for the ad service SDK (com.sohu.ott.ads.sdk), which cannot be had. It serves no ads:
 * every ad request reports that there is no ad. Only the members the project calls are here.
 */
package com.sohu.ott.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.RequestComponent;

public class SdkFactory {
    private static final SdkFactory sInstance = new SdkFactory();

    public static SdkFactory getInstance() {
        return sInstance;
    }

    public void prepare(Context context, String host, String partnerNo, String productKey) {
    }

    public void setDebugLogStatus(boolean on) {
    }

    public ILoader createAdsLoader(Context context) {
        return new NoAdLoader();
    }

    /**
     * Answers every request, on the main looper, with a "no ad" error.
     */
    private static class NoAdLoader implements ILoader {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void setTimeOut(int millis) {
        }

        @Override
        public void requestAds(RequestComponent request, final AdCallBack callBack) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onAdsLoadedError(new IAdsLoadedError() {
                        @Override
                        public String getErrorMessage() {
                            return "no ad";
                        }
                    });
                }
            });
        }

        @Override
        public void destory() {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
