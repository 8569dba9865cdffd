/*
 * Shows a full-screen image over a radial-gradient background, with the image URL taken from a
 * background request. initData paints the gradient first and then runs
 * BackgroundReq.ofEventDescription with this activity as its observer. A non-empty URL is loaded
 * through Glide. An empty URL, a failed load or an HTTP error each fall back to the bundled
 * bg_direction_default drawable, and each of these outcomes hides the loading view.
 */
package com.lordara.video.search.business.vip.buy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.view.RadialGradientDrawable;
import com.zalnotix.base.http.request.error.HttpError;

public class DirectionActivity extends BaseActivity {


    @BindView(R.id.iv_direction) ImageView mView;
    @BindView(R.id.loading) View mLoadingView;
    @BindView(R.id.root_view)View mRootView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_direction;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The gradient is painted before the request starts, so the root view has a background
        // while the image is loading or if it falls back.
        applyBackground();
        BackgroundReq.ofEventDescription().execute(this,BackgroundResp.class);
    }
    private void applyBackground() {

        RadialGradientDrawable backGroundDrawable = new RadialGradientDrawable(0.5f, 0.4f, 0.45f, "#14145F", "#111122");
        mRootView.setBackground(backGroundDrawable);
    }
    @Override
    public void onHttpSuccess(String reqTag, Object respObj) {
        final String url = ((BackgroundResp) respObj).getBackgroundUrl();
        if(!TextUtils.isEmpty(url)){
            // Loads into a SimpleTarget instead of straight into mView, so that success and
            // failure can each hide the loading view themselves.
            PlaceholderUtils.getRequestManager(this).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    setResourceImage(resource, transition);
                }

                private void setResourceImage(Drawable resource, Transition<? super Drawable> transition) {
                    // getCurrent() shows the drawable's current state or frame rather than the
                    // container drawable Glide delivered.
                    mView.setImageDrawable(resource.getCurrent());
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // After the base handling, the failure shows the default image.
                    showDefaultImage();
                }
            });
        }else {
            showDefaultImage();
        }
    }

    @Override
    public void onHttpError(String reqTag, int statusCode, HttpError httpError) {
        // Keeps BaseActivity's error handling before falling back to the default image.
        super.onHttpError(reqTag,statusCode,httpError);
        showDefaultImage();
    }

    private void showDefaultImage(){
        mView.setImageResource(R.drawable.bg_direction_default);
        mLoadingView.setVisibility(View.GONE);
    }
}
