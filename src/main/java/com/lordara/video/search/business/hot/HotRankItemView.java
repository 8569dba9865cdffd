/*
 * Video cell that adds a rank badge in the top-left corner over NormalVideoItemView's content.
 * bind sets the normal data first and then chooses the badge from the ranking.
 */
package com.lordara.video.search.business.hot;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.view.video.item.NormalVideoItemView;

public class HotRankItemView extends NormalVideoItemView {

    ImageView rankImage;

    public HotRankItemView(Context context) {
        this(context, null);
    }

    public HotRankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rankImage = new ImageView(context);
        // The badge is 66 by 52, pinned to the parent's top-left corner with a left margin of 10.
        final ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(66, 52);
        // 0 is the parent id
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        lp.setMargins(10, 0, 0, 0);
        // Added after the base content is built, so it is the later child and draws above that
        // content.
        addView(rankImage, lp);
    }

    public void bind(RequestManager requestManager, String thumb, String title, String subTitle,
     boolean isVip, boolean isExclusive, boolean isPurchasable, int ranking) {
        super.setData(requestManager, thumb, title, subTitle, isVip, isExclusive, isPurchasable);
        setRanking(ranking);
    }

    private void setRanking(int ranking) {
        int imgResId;
        // The ranking is zero-based: 0, 1 and 2 map to the top1 to top3 badges, and any other
        // value, such as 3, gets -1.
        switch (ranking) {
            case 0:
                imgResId = R.drawable.ic_hot_top1;
                break;
            case 1:
                imgResId = R.drawable.ic_hot_top2;
                break;
            case 2:
                imgResId = R.drawable.ic_hot_top3;
                break;
            default:
                imgResId = -1;
        }
        if (imgResId != -1) {
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageResource(imgResId);
        } else {
            // The badge must be hidden explicitly because a recycled cell may still show one from
            // an earlier position.
            rankImage.setVisibility(View.GONE);
        }
    }
}
