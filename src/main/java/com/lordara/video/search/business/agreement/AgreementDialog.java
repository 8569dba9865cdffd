/*
 * Shows a dialog that cannot be cancelled, listing each agreement name from the store as a
 * focusable text item. Picking an item opens the detail screen at that item's index. The two
 * buttons report the choice and pass it to the listener given to setClickListener. If no listener
 * is set, a press only dismisses and reports, and the accept button also saves the version. Each
 * showing, each button press and each acceptance is reported through DplusEvents with the current
 * stored version.
 */
package com.lordara.video.search.business.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.business.history.HistoryActivity;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.util.List;

/**
 * 展示用户协议的Dialog
 */
public class AgreementDialog extends BaseTranslucentDialogFragment {

    @BindView(R.id.names_root)
    TvLinearLayout mNamesRoot;

    /**
     * Receives BUTTON_POSITIVE from the accept button or BUTTON_NEGATIVE from the cancel button,
     * together with the dialog returned by getDialog.
     */
    private DialogInterface.OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the user leaves through one
        // of the two buttons.
        setCancelable(false);
        // 展示出每个协议的名称
        showAgreementNames(AgreementStore.getInstance().getMenuNames());
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 展示协议的名称列表
     */
    private void showAgreementNames(List<String> menuNames) {
        final Context context = getContext();
        // With no context or no names, the container keeps whatever children it already has.
        if (context == null || menuNames == null || menuNames.isEmpty()) {
            return;
        }
        // Existing children are cleared first, so repeated calls do not stack duplicate items.
        mNamesRoot.removeAllViews();
        for (int i = 0; i < menuNames.size(); i++) {
            String name = menuNames.get(i);
            TextView tv = new TextView(context);
            tv.setText("《" + name + "》");
            // The size is in raw pixels, so it is not scaled by screen density or font settings.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
            tv.setTextColor(getResources().getColorStateList(R.color.agreement_color));
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            // The loop index is copied into a final local so each lambda captures its own item's
            // position, which becomes the detail screen's "position" extra.
            final int index = i;
            tv.setOnClickListener((View v) -> onNameClicked(index, v));
            // Returning true on ACTION_UP consumes the release, so the view's own touch handling
            // does not run for it. Other actions return false and go on to default handling.
            tv.setOnTouchListener((v, event) -> onNameTouch(v, event));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Only items after the first get a 6 pixel left margin, so three items have 12 pixels
            // of spacing in total.
            if (i > 0) {
                params.leftMargin = 6;
            }
            mNamesRoot.addView(tv, params);
        }
        if (mNamesRoot.getChildCount() > 0) {
            // The first item takes focus, so key navigation starts at the list.
            View view = mNamesRoot.getChildAt(0);
            // 请求第一个获得焦点
            view.requestFocus();
        }
    }

    private void onNameClicked(int index, View v) {
        openAgreementDetail(index);
    }

    /**
     * 触摸抬起时触发点击
     */
    private static boolean onNameTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            return true;
        }
        return false;
    }

    /**
     * 打开协议详情界面
     */
    private void openAgreementDetail(int index) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The index follows the order of getMenuNames, and the agreement flag marks the screen as
        // opened from this dialog.
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("agreement", true);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view) {
        dismiss();
        // 上报点击了不同意
        DplusEvents.reportAgreementDialogClick(
                "不同意",
                AgreementStore.getInstance().getVersion()
        );
        if (clickListener != null) {
            clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick(View view) {
        dismiss();
        // 上报点击了同意并继续
        DplusEvents.reportAgreementDialogClick(
                "同意并继续",
                AgreementStore.getInstance().getVersion()
        );
        // The version is saved before the listener runs, so isAgreedLatest already returns true
        // for it when the callback fires.
        AgreementStore.getInstance().saveAgreedVersion();
        if (clickListener != null) {
            clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    public void showAgreementDialog(FragmentManager fm) {
        // 上报弹窗曝光
        DplusEvents.reportAgreementDialogExposure(
                AgreementStore.getInstance().getVersion()
        );
        // The exposure report is sent before show, once per call.
        show(fm, "AgreementDialog");
    }
}
