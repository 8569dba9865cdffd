/*
 * A dialog base that routes every setContentView call into a private FrameLayout, which paints a
 * rounded rectangle behind its children. Color and corner radius are set on that container. The
 * window is stretched to full size while the container wraps its content, starting with color
 * #F1F1F1 and an 8 dp radius.
 */
package com.lordara.base.version.widget.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lordara.base.R;

public class Dialog extends android.app.Dialog {

    private DialogFrameLayout mContainer;

    public Dialog(Context context) {
        this(context, R.style.Dialog);
    }

    public Dialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        mContainer = new DialogFrameLayout(getContext());
        mContainer.setBackgroundColor(Color.parseColor("#F1F1F1"));
        // Calls super so this single call makes the container the window content; the overrides
        // below add into it instead of replacing it.
        super.setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackgroundColor(int color) {
        mContainer.setBackgroundColor(color);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(layoutResID, mContainer);
    }

    @Override
    public void setContentView(View view) {
        mContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContainer.addView(view, params);
    }

    public void setCornerRadius(int radius) {
        mContainer.setCornerRadius(radius);
    }


    private class DialogFrameLayout extends FrameLayout {
        /**
         * Inner padding as a fraction of the corner radius.
         */
        private static final float PADDING_INNER_PERCENT = 0.5f;

        private static final int DEFAULT_RADIUS = 8;
        private int mRadius;
        private RectF mBg;
        private Paint mPaint;

        public DialogFrameLayout(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; enabling it lets the rounded background paint.
            setWillNotDraw(false);
            mBg = new RectF();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            setCornerRadius(dp2px(context, DEFAULT_RADIUS));
        }

        public void setCornerRadius(int radius) {
            // Padding of half the radius applies only when children already exist: radius 20 gives
            // padding 10 on each side. The constructor call runs with no children, so it sets no
            // padding.
            if (getChildCount() != 0) {
                int padding = (int) (PADDING_INNER_PERCENT * radius);
                setPadding(padding, padding, padding, padding);
            }

            mRadius = radius;
        }

        private int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 before truncating to round to nearest: 8 dp at density 2.0 gives 16.5,
            // stored as 16.
            return (int) (dpValue * scale + 0.5f);
        }

        @Override
        public void setBackgroundColor(int color) {
            // Only changes the paint used by onDraw; the view background stays unset, so the color
            // appears only inside the rounded shape.
            mPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mBg.set(0, 0, getWidth(), getHeight());
            // Drawn before super, so children render above the rounded shape.
            canvas.drawRoundRect(mBg, mRadius, mRadius, mPaint);
            super.onDraw(canvas);
        }
    }

}
