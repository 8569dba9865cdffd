/*
 * Shows an exit prompt whose content comes from a JSON response cached in shared preferences. A
 * "vod" response shows a program recommendation with play and favorite buttons. Any other response
 * shows a recommended picture, or a no-image layout when there is no picture URL. onCreate parses
 * the response and picks the layout, and the click handlers report events, navigate or toggle a
 * favorite before calling dismiss. The exitConfirmed flag is shared by the exit, back and dismiss
 * paths: dismiss sends a logout request only while the flag is still false.
 */
package com.lordara.video.search.business.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.LogoutRdResp;
import com.lordara.video.search.data.bean.LogoutRdInfo;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.c.FavoriteRepository;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.LogoutRequester;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.dialog.BlurDialog;

public class ExitDialog extends BlurDialog {

    private ExitListener exitListener;
    /**
     * Set by the exit buttons and the back key before they dismiss. While it is false, dismiss
     * sends a logout request, so cancelling or tapping a recommendation takes that path.
     */
    private boolean exitConfirmed = false;

    @BindView(R.id.iv_logout_rd_pic_root)
    TvLinearLayout rootPic;
    @BindView(R.id.iv_logout_rd_pic)
    ImageView ivRdPic;
    @BindView(R.id.logout_rd_root)
    ConstraintLayout rootRd;
    @BindView(R.id.logout_rd_thumb)
    ImageView rdThumb;
    @BindView(R.id.logout_rd_name)
    TextView rdName;
    @BindView(R.id.logout_rd_score_root)
    TvLinearLayout rootRdScore;
    @BindView(R.id.logout_rd_score_bar)
    RatingBar rdScoreBar;
    @BindView(R.id.logout_rd_score_text)
    TextView rdScoreText;
    @BindView(R.id.logout_rd_info)
    TextView rdInfo;
    @BindView(R.id.logout_rd_play)
    Button rdPlay;
    @BindView(R.id.logout_rd_favorites)
    ImageView rdFavorites;
    @BindView(R.id.old_root)
    TvRelativeLayout oldRoot;
    @BindView(R.id.noimg_root)
    TvRelativeLayout newRoot;

    /**
     * Created on first use in showVodInfo.
     */
    private FavoriteRepository favoriteManager;
    private LogoutRdInfo logoutInfo;
    private LogoutRdResp logoutResp;
    /**
     * Mirrors the icon shown on rdFavorites. The lookup callback sets it and each favorite click
     * flips it, choosing between delete and save.
     */
    private boolean favorited;

    public ExitDialog(Activity activity, ExitListener exitListener) {
        super(activity);
        this.exitListener = exitListener;
        // The content view is set in the constructor so its views exist by the time onCreate binds
        // them.
        setContentView(R.layout.layout_logoutrd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the show methods below, since all of them write to the bound
        // views.
        ButterKnife.bind(this);
        //data
        String data = SharedPrefs.getInstance().getString("ExitResp");
        // A null result or a blank type falls back to the picture layout, and unknown type strings
        // reach it through the default branch.
        logoutResp = new Gson().fromJson(data, LogoutRdResp.class);
        //UI
        if (logoutResp == null || StringUtils.isBlank(logoutResp.getType())) {
            showPicInfo();
            return;
        }
        switch (logoutResp.getType()) {
            case "vod":
                showVodInfo();
                break;
            case "skipInfo":
                showSkipInfo();
                break;
            case "pic":
            default:
                showPicInfo();
                break;
        }
    }

    private void showVodInfo() {
        //load recommend info
        logoutInfo = logoutResp.getInfo();
        // A "vod" response without info still gets the picture layout, and logoutInfo stays null,
        // so show reports no exposure.
        if (logoutInfo == null) {
            showPicInfo();
            return;
        }
        //switch UI
        rootRd.setVisibility(View.VISIBLE);
        rootPic.setVisibility(View.INVISIBLE);
        //set titles
        String thumb = logoutInfo.getThumb();
        // Without a thumbnail URL no image request is made, and the view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(thumb)) {
            PlaceholderUtils.getRequestManager(rdThumb.getContext())
                    .load(thumb)
                    .apply(new RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()))
                    .into(rdThumb);
        }
        rdName.setText(logoutInfo.getName());
        float score = logoutInfo.getScore();
        // The raw score is shown as text, so 8.5 becomes "8.5", while the star bar gets the
        // coarser value from toRating, here 4.5.
        rdScoreText.setText(score + "");
        rdScoreBar.setRating(toRating(score));
        rdInfo.setText(logoutInfo.getIntro());
        //favorites flag
        if (null == favoriteManager) {
            favoriteManager = new FavoriteRepository();
        }
        // The callback sets favorited and swaps the icon to match the lookup outcome, and
        // onFavoritesClick later reads that flag.
        favoriteManager.findById(logoutInfo.getId(),
                new DataRepository.Callback2<FavoriteBean>() {
                    @Override
                    public void onSuccess(DataRepository.Action action,
                                          FavoriteBean data) {
                        markUnfavorited(action, data);
                    }

                    @Override
                    public void onFailure(DataRepository.Action action,
                                          FavoriteBean data) {
                        markFavorited(action, data);
                    }

                    public void markFavorited(DataRepository.Action action,
                                              FavoriteBean data) {
                        ExitDialog.this.favorited = true;
                        ExitDialog.this.rdFavorites.setImageResource(R.drawable.ic_logout_favorites);
                    }

                    public void markUnfavorited(DataRepository.Action action,
                                                FavoriteBean data) {
                        ExitDialog.this.favorited = false;
                        ExitDialog.this.rdFavorites.setImageResource(R.drawable.ic_logout_not_favorites);
                    }
                });
        //just show favorites button while valid session
        if (UserSession.isSessionValid()) {
            rdFavorites.setVisibility(View.VISIBLE);
        } else {
            rdFavorites.setVisibility(View.INVISIBLE);
        }
        //play btn focus change
        rdPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rdName.setSelected(true);
                    rdName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    rdName.setSelected(false);
                    rdName.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    /**
     * Making the picture root focusable lets the remote select it, so a press reaches onPicClick
     * and follows the response's skip info.
     */
    private void showSkipInfo() {
        rootPic.setFocusable(true);
        showPicInfo();
    }

    private void showPicInfo() {
        //logout reco info
        rootRd.setVisibility(View.INVISIBLE);
        //recommend picture
        rootPic.setVisibility(View.VISIBLE);
        // Guards the fallback from onCreate, where the response may not have parsed.
        String recoPic = logoutResp == null ? "" : logoutResp.getPic();
        if (!TextUtils.isEmpty(recoPic)) {
            PlaceholderUtils.getRequestManager(ivRdPic.getContext())
                    .load(recoPic)
                    .apply(new RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()))
                    .into(ivRdPic);
        } else {
            // With no picture URL, the old layout is taken out of layout with GONE and the
            // no-image layout is shown instead.
            oldRoot.setVisibility(View.GONE);
            newRoot.setVisibility(View.VISIBLE);
        }
    }

    @OnFocusChange(R.id.iv_logout_rd_pic_root)
    public void onPicFocusChange(View view, boolean hasFocus) {
        // Scales the focused picture up to 110% and back to full size when focus leaves.
        VAnimFactory.createScaleAnim(view, hasFocus ? 1.1f : 1.0f).start();
    }

    @OnClick(R.id.iv_logout_rd_pic_root)
    public void onPicClick() {
        DplusEvents.reportExitTipSlotClick(logoutResp.getName());
        // Navigation uses the response's skip info and app info. The dismiss that follows leaves
        // exitConfirmed false, so a logout request is also sent.
        ActionNavigator.jumpToAction(getContext(), logoutResp.getSkipInfo(), logoutResp.getAppInfo());
        dismiss();
    }

    @OnClick(R.id.logout_rd_play)
    public void onPlayClick() {
        //dplus
        DplusEvents.reportExitTipPlayNow(logoutInfo.getName(), logoutInfo.getTypeName());
        //jump
        SearchItem searchItem = new SearchItem(logoutInfo.getId(), logoutInfo.getName(),
                logoutInfo.getThumb(), logoutInfo.getTypeId(), logoutInfo.getSkipType(),
                logoutInfo.getEpId());
        // The score is passed in the same string form as the on-screen text.
        searchItem.setScore(logoutInfo.getScore() + "");
        ActionNavigator.openSearchItem(getContext(), searchItem, 30);
        dismiss();
    }

    @OnClick(R.id.logout_rd_favorites)
    public void onFavoritesClick() {
        // The flag and icon are switched here without waiting for the repository call to finish.
        if (favorited) {
            // DisFavorite
            favoriteManager.deleteById(logoutInfo.getId());
            //UI
            favorited = false;
            rdFavorites.setImageResource(R.drawable.ic_logout_not_favorites);
        } else {
            //dplus
            DplusEvents.reportExitTipCollect(logoutInfo.getName(), logoutInfo.getTypeName());
            // Favorite
            favorited = true;
            rdFavorites.setImageResource(R.drawable.ic_logout_favorites);
            FavoriteBean bean = new FavoriteBean();
            // Each saved favorite is tied to the logged-in user's identifier.
            bean.setUserId(UserSession.getLoginPhoneWhole());
            bean.setProgramId(logoutInfo.getId());
            bean.setName(logoutInfo.getName());
            bean.setPicUrl(logoutInfo.getThumb());
            bean.setTypeId(logoutInfo.getTypeId());
            bean.setScore(logoutInfo.getScore() + "");
            //Save
            favoriteManager.save(bean);
        }
    }

    //old_quit
    @OnClick(R.id.btn_exit)
    public void onExitClick() {
        // The listener is notified first, and exitConfirmed is set before dismiss so that no
        // logout request goes out.
        if (exitListener != null) {
            exitListener.onExit();
        }
        exitConfirmed = true;
        //dplus
        DplusEvents.reportExitTipLeave();
        //exit dialog
        dismiss();
    }

    /**
     * Leaves exitConfirmed false, so dismiss sends a logout request.
     */
    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        //dplus
        DplusEvents.reportExitTipReplay();
        //exit dialog
        dismiss();
    }

    //new_quit
    @OnClick(R.id.btn_exitnew)
    public void onNewExitClick() {
        // Same sequence as onExitClick, wired to the second pair of buttons.
        if (exitListener != null) {
            exitListener.onExit();
        }
        exitConfirmed = true;
        // dplus
        DplusEvents.reportExitTipLeave();
        dismiss();
    }

    @OnClick(R.id.btn_cancelnew)
    public void onNewCancelClick() {
        //dplus
        DplusEvents.reportExitTipReplay();
        //exit dialog
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Set before the base handler, whose cancel already dismisses the dialog.
        exitConfirmed = true;
        super.onBackPressed();
        //dplus
        DplusEvents.reportExitTipBack();
        //exit dialog
        if (exitListener != null) {
            exitListener.onExit();
        }
        dismiss();
    }

    @Override
    public void show() {
        // Exposure is reported after super.show because the first show runs onCreate, which is
        // where logoutInfo gets set. It stays null unless the vod layout was built.
        super.show();
        if (logoutInfo != null) {
            DplusEvents.reportExitTipExposure(logoutInfo.getName(), logoutInfo.getTypeName());
        }
    }

    @Override
    public void dismiss() {
        // Every close path passes through here, so this is the one place that decides whether to
        // send the logout request.
        if (!exitConfirmed) {
            new LogoutRequester().requestLogout();
        }
        super.dismiss();
    }

    /**
     * Maps a score onto the star bar in three steps. A score of 8.2 or above gives 4.5, 7.2 up to
     * 8.2 gives 4.0, and anything lower, including 0, gives 3.5; for example 7.9 gives 4.0.
     */
    private float toRating(float score) {
        if (score >= 8.2) {
            return 4.5f;
        } else if (score >= 7.2) {
            return 4.0f;
        }
        return 3.5f;
    }

    /**
     * Implemented by the caller to act on a confirmed exit. Both exit buttons and the back key
     * call it.
     */
    public interface ExitListener {

        void onExit();
    }
}
