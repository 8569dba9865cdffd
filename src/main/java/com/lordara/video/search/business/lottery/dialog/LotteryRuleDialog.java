/*
 * Shows the lottery rules as an image whose URL is fetched from the server. onViewCreated shows a
 * loading overlay and starts the background request; on success the URL is loaded with Glide
 * behind a default placeholder. The overlay is hidden once the image loads or fails, or when the
 * request itself fails.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lordara.video.search.R;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class LotteryRuleDialog extends BaseTranslucentDialogFragment implements IHttpObserver {

    /**
     * Both views are set in onViewCreated and read by the HTTP and image callbacks, so those
     * callbacks rely on the view having been created first.
     */
    private ImageView imageView;
    private ViewGroup loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_rule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.dialog_lottery_rule_image);
        loadingView = view.findViewById(R.id.dialog_lottery_rule_loading);

        loadingView.setBackgroundResource(R.drawable.bg_home);
        // The overlay is shown before the request starts, and it is hidden from the image
        // listener below or when the request fails.
        loadingView.setVisibility(View.VISIBLE);

        // The returned task id is not kept; with a single request per dialog the callbacks do not
        // check it.
        BackgroundReq.ofLotteryRule().execute(this, BackgroundResp.class);
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        // The cast holds because this dialog starts only a BackgroundResp request.
        BackgroundResp resp = (BackgroundResp) o;
        PlaceholderUtils.getRequestManager(imageView.getContext())
                .load(resp.getBackgroundUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_lottery_rule_default))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> iTarget, boolean b) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its normal failure handling
                        // after the overlay is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable d, Object o, Target<Drawable> iTarget, DataSource dataSource, boolean b) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide set the drawable on the ImageView as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        // On request failure no image load starts, so only the default image shown by the layout
        // remains under the removed overlay.
        loadingView.setVisibility(View.GONE);
    }
}
