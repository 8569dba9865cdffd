/*
 * Asks the user whether to pick personal tags. OK opens SelectLabelActivity with goto_recommend
 * false and sets okClicked, while Skip only dismisses. However the dialog closes, onDismiss posts
 * a CustomTagEvent through EventBus unless OK got through. RecommendNaviFragment handles that
 * event by reloading.
 */
package com.lordara.video.search.business.main.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.business.recommend.label.SelectLabelActivity;
import com.lordara.video.search.data.event.CustomTagEvent;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示选择个性化标签Dialog。
 */

public class CustomTagDialog extends BaseTranslucentDialogFragment {

    /**
     * Set in onOkClick before the dismiss call, so onDismiss sees it. It stays false when
     * getActivity returned null.
     */
    private boolean okClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_comstom_tag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.button_ok)
    public void onOkClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SelectLabelActivity.class);
            intent.putExtra("goto_recommend", false);
            activity.startActivity(intent);
            okClicked = true;
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.button_skip)
    public void onSkipClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!okClicked) {
            // Skip, back, or an OK pressed while the activity was null all reach this post.
            EventBus.getDefault().post(new CustomTagEvent());
        }
    }
}
