/*
 * Shows a full-screen system alert overlay above other apps in one of two forms: a non-focusable
 * progress view with a ring, a percentage text and an app icon, or a focusable dialog with a
 * message and cancel and sure buttons. show() checks the overlay permission first. If it is
 * missing, show() opens the system settings screen and records the request, so restore() can build
 * the progress view once the permission is granted. Only one content view exists at a time, and
 * createSkipDialog() dismisses whatever is showing before building the dialog. hideDelayed() and
 * restore() detach and re-attach the same view, and each attach starts a short span in which
 * clicks and the back key are ignored, while button presses end in the OverlayCallback given to
 * setCallback().
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.IntentUtils2;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class OverlayWindow {

    private Context context;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private View contentView;

    private CircleGradientProgressView progressView;

    private TextView messageView;

    private ImageView iconView;

    private Button cancelButton;

    private Button sureButton;

    /**
     * Set when show() has sent the user to the overlay permission screen; while it is set,
     * addView() attaches nothing and restore() waits for the permission before building the view.
     */
    private boolean permissionPending;

    /**
     * Length of the input block after each attach, in seconds; with 2, blockUntil lands 2000 ms
     * after the view is added.
     */
    private int timeoutSeconds = 2;

    // Clicks and back presses are ignored until this time.
    private long blockUntil;

    /**
     * True only after hideRunnable has detached the view; the view object is kept so restore() can
     * attach it again.
     */
    private boolean hidden;

    /**
     * Chooses which callback the sure button fires: onConfirm when true, onRetry when false.
     */
    private boolean confirmMode;

    private TextView progressText;
    private TextView progressTextRight;

    /**
     * Uses the application context, so the overlay is not tied to any activity; the parameters
     * describe a translucent window that fills the screen.
     */
    public OverlayWindow() {
        context = MainApplication.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
    }

    public OverlayCallback listener;

    public void setCallback(OverlayCallback listener) {
        this.listener = listener;
    }

    public interface OverlayCallback {

        void onConfirm();

        void onRetry();

        void onCancel();

    }

    public boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    public void show() {
        // A view already exists, attached or hidden, so a second call builds nothing.
        if (contentView != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // Opens the overlay permission screen for this package; FLAG_ACTIVITY_NEW_TASK is
            // required because the activity is started from a non-activity context.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (IntentUtils2.isIntentResolvable(context.getPackageManager(), intent)) {
                context.startActivity(intent);
                permissionPending = true;
            } else {
                AppLog.debug("WindowProgressView", "is not valid intent ! try request permission ");
            }
        } else {
            createProgressView();
            addView(contentView, layoutParams);
        }
    }

    public boolean isShowing() {
        return contentView != null;
    }

    /**
     * Attaches only when the permission is granted and no request is pending, then sets
     * blockUntil; at now = 10000 ms and timeoutSeconds = 2, input is ignored until 12000 ms.
     */
    private void addView(View view, WindowManager.LayoutParams params) {
        if (canDrawOverlays() && !permissionPending) {
            windowManager.addView(view, params);
            if (timeoutSeconds > 0) {
                blockUntil = System.currentTimeMillis() + (timeoutSeconds * 1000);
            }
        }
    }

    /**
     * Undoes hideDelayed(): a hide still waiting out its 300 ms delay is cancelled, and an already
     * hidden view is attached again. If no view exists but the pending permission has since been
     * granted, the progress view is built and attached.
     */
    public void restore() {
        if (contentView != null) {
            try {
                if (!hidden) {
                    contentView.removeCallbacks(hideRunnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hidden) {
                hidden = false;
                addView(contentView, layoutParams);
            }
        } else if (permissionPending && canDrawOverlays()) {
            permissionPending = false;
            createProgressView();
            addView(contentView, layoutParams);
        }
    }

    /**
     * Detaches the view after 300 ms without dropping it; resetting hidden here makes a following
     * restore() cancel the pending hide instead of re-adding the view.
     */
    public void hideDelayed() {
        if (contentView != null) {
            hidden = false;
            contentView.postDelayed(hideRunnable, 300L);
        }
    }

    /**
     * Removes the view from the window and drops the view references, after which isShowing() is
     * false and show() can build a new view; removal errors are logged and ignored.
     */
    public void dismiss() {
        try {
            if (contentView != null) {
                windowManager.removeView(contentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView = null;
        progressView = null;
        messageView = null;
        iconView = null;
        cancelButton = null;
        sureButton = null;
    }

    /**
     * Values above 100 are clamped, so 130 shows as 100; calls do nothing while no progress view
     * is built.
     */
    public void setProgress(int percent) {
        if (percent > 100) {
            percent = 100;
        }
        if (progressView != null && progressText != null) {
            progressView.setProgress(percent);
            progressText.setText(String.valueOf(percent));
        }
    }

    /**
     * Replaces the percentage with free text in a fixed font size and hides the second progress
     * text beside it.
     */
    public void showProgressText(String text) {
        if (progressText != null) {
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(24));
            progressText.setText(text);
            progressTextRight.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the overlay as the button dialog; with confirmMode false, the sure button reports
     * onRetry.
     */
    public void showRetry(String message) {
        createSkipDialog();
        confirmMode = false;
        messageView.setText(message);
        sureButton.setText("重试");
    }

    /**
     * Loads the image through the request manager from PlaceholderUtils, resized to 80 by 80;
     * ignored unless the progress view is built.
     */
    public void loadIcon(String url) {
        if (iconView != null) {
            PlaceholderUtils.getRequestManager(context)
                    .load(url).apply(new RequestOptions().override(80, 80)).into(iconView);
        }
    }

    /**
     * Any current view is dismissed first so only one overlay is attached. Unlike the progress
     * view, these flags leave out FLAG_NOT_FOCUSABLE, so the window can take key events and
     * SkipLayout can handle back.
     */
    private void createSkipDialog() {
        if (contentView != null) {
            dismiss();
        }
        contentView = new SkipLayout(context);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        messageView = (TextView) contentView.findViewById(R.id.tv_text);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        sureButton = (Button) contentView.findViewById(R.id.btn_sure);
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        if (!permissionPending) {
            addView(contentView, layoutParams);
        }
    }

    private class SkipLayout extends TvRelativeLayout {
        SkipLayout(Context context) {
            this(context, null);
        }

        SkipLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        SkipLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            LayoutInflater.from(OverlayWindow.this.context).inflate(R.layout.desgin_window_skipdialog, this);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is always consumed so it never reaches the app below; it closes the dialog,
            // without calling any callback, only after the input block has ended.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isClickEnabled()) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    private boolean isClickEnabled() {
        return System.currentTimeMillis() > blockUntil;
    }

    /**
     * Builds the progress layout but does not attach it; callers follow with addView().
     * FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
     */
    private void createProgressView() {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        contentView = LayoutInflater.from(context).inflate(R.layout.desgin_window_progress, null);
        progressView = (CircleGradientProgressView) contentView.findViewById(R.id.progress);
        iconView = (ImageView) contentView.findViewById(R.id.app_icon);
        progressText = (TextView) contentView.findViewById(R.id.wa_progress_txt);
        progressTextRight = (TextView) contentView.findViewById(R.id.wa_progress_txt_r);
    }

    /**
     * Detaches but keeps contentView and marks it hidden so restore() can re-add it; removal
     * errors are logged.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (contentView != null) {
                hidden = true;
                try {
                    windowManager.removeView(contentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during the input block after an attach are dropped. The overlay is dismissed
            // before the callback runs, so a callback may show a new overlay.
            if (isClickEnabled()) {
                dismiss();
                if (v.getId() == R.id.btn_cancel) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else if (v.getId() == R.id.btn_sure) {
                    if (listener != null) {
                        if (confirmMode) {
                            listener.onConfirm();
                        } else {
                            listener.onRetry();
                        }
                    }
                }
            }
        }
    };
}
