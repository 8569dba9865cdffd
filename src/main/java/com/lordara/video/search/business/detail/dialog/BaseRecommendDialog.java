/*
 * Shows a translucent recommendation dialog that renders at most five items from one section and
 * forwards item clicks to a listener. A caller passes data through setData and setCallback before
 * the view is created; onViewCreated then finds the views, builds one RecommendSectionView from
 * the stored section and sets the header. Subclasses choose the header text, the section's mode
 * through isAutoPlay, and an optional focus listener. Clicking an item dismisses the dialog first
 * and then reports the section title, item and view to the callback.
 */
package com.lordara.video.search.business.detail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.model.SectionModel;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.RecommendSectionView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.util.List;

public abstract class BaseRecommendDialog extends BaseTranslucentDialogFragment
        implements RecommendSectionView.OnShowReporterListener {

    /**
     * Receives item clicks here and close events from subclasses; when null, a click only
     * dismisses the dialog.
     */
    protected OnRecommendActionListener callback;
    /**
     * Assigned in onViewCreated, so it is null until the view exists; subclasses write countdown
     * or title text into these.
     */
    protected TextView timeView;
    protected TextView titleView;

    private TvLinearLayout contentLayout;
    /**
     * Read once by renderSection during onViewCreated, so setData must run before the dialog's
     * view is created.
     */
    private SectionModel recommendData;
    private String contentTitle;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_full_exit_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        contentLayout = view.findViewById(R.id.full_exit_tip_content);
        titleView = view.findViewById(R.id.full_exit_tip_title);
        timeView = view.findViewById(R.id.full_exit_tip_title_time);
        // Runs after contentLayout is found, because renderSection adds the section view to it.
        renderSection(recommendData);
        titleView.setText(getHeaderText());
    }

    public void setData(SectionModel data, String title) {
        contentTitle = title;
        recommendData = data;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    private void renderSection(SectionModel recommendData) {
        // With no data or an empty list nothing is added, and the dialog shows only its header and
        // buttons.
        if (recommendData == null || recommendData.getSectionData().isEmpty()) {
            return;
        }
        RecommendSectionView sectionView = new RecommendSectionView(context, Glide.with(context));
        // Auto-play mode and full-exit mode are set exclusively, so the section view gets exactly
        // one of the two flags.
        if (isAutoPlay()) {
            sectionView.setAutoPlayPage(true);
        } else {
            sectionView.setFullExit(true);
        }
        sectionView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View view) {
                // Dismisses before notifying, so the listener acts after the dialog is already
                // closing.
                dismiss();
                if (callback != null) {
                    callback.onItemClick(BaseRecommendDialog.this.recommendData.getSectionTitle(), item, view);
                }
            }
        });
        sectionView.setOnShowReporterListener(BaseRecommendDialog.this);
        List<DetailCardListView.DetailItem> list = recommendData.getSectionData();
        // Caps the section at five cards: a list of 8 items is cut to its first 5 with subList,
        // and setCount receives 5.
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        sectionView.setOnItemFocusChange(getFocusChangeListener());
        sectionView.setCount(list.size());
        sectionView.bindTitleAndData("", list);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(sectionView, param);
    }

    public void setCallback(OnRecommendActionListener callback) {
        this.callback = callback;
    }

    protected abstract String getHeaderText();

    protected abstract boolean isAutoPlay();

    /**
     * Returns null by default, so the section gets no focus listener unless a subclass overrides
     * this.
     */
    protected RecommendSectionView.OnItemFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public interface OnRecommendActionListener {
        /**
         * 点击退出按钮
         */
        void onClose();

        /**
         * 推荐内容点击
         *
         * @param item 点击内容
         */
        void onItemClick(String title, DetailCardListView.DetailItem item, View view);
    }
}
