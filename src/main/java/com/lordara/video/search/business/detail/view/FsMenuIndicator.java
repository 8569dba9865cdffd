/*
 * Draws a focusable tab label with a name, an underline and a 4K badge. The text colour and the
 * underline depend on focus, activation and whether the indicator's group is selected.
 * updateAppearance recomputes both on construction, on activation and focus changes, and when the
 * group flag changes.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class FsMenuIndicator extends TvFrameLayout {

    private TextView nameText;
    private View line;
    private View tag4k;

    /**
     * Whether the indicator belongs to the selected group. It is set through setIsInSelectedGroup
     * and is separate from View.isSelected().
     */
    private boolean selected;

    public FsMenuIndicator(@NonNull Context context) {
        this(context, null);
    }

    public FsMenuIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FsMenuIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fs_menu_indicator, this);
        nameText = (TextView) view.findViewById(R.id.layout_fs_menu_indicator_name);
        line = view.findViewById(R.id.layout_fs_menu_indicator_line);
        tag4k = view.findViewById(R.id.layout_fs_menu_indicator_4k);
        updateAppearance();
    }

    public void set4kStatus(boolean show) {
        if (show)
            tag4k.setVisibility(View.VISIBLE);
        else
            tag4k.setVisibility(View.GONE);
    }

    public void setText(String text) {
        nameText.setText(text);
    }

    public void setIsInSelectedGroup(boolean is) {
        // Redraws only when the flag actually changes.
        if (selected != is) {
            selected = is;
            updateAppearance();
        }
    }


    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
        updateAppearance();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateAppearance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly LayoutRadio.rHeightOf(80). The width still follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LayoutRadio.rHeightOf(80), MeasureSpec.EXACTLY));
    }

    private void updateAppearance() {
        // Focused or in the selected group gives opaque white, activated alone gives blue
        // 0xff18a1ff, and otherwise the text is white at 0x80 alpha, about 50%.
        if (isFocused() || selected) {
            nameText.setTextColor(0xffffffff);
        } else {
            if (isActivated())
                nameText.setTextColor(0xff18a1ff);
            else
                nameText.setTextColor(0x80ffffff);
        }
        // The underline marks an activated tab only while it is not focused. It uses INVISIBLE so
        // the tab keeps its layout space.
        if (isActivated() && !isFocused())
            line.setVisibility(VISIBLE);
        else
            line.setVisibility(INVISIBLE);
    }

}
