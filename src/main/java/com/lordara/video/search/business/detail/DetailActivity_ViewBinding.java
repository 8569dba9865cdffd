/*
 * Wires the detail screen's views into a DetailActivity, connects its click and focus callbacks,
 * and undoes all of it on unbind. The constructor looks up every id in the given source view and
 * assigns the matching field on the target. For five views it also installs listeners that forward
 * to the target's onClicked or onFocusChange. Those five views are kept in private fields because
 * unbind must detach their listeners after nulling the target's fields. The fields are only usable
 * after construction, and unbind may run only once.
 */
package com.lordara.video.search.business.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.view.CashWithdrawalVideoView;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.FullscreenLoginPromptView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.detail.view.TrialProgressView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;
import com.zalnotix.ui.widget.IconTextView;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private DetailActivity target;

    /**
     * Views that received listeners, kept so unbind can remove those listeners; views bound only
     * to a field need no such reference.
     */
    private View smallVideoContainerView;
    private View descTxtView;
    private View favBtnView;
    private View vipBtnView;
    private View adImgView;

    /**
     * target is final because the anonymous listeners below capture it and call back into it. Each
     * lookup takes a description string that is used in the error when a required id is missing
     * from source. A layout lacking any of these ids therefore makes construction fail rather than
     * leave a null field.
     */
    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        View view;
        // The clickable container is looked up as a plain View and cast separately, so the same
        // reference can both fill the field and receive the click listener.
        view = Utils.findRequiredView(source, R.id.detail_video_container_new, "field 'mSmallVideoContainer' and method 'onClicked'");
        target.mSmallVideoContainer = Utils.castView(view, R.id.detail_video_container_new, "field 'mSmallVideoContainer'", ViewGroup.class);
        smallVideoContainerView = view;
        // The debouncing listener filters rapid repeated clicks, so a double press does not run
        // onClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click listener here forwards to the same target.onClicked, so that method
                // must tell views apart by the View it receives, for example by its id.
                target.onClicked(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scroll_view, "field 'mScrollView'", TvScrollView.class);
        target.mTopSpan = Utils.findRequiredViewAsType(source, R.id.detail_top_span, "field 'mTopSpan'", TvConstraintLayout.class);
        // mSmallVideoContainer2 uses detail_video_container, a different id from the clickable
        // detail_video_container_new above, and it gets no listener.
        target.mSmallVideoContainer2 = Utils.findRequiredViewAsType(source, R.id.detail_video_container, "field 'mSmallVideoContainer2'", ViewGroup.class);
        target.mFullscreenVideoContainer = Utils.findRequiredViewAsType(source, R.id.detail_fullscreen_video_container, "field 'mFullscreenVideoContainer'", ViewGroup.class);
        target.mVideoLoadingView = Utils.findRequiredViewAsType(source, R.id.detail_video_loading_view, "field 'mVideoLoadingView'", VideoLoadingView.class);
        target.mFullscreenVideoLoadingView = Utils.findRequiredViewAsType(source, R.id.detail_video_fullscreen_loading_view, "field 'mFullscreenVideoLoadingView'", VideoLoadingView.class);
        target.reTag = Utils.findRequiredViewAsType(source, R.id.detail_tag0, "field 'reTag'", RelativeLayout.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.detail_position, "field 'tvPosition'", TextView.class);
        target.tvDur = Utils.findRequiredViewAsType(source, R.id.detail_dur, "field 'tvDur'", TextView.class);
        target.tvSmallTip = Utils.findRequiredViewAsType(source, R.id.small_tip, "field 'tvSmallTip'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.detail_title_txt, "field 'mTitleTxt'", TextView.class);
        // The three tag views are assigned without a type cast, so their target fields hold them
        // as View.
        target.mVipTagView = Utils.findRequiredView(source, R.id.detail_tag_vip_img, "field 'mVipTagView'");
        target.mUniqueTagView = Utils.findRequiredView(source, R.id.detail_tag_unique_img, "field 'mUniqueTagView'");
        target.mPurchasableTagView = Utils.findRequiredView(source, R.id.detail_tag_purchasable_img, "field 'mPurchasableTagView'");
        target.mRateTxt = Utils.findRequiredViewAsType(source, R.id.detail_tag_rate_txt, "field 'mRateTxt'", TextView.class);
        target.mActorTxt = Utils.findRequiredViewAsType(source, R.id.detail_actor_txt, "field 'mActorTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.detail_desc_txt, "field 'mDescTxt' and method 'onClicked'");
        target.mDescTxt = Utils.castView(view, R.id.detail_desc_txt, "field 'mDescTxt'", TextView.class);
        descTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // The favourite button gets two listeners from one lookup: clicks go through debouncing to
        // onClicked, and focus changes go straight to onFocusChange.
        view = Utils.findRequiredView(source, R.id.detail_fav_btn, "field 'mFavBtn', method 'onClicked', and method 'onFocusChange'");
        target.mFavBtn = Utils.castView(view, R.id.detail_fav_btn, "field 'mFavBtn'", IconTextView.class);
        favBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // Focus listeners are not debounced and fire both when focus is gained and when it is
        // lost, with hasFocus telling which.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // The VIP button is wired the same way as the favourite button, so both onClicked and
        // onFocusChange see it.
        view = Utils.findRequiredView(source, R.id.detail_vip_btn, "field 'mVipBtn', method 'onClicked', and method 'onFocusChange'");
        target.mVipBtn = Utils.castView(view, R.id.detail_vip_btn, "field 'mVipBtn'", IconTextView.class);
        vipBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // The ad image is focus-only: it receives no click listener, so pressing it does not reach
        // onClicked through this binding.
        view = Utils.findRequiredView(source, R.id.detail_ad_img, "field 'mAdImg' and method 'onFocusChange'");
        target.mAdImg = Utils.castView(view, R.id.detail_ad_img, "field 'mAdImg'", ImageView.class);
        adImgView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.detail_section_container, "field 'mSectionContainer'", TvLinearLayout.class);
        // mLoadingView is a plain View like the tag views and is assigned without a cast.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mFullscreenMenuView = Utils.findRequiredViewAsType(source, R.id.detail_fullscreen_menu_view, "field 'mFullscreenMenuView'", FullscreenMenuView.class);
        target.mWindowAdTipView = Utils.findRequiredViewAsType(source, R.id.detail_window_ad_tip_view, "field 'mWindowAdTipView'", AdTipView.class);
        target.mFullscreenAdTipView = Utils.findRequiredViewAsType(source, R.id.detail_fullscreen_ad_tip_view, "field 'mFullscreenAdTipView'", AdTipView.class);
        target.mFullscreenLoginPromptView = Utils.findRequiredViewAsType(source, R.id.detail_fullscreen_login_prompt, "field 'mFullscreenLoginPromptView'", FullscreenLoginPromptView.class);
        target.mFullscreenVipCouponView = Utils.findRequiredViewAsType(source, R.id.detail_fullscreen_vip_coupon, "field 'mFullscreenVipCouponView'", FullscreenVipCouponView.class);
        target.mVipBtnRoot = Utils.findRequiredViewAsType(source, R.id.detail_vip_btn_root, "field 'mVipBtnRoot'", TvConstraintLayout.class);
        target.mVipBtnLabel = Utils.findRequiredViewAsType(source, R.id.detail_vip_btn_label, "field 'mVipBtnLabel'", TextView.class);
        target.tagFocus = Utils.findRequiredViewAsType(source, R.id.tag_focus, "field 'tagFocus'", TextView.class);
        target.tagFocus1 = Utils.findRequiredViewAsType(source, R.id.tag_focus1, "field 'tagFocus1'", TextView.class);
        // The trailer end tip views for windowed and fullscreen playback are bound to separate
        // ids; the class is named by its full package path.
        target.mTrailerEndTipView = Utils.findRequiredViewAsType(source, R.id.detail_trailer_end_tip_view, "field 'mTrailerEndTipView'", com.lordara.video.search.business.detail.view.trailer.TrailerEndTipView.class);
        target.mTrailerEndTipViewFull = Utils.findRequiredViewAsType(source, R.id.detail_full_trailer_end_tip_view, "field 'mTrailerEndTipViewFull'", com.lordara.video.search.business.detail.view.trailer.TrailerEndTipView.class);
        target.mCashWithdrawalVideoView = Utils.findRequiredViewAsType(source, R.id.detail_cash_withdrawal_video_view, "field 'mCashWithdrawalVideoView'", CashWithdrawalVideoView.class);
        target.tvFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_father_container, "field 'tvFrameLayout'", TvFrameLayout.class);
        target.mTrialProgressView = Utils.findRequiredViewAsType(source, R.id.trial_progressview, "field 'mTrialProgressView'", TrialProgressView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views, so later use of them
        // through the target hits null rather than views that are no longer bound.
        target.mSmallVideoContainer = null;
        target.mScrollView = null;
        target.mTopSpan = null;
        target.mSmallVideoContainer2 = null;
        target.mFullscreenVideoContainer = null;
        target.mVideoLoadingView = null;
        target.mFullscreenVideoLoadingView = null;
        target.reTag = null;
        target.tvPosition = null;
        target.tvDur = null;
        target.tvSmallTip = null;
        target.mTitleTxt = null;
        target.mVipTagView = null;
        target.mUniqueTagView = null;
        target.mPurchasableTagView = null;
        target.mRateTxt = null;
        target.mActorTxt = null;
        target.mDescTxt = null;
        target.mFavBtn = null;
        target.mVipBtn = null;
        target.mAdImg = null;
        target.mSectionContainer = null;
        target.mLoadingView = null;
        target.mFullscreenMenuView = null;
        target.mWindowAdTipView = null;
        target.mFullscreenAdTipView = null;
        target.mFullscreenLoginPromptView = null;
        target.mFullscreenVipCouponView = null;
        target.mVipBtnRoot = null;
        target.mVipBtnLabel = null;
        target.tagFocus = null;
        target.tagFocus1 = null;
        target.mTrailerEndTipView = null;
        target.mTrailerEndTipViewFull = null;
        target.mCashWithdrawalVideoView = null;
        target.tvFrameLayout = null;
        target.mTrialProgressView = null;

        // The listeners capture the target, so they are removed from each view before the view
        // reference is dropped. Otherwise a click or focus change arriving after unbind would
        // still call into the activity.
        smallVideoContainerView.setOnClickListener(null);
        smallVideoContainerView = null;
        descTxtView.setOnClickListener(null);
        descTxtView = null;
        // The favourite and VIP buttons each carry both a click and a focus listener, and both are
        // cleared; the ad image had only a focus listener.
        favBtnView.setOnClickListener(null);
        favBtnView.setOnFocusChangeListener(null);
        favBtnView = null;
        vipBtnView.setOnClickListener(null);
        vipBtnView.setOnFocusChangeListener(null);
        vipBtnView = null;
        adImgView.setOnFocusChangeListener(null);
        adImgView = null;
    }
}
