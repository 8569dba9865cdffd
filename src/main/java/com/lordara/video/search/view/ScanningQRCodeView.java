/*
 * An overlay that repeatedly slides a scan-line image downward over its area. startScanning
 * restarts the animator and shows the view; stopScanning cancels it and hides the view, which
 * starts hidden.
 */
package com.lordara.video.search.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class ScanningQRCodeView extends TvRelativeLayout {

    private ImageView scanImage;
    private ObjectAnimator scanAnimator;

    public ScanningQRCodeView(Context context) {
        super(context);
        initView(context);
    }

    public ScanningQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanningQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scanning_qr_code, this);
        scanImage = view.findViewById(R.id.layout_scanning_qr_code_image);
        // translationY runs from -150 to 590 multiplied by LayoutRadio.getRadioAverage(); only the
        // end value is scaled.
        scanAnimator = ObjectAnimator.ofFloat(scanImage, "translationY", -150f, 590f * LayoutRadio.getRadioAverage());
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each 3000 ms pass jumps back to the start instead of reversing, repeating without end.
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        setVisibility(INVISIBLE);
    }

    public void startScanning() {
        // Cancelling first makes a repeated call restart from the top rather than continue
        // mid-pass.
        stopScanning();
        scanAnimator.start();
        setVisibility(VISIBLE);
    }

    public void stopScanning() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // INVISIBLE keeps the view's space in layout, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
