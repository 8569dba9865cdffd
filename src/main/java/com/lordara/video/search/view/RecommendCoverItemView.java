/*
 * A recommendation card that inflates its own layout and switches between collapsed and expanded
 * states. Collapsed shows the small mask with details hidden; expanded brings the card to the
 * front and shows the details and the big mask. setData binds the title, intro, cover and
 * background images (loaded with Glide via PlaceholderUtils), one access badge and a score.
 * setCardWidth sizes the detail panel, focus frame and big mask from one width. setFocusState
 * toggles the focus frame, the play icon animation and the title marquee. The card starts
 * collapsed.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.LayoutRecommendCover;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class RecommendCoverItemView extends TvRelativeLayout {

    private ImageView coverImage;
    private ImageView contentBackground;
    private ImageView vipTag;
    private ImageView uniqueTag;
    private ImageView purchasableTag;
    private View contentRoot;
    private TextView titleView;
    private TextView rateView;
    private TextView descView;
    private ImageView playIcon;
    private View smallMask;
    private View bigMask;
    private View normalMask;
    private View focusView;

    private LayoutRecommendCover data;
    /**
     * Context kept for image loading in bindContent.
     */
    private Context context;

    public RecommendCoverItemView(Context context) {
        this(context, null);
    }

    public RecommendCoverItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCoverItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setFocusable(true);
        // Children larger than the card, such as the masks and focus frame widened in
        // setCardWidth, are not cut off at its bounds.
        setClipChildren(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_cover_item, this);
        coverImage = view.findViewById(R.id.recommend_cover_item_image);
        contentRoot = view.findViewById(R.id.recommend_cover_item_content_root);
        contentBackground = view.findViewById(R.id.recommend_cover_item_content_bg);
        titleView = view.findViewById(R.id.recommend_cover_item_title);
        vipTag = view.findViewById(R.id.recommend_cover_item_tag_vip);
        uniqueTag = view.findViewById(R.id.recommend_cover_item_tag_unique);
        purchasableTag = view.findViewById(R.id.recommend_cover_item_tag_purchasable);
        rateView = view.findViewById(R.id.recommend_cover_item_tag_rate);
        descView = view.findViewById(R.id.recommend_cover_item_desc);
        playIcon = view.findViewById(R.id.recommend_cover_item_play);
        // Searches from this view rather than the inflated root; inflate with this as parent
        // returns this, so both search the same tree.
        smallMask = findViewById(R.id.recommend_cover_item_mask_small);
        bigMask = findViewById(R.id.recommend_cover_item_mask_big);
        focusView = findViewById(R.id.recommend_cover_item_focus);
        normalMask = findViewById(R.id.recommend_cover_item_mask_normal);
        setExpanded(false);
    }

    public void setExpanded(boolean isExpanded) {
        if (isExpanded) {
            // Moves the card to the end of its parent's drawing order, so its expanded content
            // draws over its siblings.
            bringToFront();
            contentRoot.setVisibility(VISIBLE);
            smallMask.setVisibility(GONE);
            bigMask.setVisibility(VISIBLE);
        } else {
            // Collapsing also stops the play animation and title marquee, as setFocusState(false)
            // does.
            playIcon.clearAnimation();
            smallMask.setVisibility(VISIBLE);
            bigMask.setVisibility(GONE);
            contentRoot.setVisibility(GONE);
            titleView.setSelected(false);
        }
    }

    public void setNormalMaskHidden(boolean hidden) {
        normalMask.setVisibility(hidden ? GONE : VISIBLE);
    }

    public LayoutRecommendCover getData() {
        return data;
    }

    public void setData(LayoutRecommendCover data) {
        // Stored even when null, so getData returns null afterwards. The text, images and tags
        // already shown stay as they were.
        this.data = data;
        if (data == null) return;
        bindContent(data.getName(), data.getIntro(), data.getPicUrl(), data.getPosterUrl());
        updateTags(data.isVip(), data.isExclusive(), data.isPurchasable(), data.getScore());
    }

    private void updateTags(boolean isVip, boolean isExclusive, boolean isPurchasable, String score) {
        // Badge priority: purchasable without VIP first, then exclusive, then VIP; e.g.
        // purchasable and VIP both true with exclusive false shows the VIP badge. When no case
        // applies, the badges keep their previous visibility.
        if (isPurchasable && !isVip) {
            uniqueTag.setVisibility(GONE);
            vipTag.setVisibility(GONE);
            purchasableTag.setVisibility(VISIBLE);
        } else if (isExclusive) {
            uniqueTag.setVisibility(VISIBLE);
            vipTag.setVisibility(GONE);
            purchasableTag.setVisibility(GONE);
        } else if (isVip) {
            uniqueTag.setVisibility(GONE);
            vipTag.setVisibility(VISIBLE);
            purchasableTag.setVisibility(GONE);
        }
        // A blank or null score shows "0.0".
        rateView.setText(StringUtils.isBlank(score) ? "0.0" : score);
    }

    private void bindContent(String name, String intro, String url, String bgUrl) {
        titleView.setText(name);
        descView.setText(intro);
        // Only the cover gets a placeholder while loading; the background image has none.
        PlaceholderUtils.getRequestManager(context).load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()))
                .into(coverImage);
        PlaceholderUtils.getRequestManager(context).load(bgUrl).into(contentBackground);
    }

    private void updatePlayAnimation(boolean focusState) {
        if (focusState) {
            titleView.setSelected(true);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.small_to_big);
            playIcon.setAnimation(animation);
        } else {
            playIcon.clearAnimation();
            titleView.setSelected(false);
        }
    }

    public void setCardWidth(int width) {
        // Negative widths are treated as 0.
        if (width <= 0) {
            width = 0;
        }
        int focusMaskWidth = LayoutRadio.rWidthOf(310);
        int cardPadding = LayoutRadio.rWidthOf(20);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentRoot.getLayoutParams();
        contentParams.width = width;
        contentRoot.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams focusMaskParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // With w as the width, the focus frame becomes w plus 310 scaled units and the big mask w
        // plus 310 plus twice 20, that is w + 350 units.
        focusMaskParams.width = (width + focusMaskWidth);
        focusView.setLayoutParams(focusMaskParams);

        RelativeLayout.LayoutParams bigMaskParams = (RelativeLayout.LayoutParams) bigMask.getLayoutParams();
        bigMaskParams.width = (width + focusMaskWidth + cardPadding * 2);
        bigMask.setLayoutParams(bigMaskParams);
    }

    public void setFocusState(boolean focusState) {
        updatePlayAnimation(focusState);
        // The play animation and marquee are updated first; only the focus frame is null-checked.
        if (focusView == null) return;
        focusView.setVisibility(focusState ? VISIBLE : GONE);
    }

}
