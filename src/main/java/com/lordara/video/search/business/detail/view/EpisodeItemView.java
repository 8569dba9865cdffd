/*
 * A square, focusable episode tile inflated from a layout holding a number, a tag image and an
 * animated "playing" GIF. updateEpisode fills the number and picks at most one tag. Focus swaps
 * the background between translucent white and solid blue, and reloads a matching GIF variant. The
 * activated state only controls whether the GIF is shown. onMeasure forces the size regardless of
 * the parent.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class EpisodeItemView extends TvFrameLayout {
    private TextView numberText;
    private View tagView;
    private ImageView playIcon;

    public EpisodeItemView(Context context) {
        this(context, null);
    }

    public EpisodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_detail_episode_item, this);

        numberText = findViewById(R.id.cview_episode_txt);

        tagView = findViewById(R.id.cview_episode_tag_img);

        playIcon = findViewById(R.id.cview_episode_play);
        // The GIF is loaded once here, but it stays hidden until setActivated(true) makes playIcon
        // visible.
        PlaceholderUtils.getRequestManager(getContext()).asGif()
                .load(Integer.valueOf(R.raw.video_playing_effect))
                .into(playIcon);

        setFocusable(true);
        // ARGB with alpha 0x19 (25 of 255) gives a faint white; onFocusChanged restores this same
        // value when focus is lost.
        setBackgroundColor(0x19FFFFFF);
    }

    public void setTextColor(int colorResId) {
        numberText.setTextColor(getResources().getColorStateList(colorResId));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are both exactly floor(ratio × 100), ignoring the parent's specs; a
        // ratio of 1.5 gives a 150 × 150 tile.
        int size = (int) Math.floor(LayoutRadio.getRadioWidth() * 100F);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Each focus change loads the GIF variant matching the new background into playIcon: white
        // on blue when focused, the normal one otherwise.
        if (gainFocus) {
            setBackgroundColor(0xFF0787FD);
            PlaceholderUtils.getRequestManager(getContext()).asGif()
                    .load(Integer.valueOf(R.raw.video_playing_effect_white))
                    .into(playIcon);
        } else {
            setBackgroundColor(0x19FFFFFF);
            PlaceholderUtils.getRequestManager(getContext()).asGif()
                    .load(Integer.valueOf(R.raw.video_playing_effect))
                    .into(playIcon);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // GONE rather than INVISIBLE, so a tile that is not current takes no space for the icon.
        playIcon.setVisibility(activated ? View.VISIBLE : View.GONE);
    }

    public void updateEpisode(int episodeNumber, boolean vip, boolean preview, boolean purchasable) {
        numberText.setText(String.valueOf(episodeNumber));

        tagView.setVisibility(vip || preview ? VISIBLE : GONE);
        // Branch order sets precedence: vip, then purchasable, then preview. Each branch sets
        // visibility itself, so the final state comes from here. For example, vip=false,
        // preview=true, purchasable=true shows the purchase tag.
        if (vip) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.drawable.img_detail_episode_vip_tag);
        } else if (purchasable) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.drawable.img_detail_episode_purchase_tag);
        } else if (preview) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.drawable.img_detail_episode_preview_tag);
        } else {
            tagView.setVisibility(View.GONE);
        }

    }
}
