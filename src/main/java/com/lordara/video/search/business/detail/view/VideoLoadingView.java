/*
 * Overlay for the video area that switches between a text state with a sweeping point on a line, a
 * single large text, and an error state with an image and tip, all drawn from one inflated layout.
 * Each show method first hides the shared children with hideAll, turns on the ones its state
 * needs, then calls updateAnimations and makes the overlay visible. updateAnimations starts the
 * point sweep and the buffering spinner only while their views are actually shown, and cancels and
 * resets them otherwise. It also runs on visibility change and attach, and both animators are
 * cancelled on detach. copyStateFrom mirrors another instance's state, and setIsBigText switches
 * sizes between two presets.
 */
package com.lordara.video.search.business.detail.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.ViewBox;

public class VideoLoadingView extends TvConstraintLayout {


    /**
     * Computed once when the class is first loaded; the sweep runs from 62 design units left of
     * the point's position to 512 to its right.
     */
    private static final int pointStartOffset = LayoutRadio.rWidthOf(62);
    private static final int pointEndOffset = LayoutRadio.rWidthOf(512);

    /**
     * Text sizes for the single text in big and small mode, also fixed at class load.
     */
    private static final int bigTextSize = LayoutRadio.rTextSizeOf(68);
    private static final int smallTextSize = LayoutRadio.rTextSizeOf(36);

    private ValueAnimator pointAnimator;
    private ValueAnimator rotateAnimator;

    private View bgView;
    private View lineSpanView;
    private View pointView;
    private TextView contentText;
    private ImageView errorImageView;
    private ImageView errorTipView;

    private TextView singleTextView;
    private TextView warningTextView;

    private ImageView bufferingImageView;
    private TextView bufferingTextView;

    /**
     * Groups the spinner image and its label so both change visibility together.
     */
    private ViewBox bufferingGroup;


    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_detail_video_loading, this);

        bgView = findViewById(R.id.cview_video_loading_bg);
        lineSpanView = findViewById(R.id.cview_video_loading_line_span);
        pointView = findViewById(R.id.cview_video_loading_point);
        contentText = findViewById(R.id.cview_video_loading_txt);
        errorTipView = findViewById(R.id.cview_video_error_tip);
        errorImageView = findViewById(R.id.cview_video_loading_error_img);

        singleTextView = findViewById(R.id.cview_video_single_txt);

        warningTextView = findViewById(R.id.cview_video_warning_txt);

        bufferingImageView = findViewById(R.id.cview_video_buffering_img);
        bufferingTextView = findViewById(R.id.cview_video_buffering_txt);
        bufferingGroup = new ViewBox(new View[]{bufferingImageView, bufferingTextView});

        initAnimators();
        // Syncs the animators with the initial visibility of the inflated children.
        updateAnimations();
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // Repeats without end, so the sweep restarts from the left every 1300 ms until cancelled.
        pointAnimator = ObjectAnimator.ofFloat(pointView, "translationX", -pointStartOffset, pointEndOffset);
        pointAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pointAnimator.setDuration(1300);
        pointAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // A full turn every 900 ms at constant speed; the linear interpolator avoids a slowdown at
        // each wrap.
        rotateAnimator = ObjectAnimator.ofFloat(bufferingImageView, "rotation", 0, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(900);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Visibility changes while the view has no parent are ignored; the animators are synced
        // again in onAttachedToWindow.
        if (getParent() == null) {
            return;
        }

        updateAnimations();
    }

    public void setIsBigText(boolean isBig) {
        // The presets are design values scaled by LayoutRadio; the error tip keeps 660 by 59 in
        // both modes and only its background changes, and the line span is scaled 2.05 times in
        // big mode.
        singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isBig ? bigTextSize : smallTextSize);
        if (isBig) {
            bufferingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(26f));
            // Both buffering image dimensions use rWidthOf, so the spinner stays square: 121 in
            // big mode, 90 in small.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bufferingImageView.getLayoutParams();
            lp.width = LayoutRadio.rWidthOf(121);
            lp.height = LayoutRadio.rWidthOf(121);

            singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(48f));

            lp = (ConstraintLayout.LayoutParams) errorTipView.getLayoutParams();
            lp.width = LayoutRadio.rWidthOf(660);
            lp.height = LayoutRadio.rWidthOf(59);
            errorTipView.setLayoutParams(lp);
            errorTipView.setBackgroundResource(R.drawable.video_loading_error_tip_big);

            lineSpanView.setScaleX(2.05f);
            lineSpanView.setScaleY(2.05f);
        } else {
            bufferingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(20f));
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bufferingImageView.getLayoutParams();
            lp.width = LayoutRadio.rWidthOf(90);
            lp.height = LayoutRadio.rWidthOf(90);

            singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(38f));

            lp = (ConstraintLayout.LayoutParams) errorTipView.getLayoutParams();
            lp.width = LayoutRadio.rWidthOf(660);
            lp.height = LayoutRadio.rWidthOf(59);
            errorTipView.setLayoutParams(lp);
            errorTipView.setBackgroundResource(R.drawable.video_loading_error_tip_small);

            lineSpanView.setScaleX(1);
            lineSpanView.setScaleY(1);
        }
    }

    public void showCopyOf(VideoLoadingView source) {
        // Copies state first so the animators are synced before the view becomes visible;
        // setVisibility then fires onVisibilityChanged, which syncs them again with this view
        // shown.
        copyStateFrom(source);
        setVisibility(VISIBLE);
    }

    public void copyStateFrom(VideoLoadingView source) {
        bgView.setVisibility(source.bgView.getVisibility());
        lineSpanView.setVisibility(source.lineSpanView.getVisibility());

        contentText.setText(source.contentText.getText());
        contentText.setVisibility(source.contentText.getVisibility());

        errorImageView.setVisibility(source.errorImageView.getVisibility());
        errorImageView.setImageDrawable(source.errorImageView.getDrawable());

        singleTextView.setText(source.singleTextView.getText());
        singleTextView.setVisibility(source.singleTextView.getVisibility());

        // The buffering label follows the source's image visibility, since the group moves both
        // together.
        bufferingGroup.setVisibility(source.bufferingImageView.getVisibility());

        errorTipView.setVisibility(source.errorTipView.getVisibility());

        // Starts or stops this instance's animators to match the copied visibility; the source's
        // animator state itself is not copied.
        updateAnimations();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showText(String text) {
        hideAll();
        bgView.setVisibility(VISIBLE);
        lineSpanView.setVisibility(VISIBLE);
        contentText.setText(text);
        contentText.setVisibility(VISIBLE);
        errorTipView.setVisibility(GONE);
        updateAnimations();
        // If the overlay was hidden, the updateAnimations call above sees pointView as not shown
        // and leaves the sweep stopped; making it visible triggers onVisibilityChanged, which runs
        // updateAnimations again and starts it.
        setVisibility(VISIBLE);
    }

    public void showSingleText(String text) {
        hideAll();
        bgView.setVisibility(VISIBLE);
        singleTextView.setText(text);
        // Only the background and the single text are turned on here, so the line span stays
        // hidden.
        singleTextView.setVisibility(VISIBLE);
        updateAnimations();
        setVisibility(VISIBLE);
    }

    public void showLoadError() {
        showError("加载失败", R.drawable.ic_detail_video_loading_error);
    }

    public String getContentText() {
        // Returns the current text even when contentText is hidden.
        return contentText.getText().toString();
    }


    private void showError(String errorTip, int drawableId) {
        hideAll();
        bgView.setVisibility(VISIBLE);
        errorImageView.setVisibility(VISIBLE);
        contentText.setText(errorTip);
        contentText.setVisibility(VISIBLE);
        errorTipView.setVisibility(VISIBLE);
        errorImageView.setImageResource(drawableId);
        updateAnimations();
        setVisibility(VISIBLE);
    }

    private void hideAll() {
        // The background view is left as it is; every show method turns it on itself.
        warningTextView.setVisibility(GONE);
        singleTextView.setVisibility(GONE);
        lineSpanView.setVisibility(GONE);
        bufferingGroup.setVisibility(GONE);
        errorImageView.setVisibility(GONE);
        contentText.setVisibility(GONE);
        errorTipView.setVisibility(GONE);
    }

    private void updateAnimations() {
        // isShown requires this view and all its ancestors to be visible, so a hidden overlay or
        // parent stops the sweep; the isStarted check keeps a running animation from jumping back
        // to its start.
        if (pointView.isShown()) {
            if (!pointAnimator.isStarted())
                pointAnimator.start();
        } else {
            pointAnimator.cancel();
            // Resetting the offset leaves the point at its layout position rather than mid-sweep.
            pointView.setTranslationX(0);
        }


        if (bufferingImageView.isShown()) {
            if (!rotateAnimator.isStarted())
                rotateAnimator.start();
        } else {
            rotateAnimator.cancel();
            bufferingImageView.setRotation(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both animators repeat without end, so they are cancelled here to stop updating a
        // detached view.
        if (rotateAnimator.isStarted() || rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        if (pointAnimator.isStarted() || pointAnimator.isRunning()) {
            pointAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
