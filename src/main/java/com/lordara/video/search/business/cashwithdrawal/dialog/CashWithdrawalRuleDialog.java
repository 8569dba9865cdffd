/*
 * Shows a rule image loaded from a URL, with a loading view on screen until the image arrives. The
 * caller sets the URL through setImageUrl, the views are bound in onCreateView, and every onResume
 * starts a Glide request into the image view.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class CashWithdrawalRuleDialog extends BaseTranslucentDialogFragment {

    @BindView(R.id.dialog_cash_withdrawal_loading)
    ViewGroup mLoadingRootView;
    @BindView(R.id.dialog_cash_withdrawal_rule)
    ImageView mImageView;
    /**
     * Read on each onResume, so it has to be set before the dialog resumes.
     */
    private String imageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cash_withdrawal_rule, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResume() {
        super.onResume();

        PlaceholderUtils.getRequestManager(getContext()).load(imageUrl).apply(new RequestOptions().fitCenter()).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // The loading view is hidden only on success; on failure it stays visible, because
                // onLoadFailed does nothing.
                mLoadingRootView.setVisibility(View.GONE);
                mImageView.setImageDrawable(drawable);
                // Returning false lets Glide go on to set the drawable on the target given to
                // into() as well.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Returning false leaves the failure to Glide's normal handling for the target.
                return false;
            }
        }).into(mImageView);


    }
}
