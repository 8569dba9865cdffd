/*
 * A single prize cell of the lottery wheel. It inflates a vertical layout holding a prize image
 * and a name, and loads the image through the caller's Glide RequestManager. It marks selection
 * through the image's activated state.
 */
package com.lordara.video.search.business.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class LotteryItemView extends TvLinearLayout {

    @BindView(R.id.prize_img)
    ImageView mPrizeImgView;
    @BindView(R.id.prize_name)
    TextView mPrizeNameView;

    public LotteryItemView(Context context) {
        super(context);
    }

    public LotteryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates into this view itself, then binds the image and name fields, so those fields exist
     * only after this runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cview_lottery_item, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_lottery_item_selector);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void loadPrizeImage(RequestManager requestManager, String url) {
        // An empty or null url leaves the image view as it was and only logs.
        if (TextUtils.isEmpty(url)) {
            AppLog.debug("LotteryItemView", "奖品图片url为空");
            return;
        }
        //加载图片
        requestManager.load(url).into(mPrizeImgView);
    }

    public void setName(String name) {
        mPrizeNameView.setText(name);
    }

    /**
     * Only the image is activated here. The item's own activated state, which LotteryView toggles
     * directly, is separate.
     */
    public void setFocus(boolean focus) {
        this.mPrizeImgView.setActivated(focus);
    }

}
