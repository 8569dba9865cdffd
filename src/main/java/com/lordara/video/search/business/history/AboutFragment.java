/*
 * Presents the same about layout as a support Fragment, with the version text and the update-check
 * flow but without the device details, background requests or hidden-label gesture. onCreateView
 * inflates the layout and binds fields with ButterKnife, and onViewCreated then fills the version
 * texts and sets the idle row state. A tap on the update row shows a spinner and asks VManager for
 * a check; showHint restores the row and opens an UpdateDialog, and onNo reports the latest
 * version. onStop cancels a check still in progress.
 */
package com.lordara.video.search.business.history;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.impl.PreCheckResultListener;
import com.lordara.base.version.listener.impl.PreVListener;
import com.lordara.video.search.R;
import com.lordara.video.search.base.update.UpdateDialog;

import java.io.File;

public class AboutFragment extends Fragment {

    @BindView(R.id.history_about_version_txt)
    TextView mVersionTxt;
    @BindView(R.id.history_about_status_txt)
    TextView mStatusTxt;
    @BindView(R.id.history_about_loading)
    View mLoadingView;
    @BindView(R.id.history_about_right_arrow_img)
    ImageView mRightArrowImg;
    @BindView(R.id.history_version_txt)
    TextView mTvVersionFlavor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_about, container, false);
        // Binding must happen before returning the view so the fields are set when onViewCreated
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version comes from the view's context, which is available here even before any
        // click.
        String versionName = PackageUtils.getVersionName(view.getContext());
        mVersionTxt.setText(String.format("当前版本：v%s", versionName));
        mStatusTxt.setText("更新版本");
        mLoadingView.setVisibility(View.GONE);
        mRightArrowImg.setVisibility(View.VISIBLE);
        // The flavor text is set but its visibility is left as the layout defines it; nothing in
        // this class changes it.
        mTvVersionFlavor.setText(String.format("v%s/%s", versionName, "CJ_TOUCHNormalapp"));
    }

    @OnClick({R.id.history_about_update_span})
    public void onCheckUpdateClick(View view) {
        mStatusTxt.setText("正在检查新版本");
        mRightArrowImg.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        // getActivity supplies the context for both the listener and the dialog, so the check
        // depends on the fragment still being attached.
        PreVListener vListener = new PreVListener(getActivity()) {
            @Override
            public void showHint(Activity activity, AppVInfo appVInfo, boolean isForce, File apkFile) {
                mStatusTxt.setText("更新版本");
                mRightArrowImg.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                // Same override as the activity: minForceUpdateVersion is forced to 1 before the
                // dialog is built.
                appVInfo.minForceUpdateVersion = 1;
                UpdateDialog updateDialog = new UpdateDialog(getActivity(), appVInfo);
                updateDialog.show();
            }
        };

        VManager.getInstance().check(new PreCheckResultListener(getActivity(), vListener) {
            @Override
            public void onNo(int errorCode) {
                mRightArrowImg.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mStatusTxt.setText("已是最新版本");
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels the pending check whenever the fragment stops, matching the activity's
        // behaviour.
        VManager.getInstance().cancel();
        super.onStop();
    }
}
