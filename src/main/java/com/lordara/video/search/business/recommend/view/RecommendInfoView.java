/*
 * Shows the title and focus text of one item from a stored recommendation list, plus an animated
 * play icon. bindRecommend chooses the item by index; updatePlayIcon runs after each bind and on
 * every visibility change, showing the animation only while this view is visible and has a title.
 */
package com.lordara.video.search.business.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.data.RcmdContentResp;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

/**
 * Views are found once in initView; every constructor calls it after super.
 */
public class RecommendInfoView extends TvConstraintLayout {

    private TextView titleText;
    private TextView descText;
    private ImageView playIcon;
    private RequestManager requestManager;
    private List<RcmdContentResp.RecommendBean> recommendList;

    public RecommendInfoView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The Glide request manager is tied to the given context and reused for every GIF load.
        requestManager = Glide.with(context);
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_info, this);
        titleText = (TextView) findViewById(R.id.recommend_title_text);
        playIcon = (ImageView) findViewById(R.id.recommend_info_play_icon);
        descText =  (TextView) findViewById(R.id.recommend_desc_txt);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlayIcon();
    }

    public void bindRecommend(int position) {
        // A null list or an out-of-range index leaves the current text and icon unchanged; e.g.
        // with 3 items, position 3 is ignored.
        if (recommendList == null || position < 0 || position >= recommendList.size()) return;
        RcmdContentResp.RecommendBean recommendBean = recommendList.get(position);
        setTitles(recommendBean.getName(),recommendBean.getFocusName());
        updatePlayIcon();
    }

    private void setTitles(String title, String desc) {
        titleText.setText(title);
        descText.setText(desc);
    }

    private void updatePlayIcon() {
        Context context = getContext();
        if (context == null) return;

        // Before any item has been bound the title is empty, so the icon keeps its current state.
        if (TextUtils.isEmpty(titleText.getText())) return;

        if (getVisibility() == View.VISIBLE && requestManager != null) {
            playIcon.setVisibility(View.VISIBLE);

            // The playing effect comes from a raw resource loaded as a GIF, so it animates inside
            // the ImageView.
            requestManager.asGif().load(Integer.valueOf(R.raw.video_playing_effect)).into(playIcon);
        } else {
            // Clearing the load stops the animation and frees the request before the icon is
            // hidden.
            Glide.with(context).clear(playIcon);
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<RcmdContentResp.RecommendBean> recommendList){
        // Stores the caller's list as-is, without copying it.
        this.recommendList = recommendList;
    }
    public void appendData(List<RcmdContentResp.RecommendBean> recommendList){
        // With no list yet, the given list itself is adopted; otherwise its items are appended
        // into the stored list, which is the list the caller passed earlier, so that list grows as
        // well.
        if (this.recommendList == null){
            this.recommendList = recommendList;
        }else {
            this.recommendList.addAll(recommendList);
        }
    }
}
