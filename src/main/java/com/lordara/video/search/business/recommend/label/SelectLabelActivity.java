/*
 * Runs a two-step label picker: the user chooses channels, then styles within those channels, and
 * the style tags are uploaded. Startup shows a loading layout, requests the channel tags, and
 * shows the channel fragment. onHttpSuccess matches responses by request id, and the channel
 * response fills channelTagsById and the channel fragment. Label toggles from either fragment
 * arrive in onLabelChanged, which updates the selected lists and the "/"-joined title. The button
 * moves to the style step, passing the selected channel beans as JSON, or submits the style tags.
 * Every finish posts a CustomTagEvent carrying tagsUploaded.
 */
package com.lordara.video.search.business.recommend.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.recommend.GuideRecommendActivity;
import com.lordara.video.search.data.GuideTagReq;
import com.lordara.video.search.data.GuideTagResp;
import com.lordara.video.search.data.UploadTagReq;
import com.lordara.video.search.data.UploadTagResp;
import com.lordara.video.search.data.bean.GuideTagPostBean;
import com.lordara.video.search.data.event.CustomTagEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLabelActivity extends BaseActivity implements BaseSelectLabelFragment.LabelSelectListener, SelectStyleLabelFragment.ReadyListener {
    @BindView(R.id.select_label_frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.select_label_button)
    Button mNextButton;
    @BindView(R.id.select_label_loading)
    TvLinearLayout mLoadingLayout;
    @BindView(R.id.select_label_title_tip)
    TextView mTitleTipText;
    @BindView(R.id.select_label_title_last)
    TextView mTitleLastText;

    /**
     * Request ids returned by execute; the HTTP callbacks compare against them to tell the channel
     * fetch from the style upload.
     */
    private String channelRequestId;
    private String styleRequestId;

    private SelectChannelLabelFragment channelFragment;
    private SelectStyleLabelFragment styleFragment;

    protected List<LabelTagBean> channelSelected;
    protected List<LabelTagBean> styleSelected;
    /**
     * Maps typeId to the full channel bean from the channel response; goToStyleStep uses it to
     * turn selected labels back into beans.
     */
    private SparseArray<GuideTagResp.ChannelTagBean> channelTagsById;
    private String titlePath = "";
    /**
     * Holds the channel-step title while the style step shows its own, so back navigation can
     * restore it.
     */
    private String savedTitlePath = "";
    /**
     * Defaults to true when the launching intent omits the extra.
     */
    private boolean gotoRecommend;
    /**
     * Set only on a successful upload when gotoRecommend is false, so the event posted in finish
     * is true only in that case.
     */
    private boolean tagsUploaded = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        channelSelected = new ArrayList<>();
        styleSelected = new ArrayList<>();

        mLoadingLayout.setBackgroundResource(R.drawable.bg_home);
        mLoadingLayout.setVisibility(View.VISIBLE);
        channelRequestId = new GuideTagReq().execute(this, GuideTagResp.class);

        channelFragment = new SelectChannelLabelFragment();
        channelFragment.setListener(this);
        switchFragment(channelFragment, "Channel");

        gotoRecommend = getIntent().getBooleanExtra("goto_recommend", true);
    }

    @Override
    public void onBackPressed() {
        // From the style step, back returns to the channel step. It clears only the style choices
        // and restores the saved title; channel choices are kept.
        if (getSupportFragmentManager().findFragmentByTag("Style") != null) {
            styleSelected.clear();
            titlePath = savedTitlePath;
            mTitleLastText.setText(savedTitlePath);
            switchFragment(channelFragment, "Channel");
        } else {
            if (gotoRecommend) {
                Intent intent = new Intent("com.lordara.video.search.ACTION_INTENT");
                intent.putExtra("type", "home");
                // These flags start the home screen as a new task and clear the existing one, so
                // this activity does not remain behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestId, Object response) {
        super.onHttpSuccess(requestId, response);
        if (requestId.equals(styleRequestId)) {
            // A non-zero resCode hides the loading layout and keeps the activity open.
            if (((UploadTagResp) response).getResCode() == 0) {
                SharedPrefs.getInstance().putBoolean("guide_recommend_finish", true);
                if (gotoRecommend) {
                    startActivity(new Intent(this, GuideRecommendActivity.class));
                } else {
                    tagsUploaded = true;
                }
                finish();
            } else {
                mLoadingLayout.setVisibility(View.GONE);
                ToastUtils.showShortToast("提交标签失败");
            }
        } else if (requestId.equals(channelRequestId)) {
            GuideTagResp resp = (GuideTagResp) response;
            // A null or empty list changes nothing, so the loading layout stays visible.
            if (resp.getList() != null && resp.getList().size() != 0) {
                List<LabelTagBean> channels = new ArrayList<>();
                channelTagsById = new SparseArray<>();
                for (GuideTagResp.ChannelTagBean bean : resp.getList()) {
                    channelTagsById.put(bean.getTypeId(), bean);
                    channels.add(new LabelTagBean(bean.getTypeId(), bean.getTypeName()));
                }
                channelFragment.setChannels(channels);
                mLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError httpError) {
        super.onHttpError(requestId, errorCode, httpError);
        if (requestId.equals(channelRequestId)) {
            AppLog.debug("SelectLabel_Activity", "获取标签失败");
            mLoadingLayout.setVisibility(View.GONE);
            ToastUtils.showShortToast("获取标签失败");
        } else if (requestId.equals(styleRequestId)) {
            AppLog.debug("SelectLabel_Activity", "提交标签失败");
            mLoadingLayout.setVisibility(View.GONE);
            ToastUtils.showShortToast("提交标签失败");
        }
    }

    @Override
    public void finish() {
        // The event is posted on every path that finishes the activity, including the back-to-home
        // path, where tagsUploaded is still false.
        super.finish();
        EventBus.getDefault().post(new CustomTagEvent(tagsUploaded));
    }

    @OnClick(R.id.select_label_button)
    protected void onButtonClick() {
        String text = mNextButton.getText().toString();
        DplusEvents.reportSelectTabButtonClick(text);
        // The button reads "下一步" only on the channel step, as set by updateButtons, so this branch
        // advances; the style-step text leads to submitting.
        if ("下一步".endsWith(text)) {
            goToStyleStep();
        } else {
            submitLabels();
        }
    }

    private void submitLabels() {
        // The selection must have between 1 and 10 labels. For example, 13 selected asks the user
        // to cancel 13 - 10 = 3.
        int size = styleSelected.size();
        if (size == 0) {
            ToastUtils.showShortToast("请选择喜欢的标签");
        } else if (size > 10) {
            ToastUtils.showShortToast(String.format("标签数量过多，请取消 %s 个标签", "" + (size - 10)));
        } else {
            List<GuideTagPostBean> tags = new ArrayList<>();
            for (LabelTagBean bean : styleSelected) {
                // One style name can map to several post beans; names with no match are skipped.
                List<GuideTagPostBean> tmp = styleFragment.getTagsByName(bean.getTagName());
                if (tmp != null) {
                    tags.addAll(tmp);
                }
            }
            styleRequestId = new UploadTagReq(tags).execute(this, UploadTagResp.class);
            // The loading layout stays up until a callback: success finishes the activity, and
            // failure hides the layout again.
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void goToStyleStep() {
        if (channelSelected.size() == 0) {
            ToastUtils.showShortToast("请选择喜欢的节目类型");
            return;
        }
        List<GuideTagResp.ChannelTagBean> tags = new ArrayList<>();
        for (LabelTagBean selected : channelSelected) {
            // Ids not present in the channel response are skipped rather than failing.
            GuideTagResp.ChannelTagBean bean = channelTagsById.get(selected.getTagId());
            if (bean != null) {
                tags.add(bean);
            }
        }
        styleFragment = SelectStyleLabelFragment.newInstance(new Gson().toJson(tags));
        styleFragment.setListener(this);
        styleFragment.setReadyListener(this);
        // The controls stay hidden until the style fragment calls onReady.
        setControlsVisibility(View.INVISIBLE);

        // The style step starts with an empty title; the channel title is kept for onBackPressed.
        savedTitlePath = titlePath;
        titlePath = "";
        mTitleLastText.setText(titlePath);

        switchFragment(styleFragment, "Style");
    }

    @Override
    public void onReady() {
        setControlsVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_label;
    }

    @Override
    public void onLabelChanged(boolean channel, boolean selected, LabelTagBean bean) {
        // The title is updated for both steps; the channel flag then chooses which selection list
        // changes.
        updateTitle(selected, bean.getTagName());
        if (channel) {
            if (selected) {
                channelSelected.add(bean);
            } else {
                // remove drops the first element equal to bean, and does nothing if none matches.
                channelSelected.remove(bean);
            }
        } else {
            if (selected) {
                styleSelected.add(bean);
            } else {
                styleSelected.remove(bean);
            }
        }
    }

    private void switchFragment(Fragment fragment, String tag) {
        // The button and tip texts follow the step being shown, which onButtonClick relies on.
        updateButtons("Channel".equals(tag));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_label_frame_layout, fragment, tag)
                .commit();
    }

    // Keeps the title as a "/"-separated list of the selected label names
    private void updateTitle(boolean selected, String label) {
        if (selected) {
            if (!TextUtils.isEmpty(titlePath)) {
                titlePath += "/";
            }
            titlePath += label;
            mTitleLastText.setText(titlePath);
        } else {
            // Split, drop the name, and rejoin. For example, title "A/B/C" with "B" deselected
            // gives [A, B, C], then [A, C], then "A/C". Only the first matching name is removed.
            List<String> parts = new ArrayList<>(Arrays.asList(titlePath.split("/")));
            parts.remove(label);
            titlePath = TextUtils.join("/", parts);
            mTitleLastText.setText(titlePath);
        }
    }

    private void updateButtons(boolean channel) {
        String button = "下一步";
        String tip = "选择喜欢的节目类型，为你做个性化推荐";
        if (!channel) {
            button = "开始推荐";
            tip = "选择喜欢的影视类型，开始推荐";
        }
        mNextButton.setText(button);
        mTitleTipText.setText(tip);
    }

    /**
     * The button, the title texts and the fragment container are hidden or shown together.
     */
    private void setControlsVisibility(int visibility) {
        mNextButton.setVisibility(visibility);
        mTitleLastText.setVisibility(visibility);
        mTitleTipText.setVisibility(visibility);
        mFrameLayout.setVisibility(visibility);
    }
}
