/*
 * An overlay for the player that shows an ad tip: a right-aligned box with a background image and
 * a bold yellow hint text. In fullscreen it adds a wider line showing the total ad time watched.
 * setDimension must run first to build the views for the chosen mode, and setGlide then starts the
 * image load. The image URLs come from three static fields, which are filled by a chain of
 * requests started at fetchFullscreenBackground. Message 200 refreshes the ad-time line every 3
 * seconds, and stopPolling cancels it and returns the fullscreen views to their starting state.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.AdTimeManager;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.lang.ref.WeakReference;

public class AdTipView extends MediaPlayerFrameLayout {

    private ImageView adImage;

    private TextView tipText;

    /**
     * Set by setGlide; loadBackground does nothing while this is null.
     */
    private com.bumptech.glide.RequestManager glideManager;

    private String programName;

    private TvFrameLayout container;
    /**
     * Read by resetViews and loadBackground to pick the mode that setDimension last built.
     */
    private boolean fullscreen;

    /**
     * When true, loadBackground uses the recommend image and leaves the hint text hidden; a change
     * takes effect only on the next load.
     */
    private boolean recommend = false;

    public AdTipView(@NonNull Context context) {
        this(context, null);
    }

    public AdTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the whole child tree for the given mode, so it can be called again when switching
     * between window and fullscreen.
     */
    public void setDimension(boolean fullscreen) {
        // This runs before fullscreen is updated, so resetViews sees the previous mode. On the
        // first call fullscreen is still false, so resetViews returns before touching views that
        // do not exist yet.
        stopPolling();
        removeAllViews();
        this.fullscreen = fullscreen;
        int hintViewWidth;
        int hintViewHeight;
        int hintViewTextSize;
        int hintViewMarginEnd;
        // Fullscreen uses a 650x70 box, 32 px text and a 20 px end margin, while window mode uses
        // 330x54, 24 px and 12 px. Only fullscreen gets the ad-time line.
        if (fullscreen) {
            hintViewWidth = 650;
            hintViewHeight = 70;
            hintViewTextSize = 32;
            hintViewMarginEnd = 20;

            tipText = new TextView(getContext());
            tipText.setId(generateViewId());
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            tipText.setTextColor(Color.WHITE);
            tipText.setBackgroundResource(R.drawable.bg_ad_grand_total_text);
            tipText.setGravity(Gravity.CENTER_VERTICAL);
            tipText.setPadding(85, 0, 10, 0);
            tipText.setSingleLine(true);
            tipText.setLines(1);
            updateTipText();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 70);
            addView(tipText, params);
            // The ad-time line starts hidden, and resetViews puts it back to hidden.
            tipText.setVisibility(INVISIBLE);
        } else {
            hintViewWidth = 330;
            hintViewHeight = 54;
            hintViewTextSize = 24;
            hintViewMarginEnd = 12;
        }

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(hintViewWidth, hintViewHeight);
        container = new TvFrameLayout(getContext());
        containerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(container, containerParams);

        FrameLayout.LayoutParams adImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        adImage = new ImageView(getContext());
        container.addView(adImage, adImageParams);

        // A new hint text is created on each call and placed inside the container, right-aligned
        // with the mode's end margin.
        hintView = new TextView(getContext());
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintViewTextSize);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        hintView.setTextColor(0xffffBD00);
        FrameLayout.LayoutParams hintViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        hintViewLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        hintViewLp.setMargins(0, 0, hintViewMarginEnd, 0);
        container.addView(hintView, hintViewLp);
    }

    /**
     * A Glide listener that shows the text when the image loads and hides it when the load fails.
     * It holds only a weak reference, so a pending request does not keep the text view alive.
     * Returning false lets Glide go on to update the target as usual.
     */
    private static class TextVisibilityListener implements com.bumptech.glide.request.RequestListener<Drawable> {

        private WeakReference<TextView> viewRef;

        TextVisibilityListener(TextView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                         com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
            if (viewRef.get() != null) {
                viewRef.get().setVisibility(INVISIBLE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model,
                         com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (viewRef.get() != null) {
                viewRef.get().setVisibility(VISIBLE);
            }
            return false;
        }
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        // Each 200 message refreshes the line and then queues the next one 3000 ms later, so the
        // loop runs until stopPolling removes the pending 200 messages.
        if (msg.what == 200) {
            refreshTipText();
            handler.sendEmptyMessageDelayed(200, 3000);
        }
    }

    private void updateTipText() {
        if (tipText == null) {
            return;
        }
        String total = AdTimeManager.getInstance().getFormattedTime();
        String text = "累计看广告" + total + "分钟,右键开会员去广告";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The colour span covers only the time part. For example, if total is "12", five
        // characters come before it, so start is 5 and end is 7.
        int start = text.indexOf(total);
        int end = start + total.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFBD00")),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(builder);
    }

    private void refreshTipText() {
        if (tipText == null || container == null) {
            return;
        }
        // The text is only updated while the box is visible.
        if (container.getVisibility() == VISIBLE) {
            updateTipText();
        }
    }

    private void resetViews() {
        // Window mode has no ad-time line, so there is nothing to reset.
        if (!fullscreen) {
            return;
        }
        // Animations are detached before the visibilities are set, so the box ends up shown and
        // the ad-time line hidden.
        container.setAnimation(null);
        tipText.setAnimation(null);
        container.setVisibility(VISIBLE);
        tipText.setVisibility(INVISIBLE);
    }

    public void setGlide(com.bumptech.glide.RequestManager manager) {
        if (adImage == null) {
            // Throws when called before setDimension, because the image view only exists after it.
            throw new IllegalStateException("先调用#setDimension");
        }
        this.glideManager = manager;
        loadBackground();
    }

    public void setProgramName(String name) {
        this.programName = name;
    }

    private void loadBackground() {
        if (glideManager == null || adImage == null) {
            return;
        }
        // The hint stays hidden until the image listener shows it; in recommend mode nothing shows
        // it again.
        hintView.setVisibility(INVISIBLE);
        if (recommend) {
            glideManager.load(recommendBackgroundUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                    .into(adImage);
        } else if (fullscreen) {
            glideManager.load(fullscreenBackgroundUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                    .listener(new TextVisibilityListener(hintView))
                    .into(adImage);
        } else {
            glideManager.load(windowBackgroundUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                    .listener(new TextVisibilityListener(hintView))
                    .into(adImage);
        }
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    private static String fullscreenBackgroundUrl;
    private static String windowBackgroundUrl;
    private static String recommendBackgroundUrl;

    @Override
    public void stopPolling() {
        super.stopPolling();
        handler.removeMessages(200);
        resetViews();
    }

    /**
     * Starts a chain of three requests, for fullscreen, then window, then recommend, each storing
     * its URL in a static field shared by every instance. A fullscreen error still moves on to the
     * window request. The window step has only a success handler, so the recommend image is
     * requested only after the window request succeeds. loadBackground uses whatever URL the field
     * holds at the moment it runs.
     */
    public static void fetchFullscreenBackground() {
        BackgroundReq.ofAdTipFullscreen()
                .execute(new SimpleHttpObserver() {

                    @Override
                    public void onHttpSuccess(String tag, Object model) {
                        fullscreenBackgroundUrl = ((BackgroundResp) model).getBackgroundUrl();
                        fetchWindowBackground();
                    }

                    @Override
                    public void onHttpError(String tag, int errorCode, HttpError error) {
                        super.onHttpError(tag, errorCode, error);
                        fetchWindowBackground();
                    }
                }, BackgroundResp.class);
    }

    private static void fetchWindowBackground() {
        BackgroundReq.ofAdTipWindow()
                .execute(new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String tag, Object model) {
                        windowBackgroundUrl = ((BackgroundResp) model).getBackgroundUrl();
                        fetchRecommendBackground();
                    }
                }, BackgroundResp.class);
    }

    private static void fetchRecommendBackground() {
        BackgroundReq.ofRecommendAdTip()
                .execute(new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String tag, Object model) {
                        recommendBackgroundUrl = ((BackgroundResp) model).getBackgroundUrl();
                    }
                }, BackgroundResp.class);
    }
}
