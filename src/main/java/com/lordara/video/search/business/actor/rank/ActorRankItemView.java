/*
 * One cell of the actor ranking grid, showing a circular actor photo and a name. The first three
 * positions also show a colored rank label and a badge image. The constructors inflate the item
 * layout into the view itself and bind its child views. bindItem fills them each time the cell is
 * bound to a position.
 */
package com.lordara.video.search.business.actor.rank;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class ActorRankItemView extends TvConstraintLayout {

    @BindView(R.id.actor_rank_item_img)
    ImageView mActorImg;
    @BindView(R.id.actor_rank_item_tag_img)
    ImageView mTagImg;
    @BindView(R.id.actor_rank_item_label_txt)
    TextView mLabelTxt;
    @BindView(R.id.actor_rank_item_title_txt)
    TextView mTitleTxt;

    public ActorRankItemView(Context context) {
        this(context, null);
    }

    public ActorRankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_actor_rank, this);
        ButterKnife.bind(this, this);
    }

    public void bindItem(RequestManager glide,String icon,String title,int position) {
        // A recycled cell may still have an earlier actor's load pending, and clearing it first
        // stops that photo from landing here. When glide is null, the photo is left cleared.
        Glide.with(getContext()).clear(mActorImg);  // 清除该视图上之前的加载
        if (glide != null) {
            glide.asBitmap().load(icon).apply(new RequestOptions().placeholder(PlaceholderUtils.createAnimatedPlaceholder()).centerCrop().transform(new CircleTransform(true))).into(mActorImg);
        }
        mTitleTxt.setText(title);
        // -1 marks a cell with no badge. Only positions 0, 1 and 2 replace it, so every other
        // position falls through to the hide branch.
        int labelColor = -1;
        int tagId = -1;
        Resources resources = getResources();
        switch (position) {
            case 0:
                labelColor = resources.getColor(R.color.actor_rank_label_1);
                tagId = R.drawable.ic_actor_rank_1;
                break;
            case 1:
                labelColor = resources.getColor(R.color.actor_rank_label_2);
                tagId = R.drawable.ic_actor_rank_2;
                break;
            case 2:
                labelColor = resources.getColor(R.color.actor_rank_label_3);
                tagId = R.drawable.ic_actor_rank_3;
                break;
        }
        if (labelColor != -1) {
            mLabelTxt.setVisibility(VISIBLE);
            mLabelTxt.setTextColor(labelColor);
            // The label uses the one-based rank; for example, position 2 shows 3.
            mLabelTxt.setText("第"+(position+1)+"名");
            mTagImg.setVisibility(VISIBLE);
            mTagImg.setImageResource(tagId);
        } else {
            // These are hidden explicitly because a recycled cell may still show the badge from a
            // top-three position.
            mLabelTxt.setVisibility(GONE);
            mTagImg.setVisibility(GONE);
        }
    }
}
