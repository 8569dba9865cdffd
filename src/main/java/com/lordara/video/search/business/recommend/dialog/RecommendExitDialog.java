/*
 * Shows a dialog fragment with pay and exit buttons, up to three promotional images loaded from
 * URLs, and a tip image. A text switcher cycles through fixed tip texts on a timer. The caller
 * must set the image URLs, the tip drawable or URL, and the listener before the view is created,
 * because onViewCreated reads them only once. The switcher timer runs on the fragment's own
 * Handler from onViewCreated until onDestroyView removes it. Either button reports the click,
 * tells the listener whether exit was chosen, and dismisses the dialog.
 */
package com.lordara.video.search.business.recommend.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.util.List;

public class RecommendExitDialog extends BaseTranslucentDialogFragment implements View.OnClickListener {

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView centralImage;
    private Button exitButton;

    private List<String> imageUrls;
    private Context context;
    private TextSwitcher tipSwitcher;

    /**
     * Texts shown in turn by tipSwitcher; switchTask wraps its index with the array length, so
     * entries can be added or removed freely.
     */
    public static final String[] tipTexts = {
            "全场VIP影片免费看",
            "所有视频免广告",
            "尊享4K超清",
            "付费影片5折"
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where switchTask runs and touches the views.
     */
    private Handler handler = new Handler();
    private int tipIndex = 0;
    private String tipUrl;
    private Drawable tipDrawable;

    // Cycles through the tip texts every 8 seconds
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Pre-increment, then modulo: starting from 0, the first run shows index 1, and after
            // index 3 the value wraps to 0 because 4 % 4 is 0.
            tipIndex = ++tipIndex % tipTexts.length;
            tipSwitcher.setText(tipTexts[tipIndex]);
            // The task reschedules itself, so the cycle only stops when onDestroyView removes it
            // from the handler.
            handler.postDelayed(switchTask, 8000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recommend_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = view.getContext();

        Button payButton = view.findViewById(R.id.dialog_recommend_pay);
        exitButton = view.findViewById(R.id.dialog_recommend_exit);
        leftImage = view.findViewById(R.id.dialog_recommend_left);
        rightImage = view.findViewById(R.id.dialog_recommend_right);
        centralImage = view.findViewById(R.id.dialog_recommend_central);
        ImageView tipImage = view.findViewById(R.id.dialog_recommend_tip);
        tipSwitcher = view.findViewById(R.id.dialog_recommend_switcher);
        // A TextSwitcher needs a factory before setText is called; it builds the two TextViews it
        // alternates between.
        tipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(30.0F));
                textView.setTextColor(Color.parseColor("#FFFFBD00"));
                return textView;
            }
        });
        // Posted rather than run directly, so the first text change happens on the next looper
        // pass after the view is set up.
        handler.post(switchTask);

        payButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Fewer than three URLs loads no images at all; any URLs beyond the third are ignored. The
        // order is left, central, right.
        if (imageUrls != null && imageUrls.size() >= 3) {
            loadImages(imageUrls.get(0), imageUrls.get(1), imageUrls.get(2));
        }
        // A drawable set directly takes precedence over tipUrl; with neither set, the tip image is
        // left as it is in the layout.
        if (tipDrawable != null) {
            tipImage.setBackground(tipDrawable);
        } else if (!TextUtils.isEmpty(tipUrl)) {
            PlaceholderUtils.getRequestManager(context).load(tipUrl).into(tipImage);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the self-rescheduling tip loop so it does not keep updating tipSwitcher after the
        // view is gone.
        handler.removeCallbacks(switchTask);
        super.onDestroyView();
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Starts three independent loads; each target sets its own image and makes it visible only
     * when its resource arrives, so the images can appear in any order.
     */
    private void loadImages(String leftUrl, String centralUrl, String rightUrl) {
        PlaceholderUtils.getRequestManager(context).load(leftUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                // getCurrent returns the frame a container drawable is showing at this moment, for
                // example the current state of a state-list drawable.
                leftImage.setImageDrawable(drawable.getCurrent());
                leftImage.setVisibility(View.VISIBLE);
            }
        });
        PlaceholderUtils.getRequestManager(context).load(centralUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                centralImage.setImageDrawable(drawable.getCurrent());
                centralImage.setVisibility(View.VISIBLE);
            }
        });
        PlaceholderUtils.getRequestManager(context).load(rightUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                rightImage.setImageDrawable(drawable.getCurrent());
                rightImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The exposure event is reported after the fragment transaction is requested, once per call to
     * show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DplusEvents.reportPreviewExitDialogExposure();
    }

    @Override
    public void onClick(View v) {
        // True only for the exit button; the pay button sends false to the listener.
        boolean exited = v.getId() == exitButton.getId();
        // Both buttons registered with this listener are Buttons, so the cast holds, and their
        // visible text is what gets reported.
        String text = ((Button) v).getText().toString();
        DplusEvents.reportPreviewExitDialogClick(text);
        if (listener != null) {
            listener.onExit(exited);
        }
        dismiss();
    }

    private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public void setTipDrawable(Drawable tipDrawable) {
        this.tipDrawable = tipDrawable;
    }

    /**
     * Receives true when the user chose exit and false when the user chose pay.
     */
    public interface ExitListener {
        void onExit(boolean exit);
    }
}
