/*
 * A fixed-size checkable menu entry with a check icon, a title and a VIP tag. Its appearance is
 * recomputed on construction, on focus changes and on every real change of the checked state. A
 * registered listener is told about each change, but repeated setChecked calls with the same value
 * are ignored.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class FsMenuItem extends TvConstraintLayout implements Checkable {

    private boolean checked;
    private ImageView icon;
    private TextView titleText;
    private View vipTag;
    /**
     * FsMenuGroup uses this to keep a single checked item across the group.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public FsMenuItem(Context context) {
        this(context, null);
    }

    public FsMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FsMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_fs_menu_item, this);
        icon = (ImageView) findViewById(R.id.cview_fs_menu_item_icon_img);
        titleText = (TextView) findViewById(R.id.cview_fs_menu_item_txt);
        vipTag = findViewById(R.id.cview_fs_menu_item_tag_img);
        updateState();
        setFocusable(true);
        setBackgroundResource(R.drawable.selector_bg_detail_fullscreen_mode_btn);
    }

    public void setText(String text) {
        this.titleText.setText(text);
    }

    public void setIsVip(boolean isVip) {
        this.vipTag.setVisibility(isVip ? VISIBLE : GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change updates state and notifies the listener; toggle goes through this
        // path too.
        if (this.checked != checked) {
            this.checked = checked;
            // The title's activated state mirrors checked, so selectors on the title can follow
            // it.
            titleText.setActivated(checked);
            updateState();
            if (checkedChangeListener != null) {
                // The listener runs after the fields and visuals are updated, so it sees the new
                // state. The listener may itself call setChecked on this item.
                checkedChangeListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * Checked and unfocused shows the normal check icon with blue text. Checked and focused shows
     * the focused icon with white text. Unchecked hides the icon and uses white text.
     */
    private void updateState() {
        if (isChecked()) {
            icon.setVisibility(VISIBLE);
            if (!isFocused()) {
                icon.setImageResource(R.drawable.ic_detail_fs_menu_item_checked);
                titleText.setTextColor(0xff18a1ff);
            } else {
                icon.setImageResource(R.drawable.ic_detail_fs_menu_item_checked_focused);
                titleText.setTextColor(Color.WHITE);
            }
        } else {
            icon.setVisibility(GONE);
            titleText.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are forced to exactly rWidthOf(256) by rHeightOf(88), ignoring the
        // parent's specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(LayoutRadio.rWidthOf(256), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(88), MeasureSpec.EXACTLY));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(FsMenuItem item, boolean checked);

    }

}
