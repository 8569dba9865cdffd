/*
 * Links a full-screen and a small end-tip view to one probend request and to a ControllerCallback.
 * The constructor reads the remote switch and wires both views. onPlayInfoChanged computes whether
 * the video counts as payable, pushes that flag into both views and may send the request, whose
 * response goes to both views so they can load their images. Both views share one
 * VipStatusHandler, so VIP events from either view reach the callback through the same state.
 */
package com.lordara.video.search.business.detail.view.trailer;

import android.view.View;

import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.data.ProbendReq;
import com.lordara.video.search.data.ProbendResp;
import com.lordara.video.search.repository.RemoteConfig;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class TrailerEndTipController implements IHttpObserver {

    private boolean responded;
    private boolean paying = false;
    private boolean globalEnabled;

    private String requestId;

    private TrailerEndTipView firstView;
    private TrailerEndTipView secondView;
    private VipStatusHandler vipHandler;

    private boolean trailing;
    private ControllerCallback callback;

    public TrailerEndTipController(TrailerEndTipView fullView, TrailerEndTipView smallView) {
        this.globalEnabled = RemoteConfig.isShowFinishWindow();
        bindViews(fullView, smallView);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private void setPaying(boolean paying) {
        this.paying = paying;
        requestIfNeeded();
    }

    /**
     * Sends only when the remote switch is on, the video is not payable, trailing is set and no
     * success is recorded yet. Because errors clear responded, a later call retries.
     */
    private void requestIfNeeded() {
        if (!globalEnabled) {
            return;
        }
        if (paying) {
            return;
        }
        if (!trailing) {
            return;
        }
        if (responded) {
            return;
        }
        new ProbendReq(requestId).execute(this, ProbendResp.class);
    }

    public void cancelRequest() {
        // Cancels requests registered under this controller as their observer.
        RequestManager.getInstance().cancelRequest(this);
    }

    public interface ControllerCallback {
        void onShown();

        void onVisibilityChanged(boolean isVisible);

        void onBackPressed();  //退出
    }

    @Override
    public void onHttpSuccess(String s, Object data) {
        // Both views get the same response object; responded is set afterwards so requestIfNeeded
        // stops resending.
        if (secondView != null) {
            secondView.setResp((ProbendResp) data);
        }
        if (firstView != null) {
            firstView.setResp((ProbendResp) data);
        }
        responded = true;
    }

    @Override
    public void onHttpError(String s, int i, HttpError error) {
        responded = false;
    }

    /**
     * Only the small view gets visibility and back listeners. Both views share one
     * VipStatusHandler, created by whichever view is bound first.
     */
    private void bindViews(TrailerEndTipView fullView, TrailerEndTipView smallView) {
        if (fullView != null) {
            firstView = fullView;
            if (vipHandler == null) {
                vipHandler = new VipStatusHandler();
            }
            firstView.setOnVipStatusChange(vipHandler);
        }
        if (smallView != null) {
            secondView = smallView;
            secondView.setOnVisibleListener(new TrailerEndTipView.OnVisibleListener() {
                @Override
                public void onVisible() {
                    if (callback != null) {
                        // Reports the view's actual visibility rather than assuming true, since
                        // showTip notifies even when setVisibility refused to show.
                        boolean visible = (secondView != null && secondView.getVisibility() == View.VISIBLE);
                        callback.onVisibilityChanged(visible);
                    }
                }
            });
            secondView.setOnBackListener(new TrailerEndTipView.OnBackListener() {
                @Override
                public void onBack() {
                    if (callback != null) {
                        callback.onBackPressed();
                    }
                }
            });
            if (vipHandler == null) {
                vipHandler = new VipStatusHandler();
            }
            secondView.setOnVipStatusChange(vipHandler);
        }
    }

    public void onPlayInfoChanged(AiqiyiVideoBean playInfo) {
        // Example: purchasable and not VIP gives pay true, unless the video type id is 2. With pay
        // true, the views' canShowTip fails and no request is sent.
        boolean pay = playInfo.isPurchasable() && !playInfo.isVip();
        if (playInfo.getVideoTypeId() == 2) {
            pay = false;
        }
        if (firstView != null) {
            firstView.setPay(pay);
        }
        if (secondView != null) {
            secondView.setPay(pay);
        }
        setPaying(pay);
    }

    /**
     * Description: VIP状态监听，解决重复展示
     */
    private class VipStatusHandler implements TrailerEndTipView.VipStatusListener {

        /**
         * Shared by both views, so once either reports VIP, onShown fires only once until a view
         * shows its tip again and calls onTipShown.
         */
        private boolean vipHandled = false;

        @Override
        public void onVipChecked(boolean exitToDetail) {
            if (vipHandled) {
                return;
            }
            vipHandled = true;
            if (callback != null) {
                callback.onShown();
            }
        }

        @Override
        public void onTipShown() {
            vipHandled = false;
        }
    }
}
