/*
 * Builds a full-screen translucent dialog in code, with no layout resource, that shows one
 * fixed-size image centred on an opaque dark background.
 */
package com.lordara.video.search.business.recommend.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class NoContentDialog extends TranslucentDialog {
    public NoContentDialog(Context context) {
        super(context);

        RelativeLayout linearLayout = new RelativeLayout(context);
        linearLayout.setBackgroundColor(Color.parseColor("#FF1D1D1E"));
        // -1 is MATCH_PARENT for both width and height, so the dark background fills the whole
        // dialog.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_recommend_no_content);
        // The image size is given in raw pixels and is not scaled by LayoutRadio, unlike sizes
        // elsewhere in the package.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(373, 269);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.addView(imageView, layoutParams);

        setContentView(linearLayout);
    }
}
