/*
 * A focusable label that inflates a layout holding an icon and a text, and shows the icon only
 * while the view is activated. Callers set the text and toggle activation to mark the chosen
 * label.
 */
package com.lordara.video.search.business.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class LabelView extends TvConstraintLayout {

    private TextView labelText;
    private ImageView iconView;

    public LabelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Made focusable so D-pad navigation can land on the label itself.
        setFocusable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_label_view, this);
        iconView = (ImageView) rootView.findViewById(R.id.item_label_view_icon);
        labelText = (TextView) rootView.findViewById(R.id.item_label_view_text);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // GONE rather than INVISIBLE, so an inactive label gives up the icon's space in the
        // layout.
        iconView.setVisibility(activated ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

    }

    public void setText(String text) {
        labelText.setText(text);
    }
}
