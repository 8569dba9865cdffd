/*
 * Shows one agreement's web page in a WebView, or a no-network message when offline; the agreement
 * arrives as a parcelable argument. The fragment is subscribed to the default EventBus from view
 * creation until view destruction, and it reloads the page when a network change event arrives
 * while connected. Each time the fragment becomes visible again, it scrolls the page to the top
 * and reports a page exposure with the agreement's menu name and the stored version.
 */
package com.lordara.video.search.business.agreement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.AgreementBean;
import com.lordara.video.search.data.event.NetworkChangeEvent;
import com.lordara.video.search.utils.report.DplusEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协议详情页
 */
public class AgreementFragment extends Fragment {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_no_network)
    TextView mTvNoNetwork;

    /**
     * Null until onViewCreated reads the argument, so onHiddenChanged and loadAgreement do nothing
     * before then.
     */
    private AgreementBean agreement;

    public static AgreementFragment newInstance(AgreementBean agreement) {
        Bundle args = new Bundle();
        args.putParcelable("agreement", agreement);
        AgreementFragment fragment = new AgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers the scroll and the report; hiding does nothing.
        if (!hidden && agreement != null) {
            mWebView.scrollTo(0, 0);
            // 上报协议页显示
            DplusEvents.reportAgreementPageExposure(
                    agreement.getMenuName(),
                    AgreementStore.getInstance().getVersion()
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
        if (getArguments() != null) {
            this.agreement = getArguments().getParcelable("agreement");
            loadAgreement();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void loadAgreement() {
        if (agreement == null) {
            return;
        }
        // Connectivity is checked before each load, and offline shows the message in place of the
        // page.
        if (hasNetwork()) {
            mTvNoNetwork.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(agreement.getH5Url());
        } else {
            mWebView.setVisibility(View.GONE);
            mTvNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    private void setupWebView() {
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        // A plain WebViewClient makes links load inside this WebView and not in another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Losing the connection leaves a loaded page as it is; only a regained connection reloads.
        if (hasNetwork()) {
            loadAgreement();
        }
    }

    private boolean hasNetwork() {
        Context context = getContext();
        // A fragment with no context is treated as offline.
        if (context == null) {
            return false;
        }
        return NetworkUtils.isNetworkConnected(context);
    }
}
