/*
 * Connects ExitDialog's annotated fields and handlers to views found under a root view. The
 * constructor looks up each view by id, stores it in the dialog's fields and attaches click and
 * focus listeners that forward to the dialog's methods. Views carrying listeners are also kept in
 * private fields so that unbind can detach them. unbind clears the dialog's fields and those
 * listeners, and a second call throws.
 */
package com.lordara.video.search.business.main.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class ExitDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, where a null value marks the binding as
     * already released.
     */
    private ExitDialog target;

    public ExitDialog_ViewBinding(ExitDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming these fields and methods, when the layout lacks the id.
        // A renamed or removed view therefore fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.iv_logout_rd_pic_root, "field 'rootPic', method 'onPicClick', and method 'onPicFocusChange'");
        target.rootPic = Utils.castView(view, R.id.iv_logout_rd_pic_root, "field 'rootPic'", TvLinearLayout.class);
        // Kept so that unbind can remove both of this view's listeners.
        picRootView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run a post
        // queued by the first one, so a fast double press does not navigate or dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPicClick();
            }
        });
        // Focus changes drive the scale animation in onPicFocusChange.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onPicFocusChange(v, hasFocus);
            }
        });
        // findRequiredViewAsType finds and casts in one step. It is used for views that need no
        // listener, so no private reference is kept for them.
        target.ivRdPic = Utils.findRequiredViewAsType(source, R.id.iv_logout_rd_pic, "field 'ivRdPic'", ImageView.class);
        target.rootRd = Utils.findRequiredViewAsType(source, R.id.logout_rd_root, "field 'rootRd'", ConstraintLayout.class);
        target.rdThumb = Utils.findRequiredViewAsType(source, R.id.logout_rd_thumb, "field 'rdThumb'", ImageView.class);
        target.rdName = Utils.findRequiredViewAsType(source, R.id.logout_rd_name, "field 'rdName'", TextView.class);
        target.rootRdScore = Utils.findRequiredViewAsType(source, R.id.logout_rd_score_root, "field 'rootRdScore'", TvLinearLayout.class);
        target.rdScoreBar = Utils.findRequiredViewAsType(source, R.id.logout_rd_score_bar, "field 'rdScoreBar'", RatingBar.class);
        target.rdScoreText = Utils.findRequiredViewAsType(source, R.id.logout_rd_score_text, "field 'rdScoreText'", TextView.class);
        target.rdInfo = Utils.findRequiredViewAsType(source, R.id.logout_rd_info, "field 'rdInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.logout_rd_play, "field 'rdPlay' and method 'onPlayClick'");
        target.rdPlay = Utils.castView(view, R.id.logout_rd_play, "field 'rdPlay'", Button.class);
        rdPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_rd_favorites, "field 'rdFavorites' and method 'onFavoritesClick'");
        target.rdFavorites = Utils.castView(view, R.id.logout_rd_favorites, "field 'rdFavorites'", ImageView.class);
        rdFavoritesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoritesClick();
            }
        });
        target.oldRoot = Utils.findRequiredViewAsType(source, R.id.old_root, "field 'oldRoot'", TvRelativeLayout.class);
        target.newRoot = Utils.findRequiredViewAsType(source, R.id.noimg_root, "field 'newRoot'", TvRelativeLayout.class);
        // This button has no field in ExitDialog: only its listener is attached, and the view is
        // remembered here so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExitClick'");
        btnExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exitnew, "method 'onNewExitClick'");
        btnExitNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewExitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancelnew, "method 'onNewCancelClick'");
        btnCancelNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExitDialog target = this.target;
        // A second unbind throws instead of touching state that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown so that the check above catches any later call.
        this.target = null;

        // Dropping the dialog's view references lets the views be released even while the dialog
        // object itself is still held.
        target.rootPic = null;
        target.ivRdPic = null;
        target.rootRd = null;
        target.rdThumb = null;
        target.rdName = null;
        target.rootRdScore = null;
        target.rdScoreBar = null;
        target.rdScoreText = null;
        target.rdInfo = null;
        target.rdPlay = null;
        target.rdFavorites = null;
        target.oldRoot = null;
        target.newRoot = null;

        // Removing the forwarding listeners stops the views from keeping a reference back to the
        // dialog.
        picRootView.setOnClickListener(null);
        picRootView.setOnFocusChangeListener(null);
        picRootView = null;
        rdPlayView.setOnClickListener(null);
        rdPlayView = null;
        rdFavoritesView.setOnClickListener(null);
        rdFavoritesView = null;
        btnExitView.setOnClickListener(null);
        btnExitView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnExitNewView.setOnClickListener(null);
        btnExitNewView = null;
        btnCancelNewView.setOnClickListener(null);
        btnCancelNewView = null;
    }

    /**
     * Views that received a listener in the constructor, held only so that unbind can detach it.
     */
    private View picRootView;
    private View rdPlayView;
    private View rdFavoritesView;
    private View btnExitView;
    private View btnCancelView;
    private View btnExitNewView;
    private View btnCancelNewView;
}
