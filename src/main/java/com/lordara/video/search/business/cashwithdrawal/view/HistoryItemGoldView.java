/*
 * A focusable tile showing gold earned and an image: init inflates and binds the layout, and
 * setGoldInfo fills the text and starts loading the image from url.
 */
package com.lordara.video.search.business.cashwithdrawal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class HistoryItemGoldView extends TvConstraintLayout {

    @BindView(R.id.item_history_gold_image)
    ImageView mImageView;
    @BindView(R.id.item_history_gold_text)
    TextView mTextView;

    public HistoryItemGoldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.item_history_gold_view, this);
        ButterKnife.bind(this);
    }

    public void setGoldInfo(int gold, String url) {
        // The int is formatted through %s, so 30 shows as "已得 30 金币".
        mTextView.setText(String.format("已得 %s 金币", gold));
        // Image loading is handed to the request manager that PlaceholderUtils returns for this
        // view's context.
        PlaceholderUtils.getRequestManager(getContext()).load(url).into(mImageView);
    }
}
