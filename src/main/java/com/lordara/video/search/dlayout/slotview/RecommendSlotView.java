/*
 * Renders one recommendation slot. It shows a title, a content count with an optional highlighted
 * interest count, up to four thumbnails, and a play icon that appears on focus. onBindSlot parses
 * the slot's JSON payload into a LayoutRecommend, stores it, and hands its values to bindContent,
 * which fills the text and images. isClickConsumedInternally later reads the stored recommendation
 * to open RecommendActivity, so a click opens it only after a successful parse.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordara.video.search.R;
import com.lordara.video.search.business.recommend.RecommendActivity;
import com.lordara.video.search.data.bean.LayoutRecommend;
import com.lordara.video.search.utils.RoundedCornersTransform;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendSlotView extends SlotConstraintLayout {


    @BindView(R.id.slot_item_recommend_pic_1)
    ImageView mImageView1;
    @BindView(R.id.slot_item_recommend_pic_2)
    ImageView mImageView2;
    @BindView(R.id.slot_item_recommend_pic_3)
    ImageView mImageView3;
    @BindView(R.id.slot_item_recommend_pic_4)
    ImageView mImageView4;

    @BindView(R.id.slot_item_recommend_count)
    TextView mCount;
    @BindView(R.id.slot_item_recommend_title)
    TextView mTitle;
    @BindView(R.id.slot_item_recommend_play)
    ImageView mPlay;


    /**
     * Last parsed recommendation; when null, clicks fall back to the base class handling.
     */
    private LayoutRecommend recommend;
    /**
     * Thumbnails in display order: index i shows picUrls entry i, so this order must match layout
     * positions 1 to 4.
     */
    private List<ImageView> imageViews;

    public RecommendSlotView(Context context) {
        this(context, null);
    }

    public RecommendSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);

        LayoutInflater.from(context).inflate(R.layout.slot_item_recommend, this);
        // Binding has to come before the list below is filled, or the list would hold four null
        // references.
        ButterKnife.bind(this);

        imageViews = new ArrayList<>();
        imageViews.add(mImageView1);
        imageViews.add(mImageView2);
        imageViews.add(mImageView3);
        imageViews.add(mImageView4);
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);

        // Cancels requests left from an earlier binding, so a late load cannot put an old
        // thumbnail on these views.
        for (ImageView it : imageViews) {
            Glide.with(activity).clear(it);
        }

        if (!(slot instanceof VSlot)) {
            return;
        }

        // Cleared before parsing, so a missing or unparsable payload leaves no earlier
        // recommendation for the click handler.
        recommend = null;
        String title = null;
        int count = 0;
        int recommendCount = 0;
        List<String> picUrls = null;
        Bundle contentData = ((VSlot) slot).getContentData();
        if (contentData != null) {
            // The whole recommendation arrives as one JSON string; a missing key yields null and
            // parsing is skipped.
            String recommendData = contentData.getString("jsonData");
            LayoutRecommend layoutRecommend = null;
            if (recommendData != null) {
                try {
                    layoutRecommend = new Gson().fromJson(recommendData, LayoutRecommend.class);
                } catch (Exception e) {
                    // unparsable data is treated as no recommendation
                }
            }

            if (layoutRecommend != null) {
                recommend = layoutRecommend;
                title = layoutRecommend.title;
                count = layoutRecommend.contentCount;
                recommendCount = layoutRecommend.amount;
                picUrls = layoutRecommend.picUrls;
            }
        }

        // Runs even when nothing parsed; then the title is null, both counts are zero and every
        // thumbnail stays hidden.
        bindContent(title, count, recommendCount, picUrls);
    }


    private void bindContent(String title, int contentCount, int recommendCount, List<String> picUrls) {
        mTitle.setText(title);
        // Example: contentCount 12 and recommendCount 5 give "12个内容/ 5 人感兴趣"; with recommendCount
        // 0 only "12个内容" remains and people stays empty.
        String formatCount = contentCount + "个内容";
        String people = "";
        if (recommendCount > 0) {
            people = " " + recommendCount + " ";
            formatCount += "/" + people + "人感兴趣";
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatCount);
        // The leading count part has no spaces, so the space-padded number is first found right
        // after the slash. In the example the span covers " 5 " at indexes 6 to 9. An empty people
        // string gives indexOf 0 and a zero-length span, so nothing is colored.
        int peopleIndex = formatCount.indexOf(people);
        int end = peopleIndex + people.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFAC2D")), peopleIndex, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mCount.setText(spannableStringBuilder);

        // INVISIBLE keeps each view's layout space, so unused positions do not shift the others.
        int size = imageViews.size();
        for (int i = 0; i < size; i++) {
            imageViews.get(i).setVisibility(INVISIBLE);
        }

        // Only the first min(4, picUrls.size()) views are shown and loaded. Two URLs show
        // positions 1 and 2; a null list shows none.
        for (int i = 0; i < size; i++) {
            if (picUrls != null && i < picUrls.size()) {
                imageViews.get(i).setVisibility(VISIBLE);
                loadImage(picUrls.get(i), imageViews.get(i));
            }
        }
    }


    /**
     * The placeholder fills the view while the request is pending, and the rounded-corner
     * transform is applied before display.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(this).load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.slot_recommend_loading)
                        .transform(new RoundedCornersTransform(10.0F)))
                .into(imageView);
    }

    @Override
    public boolean isClickConsumedInternally() {
        // Without parsed data there is nothing to open, so the base class decides.
        if (recommend == null) {
            return super.isClickConsumedInternally();
        }

        // Group id, tag and title go to RecommendActivity as extras; returning true marks the
        // click as handled by this view.
        Intent intent = new Intent(getContext(), RecommendActivity.class);
        intent.putExtra("recommend_group_id", recommend.groupId);
        intent.putExtra("recommend_tag", recommend.tag);
        intent.putExtra("recommend_title", recommend.title);
        getContext().startActivity(intent);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On focus the icon is shown with the small_to_big animation. On losing focus the
        // animation is cleared before hiding, so none stays attached to a gone view.
        if (gainFocus) {
            mPlay.setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.small_to_big);
            mPlay.setAnimation(animation);
        } else {
            mPlay.clearAnimation();
            mPlay.setVisibility(GONE);
        }
    }

    @Override
    public String getSlotType() {
        return "recommend";
    }
}
