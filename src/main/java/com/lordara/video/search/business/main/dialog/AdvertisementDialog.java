/*
 * Shows a full-screen advertisement image in a translucent dialog, with a countdown in seconds
 * that closes it and a click that launches the advertised target. newInstance packs the image url,
 * duration, target action and ad name into the arguments. onViewCreated reads them and hands off
 * to loadAdImage, which starts the countdown only once Glide delivers the image. Exposure, click,
 * back and countdown-end events are each reported with the ad name. The view fields are filled by
 * ButterKnife in onCreateView, so they are usable only from then on.
 */
package com.lordara.video.search.business.main.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.utils.IntentUtils2;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.widget.CountDownTextView;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;
import com.zalnotix.ui.widget.drawable.VPlaceholderDrawable;

public class AdvertisementDialog extends BaseTranslucentDialogFragment implements View.OnClickListener, CountDownTextView.OnCountDownFinishedListener {

    /**
     * Target of a click. It stays null until loadAdImage runs, and a null action makes onClick
     * just dismiss.
     */
    private ActionCommon action;
    /**
     * Tag passed to every report call; it is an empty string when the arguments carry no name.
     */
    private String adName;

    /**
     * @param url    广告图 url
     * @param number 广告显示时间（单位 s）
     * @param action 跳转到的动作
     * @param name   广告名称
     */
    public static AdvertisementDialog newInstance(String url, int number, ActionCommon action, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putInt("NUMBER", number);
        bundle.putParcelable("ACTION", action);
        bundle.putString("NAME", name);
        AdvertisementDialog fragment = new AdvertisementDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_main_advertisment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Renders the remaining seconds with a trailing s, e.g. 5 as 5s. The view stays hidden
        // until the image has loaded.
        mCountDownTxt.setFormat("%ss");
        mCountDownTxt.setVisibility(View.GONE);
        mImg.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("URL");
            int number = arguments.getInt("NUMBER");
            ActionCommon action = arguments.getParcelable("ACTION");
            adName = arguments.getString("NAME", "");
            loadAdImage(url, number, action);
        }
    }

    private void loadAdImage(String url, int number, ActionCommon action) {
        // Durations of 1 second or less fall back to 5: 3 stays 3, while 1, 0 or a missing NUMBER
        // all give 5.
        final int countdownSeconds = number > 1 ? number : 5;
        this.action = action;

        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).apply(new RequestOptions().placeholder(new VPlaceholderDrawable(getContext(), R.drawable.new_icon, 100, 100, 0x19FFFFFF, 10)).centerCrop())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The countdown starts only here, so with an empty url or a load that
                            // never succeeds the dialog stays open until it is clicked or
                            // cancelled.
                            mImg.setImageDrawable(resource.getCurrent());
                            mCountDownTxt.setOnCountDownFinishedListener(AdvertisementDialog.this);
                            mCountDownTxt.start(countdownSeconds);
                            mCountDownTxt.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DplusEvents.reportAdDialogExposure(adName);
    }

    @Override
    public void onCountDownFinished() {
        DplusEvents.reportAdDialogCountdownEnd(adName);
        // Allows state loss because the countdown can end after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DplusEvents.reportAdDialogBack(adName);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so onCountDownFinished cannot report or dismiss again once the
        // dialog is already gone.
        mCountDownTxt.stop();
    }

    @BindView(R.id.dialog_ad_img)
    ImageView mImg;

    @BindView(R.id.dialog_ad_txt)
    CountDownTextView mCountDownTxt;

    @Override
    public void onClick(View v) {
        DplusEvents.reportAdDialogClick(adName);
        if (action == null) {
            dismiss();
            return;
        }
        Context context = getContext();
        Intent intent;
        if ("intent".equals(action.type)) {
            if (action.skipSelf) {
                // Overwrites the package on the action's own intent object with a fixed package
                // name, so the change persists for any later use of the same action.
                action.intent.packageName = "com.cybenia.tv.lite";
            }
            intent = IntentUtils2.buildLaunchIntent(context, action.intent);
        } else {
            intent = IntentUtils2.buildImIntent(action.imintent, action.skipSelf);
        }
        dismiss();
        // Launches only when some activity resolves the intent; otherwise the click just closes
        // the dialog.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                if (action.skipSelf) {
                    // Adds stay=false only for actions that skip this app; other launches carry no
                    // stay extra.
                    intent.putExtra("stay", false);
                }
                getActivity().startActivity(intent);
            } catch (Exception e) {
                Log.e("#AdvertisementDialog", "通用坑位跳转失败", e);
            }
        }
    }
}
