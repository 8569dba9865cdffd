package com.lordara.video.search.business.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.actor.ActorActivity;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalCheckActivity;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.business.cashwithdrawal.dialog.CashWithdrawalLoginDialog;
import com.lordara.video.search.business.cashwithdrawal.view.CashWithdrawalVideoView;
import com.lordara.video.search.business.detail.actor.ActorListActivity;
import com.lordara.video.search.business.detail.blooper.BlooperListActivity;
import com.lordara.video.search.business.detail.dialog.BaseRecommendDialog;
import com.lordara.video.search.business.detail.dialog.FullExitRecommendDialog;
import com.lordara.video.search.business.detail.dialog.GetCouponSuccessDialog;
import com.lordara.video.search.business.detail.highlight.HighlightListActivity;
import com.lordara.video.search.business.detail.model.SectionModel;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.ClipListView;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.DetailRecommendView;
import com.lordara.video.search.business.detail.view.EpisodeIndicatorView;
import com.lordara.video.search.business.detail.view.EpisodeItemView;
import com.lordara.video.search.business.detail.view.EpisodeSectionView;
import com.lordara.video.search.business.detail.view.EpisodeSectionView3;
import com.lordara.video.search.business.detail.view.EpisodeSelectorView;
import com.lordara.video.search.business.detail.view.FullscreenLoginPromptView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.detail.view.HighlightSectionView;
import com.lordara.video.search.business.detail.view.PastSectionView;
import com.lordara.video.search.business.detail.view.StarListView;
import com.lordara.video.search.business.detail.view.TrialProgressView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipController;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipView;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.business.vip.singleprogram.BuyProgramActivity;
import com.lordara.video.search.business.vip.singleprogram.ProgramBoughtEvent;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.CouponHintResp;
import com.lordara.video.search.data.VideoActorResp;
import com.lordara.video.search.data.VideoBlooperResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.data.VideoPrevueResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.VideoRecommendBean;
import com.lordara.video.search.data.event.DetailGetCouponResultEvent;
import com.lordara.video.search.data.event.VipCouponViewHideEvent;
import com.lordara.video.search.data.event.VipCouponViewShowEvent;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.VipActivityEvent;
import com.lordara.video.search.data.event.VipCouponUpdateEvent;
import com.lordara.video.search.receiver.PlayControlReceiver;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.service.play.PlayListManager;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.ChildRectOnScreenHandler;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;
import com.zalnotix.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页面
 */
public class DetailActivity extends BaseActivity implements DetailContract.View2, SohuPlayerProxy.FullScreenListener {

    /**
     * Log tag passed to L, AppLog and Log throughout the activity.
     */
    private static final String TAG = "#DetailActivity";

    /**
     * The -1 sentinel makes initData finish the activity, because any programId of zero or less is
     * rejected there.
     */
    private long programId = -1;
    /**
     * initData rejects only negative values, so a type id of 0 is accepted while the -1 sentinel
     * is not.
     */
    private int videoTypeId = -1;
    /**
     * This value is put into the intent only when positive and is otherwise read back as -1. When
     * positive, showVideoDetail plays this episode ahead of both the saved-progress episode and
     * the response's default.
     */
    private long defaultVideoId = -1;
    /**
     * Starts from the intent, where it may be null because startDetail passes no name.
     * showVideoDetail overwrites it with the detail name, and getActivityExtData reports it.
     */
    private String programName = "";

    /**
     * The small player window. It is handed to SohuPlayerProxy, kept in step with the scroll view
     * through translationY, and given a focus border by switching its padding between 2 and 0.
     */
    @BindView(R.id.detail_video_container_new) ViewGroup mSmallVideoContainer;
    @BindView(R.id.detail_video_container) ViewGroup mSmallVideoContainer2;
    @BindView(R.id.detail_video_loading_view) VideoLoadingView mVideoLoadingView;
    @BindView(R.id.loading) View mLoadingView;
    @BindView(R.id.detail_fullscreen_video_container) ViewGroup mFullscreenVideoContainer;
    @BindView(R.id.detail_video_fullscreen_loading_view) VideoLoadingView mFullscreenVideoLoadingView;
    @BindView(R.id.detail_trailer_end_tip_view) TrailerEndTipView mTrailerEndTipView;
    @BindView(R.id.detail_full_trailer_end_tip_view) TrailerEndTipView mTrailerEndTipViewFull;
    @BindView(R.id.detail_fullscreen_menu_view) FullscreenMenuView mFullscreenMenuView;
    @BindView(R.id.detail_vip_btn_root) TvConstraintLayout mVipBtnRoot;
    @BindView(R.id.detail_vip_btn) IconTextView mVipBtn;
    @BindView(R.id.detail_fav_btn) IconTextView mFavBtn;
    @BindView(R.id.detail_vip_btn_label) TextView mVipBtnLabel;
    @BindView(R.id.detail_top_span) TvConstraintLayout mTopSpan;
    @BindView(R.id.detail_window_ad_tip_view) AdTipView mWindowAdTipView;
    @BindView(R.id.detail_fullscreen_ad_tip_view) AdTipView mFullscreenAdTipView;
    @BindView(R.id.detail_ad_img) ImageView mAdImg;
    @BindView(R.id.detail_cash_withdrawal_video_view) CashWithdrawalVideoView mCashWithdrawalVideoView;
    @BindView(R.id.detail_fullscreen_vip_coupon) FullscreenVipCouponView mFullscreenVipCouponView;
    @BindView(R.id.detail_fullscreen_login_prompt) FullscreenLoginPromptView mFullscreenLoginPromptView;
    @BindView(R.id.detail_tag_vip_img) View mVipTagView;
    @BindView(R.id.detail_tag_unique_img) View mUniqueTagView;
    @BindView(R.id.detail_tag_purchasable_img) View mPurchasableTagView;
    @BindView(R.id.detail_tag_rate_txt) TextView mRateTxt;
    @BindView(R.id.detail_title_txt) TextView mTitleTxt;
    @BindView(R.id.detail_actor_txt) TextView mActorTxt;
    @BindView(R.id.detail_desc_txt) TextView mDescTxt;
    @BindView(R.id.detail_scroll_view) TvScrollView mScrollView;
    @BindView(R.id.detail_section_container) TvLinearLayout mSectionContainer;
    /**
     * Tip text over the small player. initData gives it a black shadow, it moves with the scroll,
     * and it is passed to the player proxy.
     */
    @BindView(R.id.small_tip) TextView tvSmallTip;
    /**
     * This view and tagFocus below forward any focus they receive straight to the small video
     * container.
     */
    @BindView(R.id.tag_focus1) TextView tagFocus1;
    @BindView(R.id.tag_focus) TextView tagFocus;
    /**
     * This tag layout and the position and duration texts below are passed to the player proxy,
     * not driven here.
     */
    @BindView(R.id.detail_tag0) RelativeLayout reTag;
    @BindView(R.id.detail_position) TextView tvPosition;
    @BindView(R.id.detail_dur) TextView tvDur;
    @BindView(R.id.trial_progressview) TrialProgressView mTrialProgressView;
    @BindView(R.id.detail_father_container) TvFrameLayout tvFrameLayout;

    /**
     * Never null after parseIntent runs, because a missing START_FROM extra becomes an empty
     * string. It is sent with the detail exposure report.
     */
    private String startFrom;
    private FocusDrawer topFocusDrawer;
    private FocusDrawer sectionFocusDrawer;
    /**
     * Reset to null at the start of every showVideoDetail and then set to the response list, which
     * is sorted in place for series. onPlayControlEvent indexes into it, so it must be the same
     * order the sections show.
     */
    private List<VideoDetailResp.EpisodeBean> episodeList;
    /**
     * Set only by setBuyState. updateVipButton counts it only together with
     * UserSession.hasVipInfo().
     */
    private boolean vipUnlocked;
    private DetailContract.Presenter detailPresenter;
    /**
     * Built in addEpisodeSection only for series or episode-detail programs, so it stays null for
     * variety shows and programs with no episodes.
     */
    private EpisodeSelectorView sectionView;
    /**
     * Built in addHistorySection only for variety shows with a non-empty episode list.
     */
    private PastSectionView historyView;
    private VideoDetailResp videoDetail;
    /**
     * Assigned only when addHighlightSection creates a highlight card list, and showHighlights
     * does nothing while it is null.
     */
    private DetailCardListView highlightView;
    /**
     * Created once by initCashWithdrawalView and reused by both the focus-search redirect and
     * showCashEntry.
     */
    private ImageView cashWithdrawalView;
    private PlayControlReceiver playControlReceiver;
    private Dialog descDialog;
    private TrailerEndTipController trailerView;

    private SohuPlayerProxy playerController;

    /**
     * Episode id from the saved play record delivered by showProgress. showVideoDetail falls back
     * to it when no default video id was given.
     */
    private long currentEpisodeId = -1;
    /**
     * Stays false until the first section is added. Sections built while it is false get their
     * title hidden, so only the first section drawn lacks a title.
     */
    private boolean sectionsReady = false;
    /**
     * Filled wholesale by showSections and kept in the presenter's insertion order. showHighlights
     * replaces the HIGHLIGHT entry, and a past-issue click sets it to null.
     */
    private LinkedHashMap<SectionType, SectionModel> sections = new LinkedHashMap<>();
    /**
     * Recommend rows keyed by section title. A second row with the same title replaces the map
     * entry, though both views stay in the container.
     */
    private Map<String, DetailRecommendView> recommendViews = new HashMap<>();

    enum PlayerType {
        AIQIYI, SOHU
    }

    /**
     * Keys of the section map. showSections renders RECOMMEND, RELATED and EDITOR with the same
     * recommend view.
     */
    enum SectionType {
        BLOOPER, RECOMMEND, ACTOR, HIGHLIGHT, RELATED, EDITOR
    }

    private int focusMode = 1;

    /**
     * Time of the previous OK press on the player while fullscreen, used to detect a second press
     * within 300 ms.
     */
    long lastClickTime = 0L;

    /**
     * Registered with the proxy in initPlayerController. The proxy gets this listener rather than
     * the activity's own onFullScreenChanged.
     */
    private SohuPlayerProxy.FullScreenListener playerListener = new SohuPlayerProxy.FullScreenListener() {
        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            mCashWithdrawalVideoView.setFull(isFullScreen);
            // Fullscreen makes the scroll view INVISIBLE rather than GONE so the page keeps its
            // layout. Zero padding removes the focus border, and leaving fullscreen restores the
            // 2px border and returns focus to the small window.
            if (isFullScreen) {
                mScrollView.setVisibility(View.INVISIBLE);
                mSmallVideoContainer.setBackground(getResources().getDrawable(R.drawable.bg_small));
                mSmallVideoContainer.setPadding(0, 0, 0, 0);
            } else {
                mScrollView.setVisibility(View.VISIBLE);
                mSmallVideoContainer.requestFocus();
                mSmallVideoContainer.setBackground(getResources().getDrawable(R.drawable.bg_focus));
                mSmallVideoContainer.setPadding(2, 2, 2, 2);
            }
        }
    };

    /**
     * Delegates with defaultVideoId -1, so the intent carries no DEFAULT_VIDEO_ID extra.
     */
    public static Intent createIntent(Context context, long videoId, int typeId, String name, String startFrom) {
        return createIntentWithDefaultVideo(context, videoId, typeId, name, startFrom, -1);
    }

    /**
     * The extra keys must match those read in parseIntent. DEFAULT_VIDEO_ID is written only when
     * positive, and parseIntent reads -1 in its absence.
     */
    public static Intent createIntentWithDefaultVideo(Context context, long videoId,
                                                      int typeId, String name, String startFrom, long defaultVideoId) {
        Intent intent = new Intent(context, DetailActivity.class);

        intent.putExtra("PROGRAM_ID", videoId);
        intent.putExtra("VIDEO_TYPE_ID", typeId);
        intent.putExtra("PROGRAM_NAME", name);
        intent.putExtra("START_FROM", startFrom);
        if (defaultVideoId > 0) {
            intent.putExtra("DEFAULT_VIDEO_ID", defaultVideoId);
        }
        return intent;
    }

    /**
     * parseIntent prefers a SEARCH_ITEM extra over the separate id extras, so programs opened from
     * search never carry a default video id.
     */
    public static Intent createSearchIntent(Context context, SearchItem item, String startFrom) {
        Intent intent = new Intent(context, DetailActivity.class);

        intent.putExtra("SEARCH_ITEM", item);
        intent.putExtra("START_FROM", startFrom);

        return intent;
    }

    /**
     * Acts only when the channel name contains TOUCH in any case; a channel such as "box_touch"
     * upper-cases to "BOX_TOUCH" and matches. Other channels ignore the call, so the back button
     * is left alone.
     */
    public void applyTouchMode(boolean show) {
        String channel = AppUtils.getChannel(this);
        if (channel != null && channel.toUpperCase().contains("TOUCH")) {
            setBackButtonVisible(show);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Passes null for both name and startFrom; parseIntent turns the null START_FROM into an empty
     * string. Recommend clicks use this to open another detail page on top of this one.
     */
    public static void startDetail(Activity ctx, long id, int typeId) {
        ctx.startActivity(createIntentWithDefaultVideo(ctx, id, typeId, null, null, -1));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Everything below depends on programId and videoTypeId, so the intent has to be read
        // first.
        parseIntent();

        // A missing or invalid id ends the activity here, before any player, presenter or receiver
        // is created.
        if (programId <= 0 || videoTypeId < 0) {
            L.w(TAG, "无必要参数, 直接退出, id=" + programId + ", typeId=" + videoTypeId);
            finish();
            return;
        }

        // Focus handling and listeners are set up before the presenter starts loading, so
        // callbacks that add sections find them in place.
        initTopFocusDrawer();
        initListeners();

        // The proxy must exist before the presenter is created, because showProgress and
        // showVideoDetail call playerController directly.
        initPlayerController();
        // Stores true when the activity is being recreated from saved state and false on a fresh
        // start.
        SharedPrefs.getInstance().putBoolean("IsAbnormalShutdown", savedInstanceState != null);

        // 初始化presenter
        detailPresenter = new DetailPresenter(this);
        // 加载剧集信息
        detailPresenter.loadEpisodes(programId, videoTypeId);
        // The ad is requested alongside the episodes; onLoginEvent requests it again after login.
        detailPresenter.requestAd();

        tvSmallTip.setShadowLayer(5f, 0, 0, Color.BLACK);

        // The fullscreen menu is given the coupon view so the two can work together in fullscreen.
        mFullscreenMenuView.setVipCouponView(mFullscreenVipCouponView);
        // Only created here. onResume registers it, and because onResume always follows onCreate
        // the field is set by then.
        playControlReceiver = new PlayControlReceiver();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // A null intent leaves both ids at -1, so initData finishes the activity.
        if (intent == null) {
            programId = -1;
            videoTypeId = -1;
            return;
        }

        startFrom = intent.getStringExtra("START_FROM");
        if (startFrom == null) {
            startFrom = "";
        }

        // A search item supplies id, type and name together, and in this branch defaultVideoId
        // keeps its -1 sentinel.
        SearchItem item = intent.getParcelableExtra("SEARCH_ITEM");
        if (item != null) {
            L.d(TAG, "详情页初始数据, " + item + ", from=" + startFrom);
            programId = item.id;
            videoTypeId = item.typeId;
            programName = item.name;
        } else {
            programId = intent.getLongExtra("PROGRAM_ID", -1);
            videoTypeId = intent.getIntExtra("VIDEO_TYPE_ID", -1);
            // May be null when the caller passed no name, as startDetail does.
            programName = intent.getStringExtra("PROGRAM_NAME");
            defaultVideoId = intent.getLongExtra("DEFAULT_VIDEO_ID", -1);

            L.d(TAG, "详情页初始数据, videoId=" + programId + ", typeId=" + videoTypeId + ", name="
                    + programName + ", from=" + startFrom + ", defaultVideoId=" + defaultVideoId);
        }
    }


    private void initPlayerController() {
        // 创建播放器控制器
        playerController = new SohuPlayerProxy(this,
                mSmallVideoContainer, mFullscreenVideoContainer,
                mVideoLoadingView, mFullscreenVideoLoadingView,
                mFullscreenMenuView, mFullscreenLoginPromptView,
                mFullscreenVipCouponView, mTrialProgressView, reTag, tvPosition, tvDur, tvSmallTip);

        playerController.setFullScreenListener(playerListener);

        // While the fullscreen menu is open the back button is shown on touch channels, and it is
        // hidden again when the menu closes.
        if (mFullscreenMenuView != null) {
            mFullscreenMenuView.setOnMenuVisibilityChangeListener(new FullscreenMenuView.MenuVisibilityListener() {
                @Override
                public void onMenuShown() {
                    applyTouchMode(true);
                }

                @Override
                public void onMenuHidden() {
                    applyTouchMode(false);
                }
            });
        }
    }

    private LinearLayout.LayoutParams newSectionLayoutParams() {
        // Every section row takes the full container width and the height its content needs.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initTopFocusDrawer() {
        // Draws the focus frame inside the top span; onFocusChange binds its scale animations.
        topFocusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mTopSpan);
        topFocusDrawer.setAlphaAnimEnable(false);
        // The filter returns false for the favorite and VIP buttons and true for every other view
        // in the top span.
        topFocusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                int viewId = view.getId();
                return !(viewId == R.id.detail_fav_btn || viewId == R.id.detail_vip_btn);
            }
        });
    }


    private void initListeners() {
        // Selecting the title lets a marquee-style ellipsize scroll its text.
        mTitleTxt.setSelected(true);

        // The player window and the views stacked on it sit outside the scroll content, so they
        // are shifted by the scroll amount to move with the page. For example, a scrollY of 300
        // sets each translationY to -300.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int dy = mScrollView.getScrollY();
                mSmallVideoContainer.setTranslationY(-dy);
                mVideoLoadingView.setTranslationY(-dy);
                mTrialProgressView.setTranslationY(-dy);
                tvSmallTip.setTranslationY(-dy);
            }
        });

        // Decides how far the scroll view moves to reveal a newly focused child, and also turns
        // off slot display on every recommend row; onResume turns it back on.
        mScrollView.setChildRectOnScreenHandler(new ChildRectOnScreenHandler() {
            @Override
            public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect) {
                int scrollHeight = mScrollView.getHeight();
                int scrollY = mScrollView.getScrollY();
                int freeSpaceTop = mSmallVideoContainer.getBottom();
                for (String title : recommendViews.keySet()) {
                    DetailRecommendView view = recommendViews.get(title);
                    if (view != null) view.setSlotShowEnabled(false);
                }

                // A child whose bottom already fits in one screen height scrolls the page back to
                // the top, leaving the player window fully visible.
                if (rect.bottom < scrollHeight) {
                    return -scrollY;
                }

                // Otherwise the child is centred. With scrollHeight 1080, rect top 1400 and height
                // 200, dy = 1400 - 440 = 960. If the player's bottom were 1000, dy would be raised
                // to 1000 plus a scaled 20, so the player area is never scrolled into view again.
                int dy = rect.top - (scrollHeight - rect.height()) / 2;
                if (dy < freeSpaceTop) {
                    dy = freeSpaceTop + LayoutRadio.rHeightOf(20);
                }

                // The handler returns a delta, so the current scroll offset is subtracted from the
                // wanted absolute position.
                return dy - scrollY;
            }
        });


        mScrollView.setOnFocusSearchListener(new OnFocusSearchListener() {
            // Returns the view that should really get focus, or the system's candidate when no
            // rule applies.
            @Override
            public View onFocusSearch(View source, int direction, View candidate) {
                // 是否重定向焦点
                View redirect = null;

                // 被转移的目标已是剧集, 则覆盖为当前激活的剧集item
                if (candidate instanceof EpisodeItemView) {
                    // Moving down into the episode list lands on the activated episode instead of
                    // whichever item is nearest on screen.
                    if (direction == View.FOCUS_DOWN) {
                        L.d(TAG, "下键焦点进入剧集列表");
                        redirect = findEpisodeListView().getActivatedEpisodeItemView();
                    } else if (direction == View.FOCUS_UP) {
                        // Moving up into the episode items from the indicator row picks the
                        // activated episode; moving up from anywhere else lands on the indicator
                        // row instead.
                        if (source instanceof EpisodeIndicatorView) {
                            // 从上键从剧集指示器进入剧集， 则进入对应剧集
                            L.d(TAG, "上键焦点从剧集指示器进入剧集列表");
                            redirect = findEpisodeListView().getActivatedEpisodeItemView();
                        } else {
                            // 否则进入剧集指示器
                            L.d(TAG, "上键焦点进入剧集列表, 焦点给剧集指示器");
                            redirect = findEpisodeListView().getActivatedIndicatorView();
                        }
                    }
                    // 被转移的目标是剧集列表的指示器
                } else if (candidate instanceof EpisodeIndicatorView
                        && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
                    L.d(TAG, "上下键焦点进入剧集指示器列表");
                    // Any vertical move into the indicator row lands on the activated indicator.
                    redirect = findEpisodeListView().getActivatedIndicatorView();

                    // 焦点进入剧集
                } else if (VViewUtils.isDescendant(sectionView, candidate) && sectionView instanceof EpisodeSectionView3) {
                    // EpisodeSectionView3 decides which of its own views receives focus when focus
                    // enters it.
                    L.d(TAG, "进入显示详情的剧集列表");
                    redirect = ((EpisodeSectionView3) sectionView).getWantedViewWhenFocusEnter();

                    // 焦点进入收益活动卡片区
                } else if (candidate != null && cashWithdrawalView != null && candidate.getId() == cashWithdrawalView.getId()) {
                    // The card is matched by the id generated in initCashWithdrawalView.
                    L.d(TAG, "提现活动获取焦点");
                    redirect = cashWithdrawalView;

                    // 跨区域焦点进入(获取区域对应的目标)
                } else if (candidate != null && source != null) {
                    // 焦点从非区域A的其他地方进入区域A

                    View acParent = (View) candidate.getParent().getParent();

                    // 焦点从其他区域进入栏目，获取区域的目标焦点
                    if (acParent != (View) source.getParent().getParent() && acParent instanceof DetailCardListView) {
                        // Card items sit two levels below their card list, so comparing
                        // grandparents tells entering a list apart from moving inside it. On entry
                        // the list's chosen view gets focus.
                        L.d(TAG, "焦点从非本栏目的其他地方进入栏目");
                        redirect = ((DetailCardListView) acParent).getWantedViewWhenFocusEnter();

                        // 纵向焦点转移，不获取区域的目标焦点
                    } else if (VViewUtils.isDescendant(mSectionContainer, source)
                            && !(acParent instanceof DetailCardListView)
                            && direction == View.FOCUS_UP) {
                        // Up from inside the section column to a view outside any card list keeps
                        // the system's candidate.
                        L.d(TAG, "焦点从栏目按上键，回到全屏按钮");
                        redirect = null;

                    } else if (source.equals(mSmallVideoContainer) && direction == View.FOCUS_RIGHT) {
                        L.d(TAG, "焦点从栏目按上键，mSmallVideoContainer");
                        // Right from the small player goes to the VIP button when it is visible
                        // and otherwise to the favorite button.
                        if (mVipBtn.getVisibility() == View.VISIBLE) {
                            redirect = mVipBtn;
                        } else {
                            redirect = mFavBtn;
                        }
                    }
                }

                // 未被重定向的目标， 使用原目标
                if (redirect == null) {
                    // A null result from every rule means the system's candidate stands.
                    redirect = candidate;
                }

                return redirect;
            }
        });

        // Only the windowed state gets the 2px padding that reveals the bg_focus border. Losing
        // focus sets the padding on both the container and its loading view back to 0.
        mSmallVideoContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (playerController.isFullScreen()) {
                        mSmallVideoContainer.setBackground(getResources().getDrawable(R.drawable.bg_small));
                    } else {
                        mSmallVideoContainer.setBackground(getResources().getDrawable(R.drawable.bg_focus));
                        mSmallVideoContainer.setPadding(2, 2, 2, 2);
                        mVideoLoadingView.setPadding(2, 2, 2, 2);
                    }
                } else {
                    mSmallVideoContainer.setBackground(getResources().getDrawable(R.drawable.bg_focus));
                    mSmallVideoContainer.setPadding(0, 0, 0, 0);
                    mVideoLoadingView.setPadding(0, 0, 0, 0);
                }
            }
        });
        // This view and tagFocus1 act as focus catchers and pass any focus they receive on to the
        // small video container.
        tagFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mSmallVideoContainer.requestFocus();
                }
            }
        });
        tagFocus1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mSmallVideoContainer.requestFocus();
                }
            }
        });

        // The windowed and fullscreen overlays share one class, so each is told its size mode
        // here.
        mVideoLoadingView.setIsBigText(false);
        mFullscreenVideoLoadingView.setIsBigText(true);
        mWindowAdTipView.setDimension(false);
        mFullscreenAdTipView.setDimension(true);

        // A single Glide request manager tied to this activity's lifecycle serves both ad tip
        // views.
        RequestManager requestManager = Glide.with(this);
        mWindowAdTipView.setGlide(requestManager);
        mFullscreenAdTipView.setGlide(requestManager);
    }

    /**
     * 页面内容超出屏幕高度时, 设置底部的padding, 以便于焦点在屏幕内
     */
    private void adjustScrollPadding() {
        // Posted so that heights are read after the newly added sections have been laid out.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                View container = mScrollView.getChildAt(0);
                int vh = mScrollView.getHeight();

                // The current bottom padding is subtracted so repeated calls give the same result.
                // With a viewport of 1080, content of 1450 plus padding gets a scaled 50 at the
                // bottom, while content of 900 gets 0.
                if ((container.getHeight() - container.getPaddingBottom()) > vh) {
                    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                            container.getPaddingRight(), LayoutRadio.rHeightOf(50));
                } else {
                    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                            container.getPaddingRight(), 0);
                }

            }
        });
    }

    @Override
    public void showProgress(long episodeId, long progress) {
        // Stored so showVideoDetail can choose this episode, but only if it arrives before the
        // detail does.
        currentEpisodeId = episodeId;
        AppLog.info(TAG, "epId" + episodeId);
        // The saved position and its episode are passed to the proxy, which seeks there when that
        // episode plays.
        playerController.setSeekToRecord(progress,episodeId);
    }

    @Override
    public void showVideoDetail(final VideoDetailResp resp) {
        // The exposure report includes startFrom, the entry point read from the intent.
        DplusEvents.reportVideoDetailExposure(resp.getEpId(), resp.getProgramId(), resp.getName(), resp.getTypeName(), startFrom);

        if (trailerView != null) {
            trailerView.setRequestId(resp.getName());
        }
        // Cleared first, so if the response has no episodes the remote play controls find no data.
        episodeList = null;
        videoDetail = resp;

        // The proxy gets the full detail before any item is played below.
        playerController.setVideoDetail(videoDetail);
        programName = videoDetail.getName();

        updateTagViews(resp.isVip(), resp.isExclusive(), resp.isPurchasable(), resp.getScore());

        setActorAndIntro("演员: " + resp.getActorStr(), resp.getIntroduction());

        // The VIP button depends on videoDetail, which was only set just above.
        updateVipButton();
        mFullscreenMenuView.addDefaultMenuItems();
        mFullscreenAdTipView.setProgramName(resp.getTypeName());

        // 如果是从播放记录进入此页面的, 则使用播放记录中保存的剧集id, 否则使用视频详情中返回的默认剧集
        final long episodeId;
        // Priority is the intent's default video, then the saved-progress episode, then the
        // response's default episode.
        if (defaultVideoId > 0) {
            episodeId = defaultVideoId;
        } else if (currentEpisodeId > 0) {
            episodeId = currentEpisodeId;
        } else {
            episodeId = resp.getEpId();
        }
        // Adds the hidden cash-withdrawal card ahead of any section, so it ends up above the
        // episode list in the column.
        initCashWithdrawalView();

        VideoDetailResp.EpisodeBean curEpisode = null;
        VideoGroupType groupType = VideoGroupType.UNKNOWN;


        // PlayListManager gets the unsorted response list; the sort below changes order in place
        // on that same list.
        if (videoDetail != null && videoDetail.getEpisodeList() != null) {
            PlayListManager.getInstance().buildEpisodeInfos(videoDetail.isVarietyShow(), videoDetail.getEpisodeList());
            PlayListManager.getInstance().setEpisodes(videoDetail.getEpisodeList());
        }

        // When the list is missing or empty, no section is added and the fallback bean below plays
        // the response's default episode.
        if (resp.getEpisodeList() != null && !resp.getEpisodeList().isEmpty()) {
            episodeList = resp.getEpisodeList();

            // 电视剧或展示单集详情的剧集列表
            if (resp.isTVSeries() || resp.isShowEpisodeDetail()) {
                // Sorts by epOrder ascending, and within the same order a preview comes before the
                // full episode. For example, two order-3 items put the preview first, and orders 2
                // and 5 compare as -3.
                Collections.sort(episodeList, new Comparator<VideoDetailResp.EpisodeBean>() {
                    @Override
                    public int compare(VideoDetailResp.EpisodeBean o1, VideoDetailResp.EpisodeBean o2) {
                        if (o1.getEpOrder() == o2.getEpOrder()) {
                            if (o1.isPreview() == o2.isPreview()) {
                                return 0;
                            } else {
                                return o1.isPreview() ? -1 : 1;
                            }
                        }

                        return o1.getEpOrder() - o2.getEpOrder();
                    }
                });


                // The group type travels on the bean so later events can tell which list the
                // playing item came from.
                groupType = VideoGroupType.EPISODE;
                List<EpisodeSectionView.EpisodeInfo> episodes = new ArrayList<>(episodeList.size());
                episodes.addAll(episodeList);
                addEpisodeSection(episodes, resp.isShowEpisodeDetail());
                // Shows the current and total episode counts on the selector, together with the
                // update strategy text.
                updateEpisodeProgress(resp.getCurrCount(), resp.getTotal(), resp.getUpdateStrategy());

                // An episode counts only if both its episode id and its program id match the
                // response. Otherwise curEpisode stays null and the fallback bean is used.
                for (VideoDetailResp.EpisodeBean item : episodeList) {
                    if (item.getEpisodeId() == episodeId && resp.getProgramId() == item.getProgramId()) {
                        curEpisode = item;
                        break;
                    }
                }

                if (sectionView != null) {
                    sectionView.setCurrentEpisode(curEpisode);
                }

                // Tells the fullscreen menu whether the playing item belongs to an episode list
                // (true) or to past issues (false).
                mFullscreenMenuView.setPlayingEpisode(true);

                // 综艺展示往期回顾列表
            } else if (resp.isVarietyShow()) {
                // Variety shows list past issues as cards instead of the episode selector.
                groupType = VideoGroupType.HISTORY;
                List<DetailCardListView.DetailItem> historys = new ArrayList<>(episodeList.size());
                historys.addAll(episodeList);
                addHistorySection(historys);

                int index = -1;
                for (int i = 0; i < episodeList.size(); i++) {
                    VideoDetailResp.EpisodeBean item = episodeList.get(i);
                    if (item.getEpisodeId() == episodeId && resp.getProgramId() == item.getProgramId()) {
                        index = i;
                        curEpisode = item;
                        break;
                    }
                }

                // Only positions past the first item need scrolling. The scroll is posted so the
                // history list has been laid out first.
                if (index > 0) {
                    final int foucsIndex = index;
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            findHistoryListView().scrollToItem(foucsIndex);
                        }
                    });

                    // A saved episode other than the response default triggers a load of more
                    // videos around that episode's time.
                    if (currentEpisodeId > 0 && currentEpisodeId != resp.getEpId()) {
                        detailPresenter.loadMoreVideos(curEpisode.getProgramId(), videoDetail.getTypeId(), curEpisode.getEpTime());
                    }

                }

                mFullscreenMenuView.setPlayingEpisode(false);
            }
        }

        // 播放相关
        final AiqiyiVideoBean bean;
        // A matched episode builds its bean from the detail and that episode, and the loading text
        // names the episode.
        if (curEpisode != null) {
            mFullscreenMenuView.setTitle(videoDetail.getName());
            setTitle(curEpisode.getName());
            mVideoLoadingView.showText("即将播放  " + curEpisode.getName());

            bean = AiqiyiVideoBean.fromDetail(resp, curEpisode);
            // Type 2 marks previews and type 1 full episodes; savePlayRecord stores progress only
            // for type 1.
            bean.setVideoTypeId(curEpisode.isPreview() ? 2 : 1);
        } else {
            L.w(TAG, "详情列表中查找不到对应的视频");

            mFullscreenMenuView.setTitle(videoDetail.getName());

            // With no match, the program's own default episode is played, flagged as a full
            // episode.
            bean = new AiqiyiVideoBean(resp.getProgramId(), resp.getName(), resp.getTypeName(),
                    resp.getEpId(), resp.getName(), resp.getContentName(), resp.getDrm());
            bean.setVip(resp.isVip());
            bean.setPurchasable(videoDetail.isPurchasable());
            bean.setProgramTypeId(resp.getTypeId());
            bean.setVideoTypeId(1);
        }
        bean.setVideoGroupType(groupType);
        // The first playback starts in the small window rather than fullscreen.
        playVideo(bean);
        // After 500 ms, when playback has started, focus goes to the VIP button if remote config
        // allows and either a non-VIP user opened a VIP program or the button reads as a buy
        // button. In every other case focus goes to the small player.
        mSmallVideoContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean needRes = false;
                if (RemoteConfig.isDetailPageOpenVip() && videoDetail != null && ((!UserSession.isVip2() && videoDetail.isVip())
                        || "购买本片".equals(mVipBtn.getText().toString()))) {
                    mVipBtnRoot.requestFocus();
                    needRes = true;
                }
                if (!needRes) {
                    mSmallVideoContainer.requestFocus();
                }
            }
        }, 500);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(videoDetail.getName());
    }

    /**
     * 更新资源标签
     */
    private void updateTagViews(boolean isVip, boolean isUnique, boolean isPurchasable, String rate) {
        // A purchasable non-VIP program shows only the purchasable tag. Otherwise the exclusive
        // tag takes precedence over VIP. When a program is neither exclusive nor VIP, the tags
        // keep their current visibility.
        if (isPurchasable && !isVip) {
            mUniqueTagView.setVisibility(View.GONE);
            mVipTagView.setVisibility(View.GONE);
            mPurchasableTagView.setVisibility(View.VISIBLE);
        } else {
            if (isUnique) {
                mUniqueTagView.setVisibility(View.VISIBLE);
                mVipTagView.setVisibility(View.GONE);
                mPurchasableTagView.setVisibility(View.GONE);
            } else if (isVip) {
                mUniqueTagView.setVisibility(View.GONE);
                mVipTagView.setVisibility(View.VISIBLE);
                mPurchasableTagView.setVisibility(View.GONE);
            }
        }

        mRateTxt.setText(rate);
    }

    /**
     * 更新演员和剧情
     */
    public void setActorAndIntro(String actor, String intro) {
        mActorTxt.setText(actor);
        // Kept so showDescDialog can show the full intro text.
        description = intro;
        mDescTxt.setText(intro);
    }

    void claimCoupon() {
        // Package-private entry point that hands coupon claiming to the presenter.
        detailPresenter.claimCoupon();
    }

    public void setDescription(String description) {
        this.description = description;
        mDescTxt.setText(description);
    }

    /**
     * 更新vip按钮文字
     */
    private void updateVipButton() {
        // The label is refreshed from the session first, whether or not the detail has loaded.
        setVipLabel(UserSession.getDefinition());

        if (videoDetail != null) {
            boolean isPurchasable = videoDetail.isPurchasable();
            // The VIP is treated as unlocked only when the session has VIP info and setBuyState
            // has reported it.
            boolean vipUnlocked = UserSession.hasVipInfo() && this.vipUnlocked;

            if (isPurchasable && vipUnlocked) {
                // 已打开本片的会员
                setVipButton(-1, null);
            } else if (isPurchasable && !videoDetail.isVip()) {
                // 需要购买本片
                mVipBtnLabel.clearAnimation();
                // Purchasable programs clear the label and ask the presenter for buy-button text.
                // The button text set next also acts as state, because showBackground, onClicked
                // and the delayed focus step all compare against it.
                mVipBtnLabel.setVisibility(View.INVISIBLE);
                detailPresenter.requestBuyButtonText();
                setVipButton(R.drawable.ic_detail_buy, "购买本片");
            } else {
                // Non-purchasable programs show renew for VIP users and the member center entry
                // for everyone else.
                if (UserSession.isVip2()) {
                    setVipButton(R.drawable.ic_detail_vip, "续费会员");
                } else {
                    setVipButton(R.drawable.ic_detail_vip, "会员中心");
                }
            }

        } else {
            setVipButton(R.drawable.ic_detail_vip, "会员中心");
        }
    }


    private void setVipButton(int resId, String text) {
        // Null text hides both the button and its focusable root, so the -1 resource id is never
        // drawn.
        if (text == null) {
            mVipBtn.setVisibility(View.GONE);
            mVipBtnRoot.setVisibility(View.GONE);
        } else {
            mVipBtn.setVisibility(View.VISIBLE);
            mVipBtnRoot.setVisibility(View.VISIBLE);
            mVipBtn.setTopDrawable(resId, 60);
            mVipBtn.setText(text);
        }
    }

    private void setVipLabel(String str) {
        AppLog.info(TAG, "label:" + str);
        // The string is only checked for blank here. A blank label stays invisible, and any other
        // value starts an endless marquee (limit -1) plus a scale-in animation.
        if (StringUtils.isBlank(str)) {
            mVipBtnLabel.setVisibility(View.INVISIBLE);
        } else {
            mVipBtnLabel.setVisibility(View.VISIBLE);
            mVipBtnLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mVipBtnLabel.setMarqueeRepeatLimit(-1);
            mVipBtnLabel.setSelected(true);
            mVipBtnLabel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.small_to_big));
        }
    }

    @Override
    public void showBackground(BackgroundResp resp) {
        // The background applies only while the button reads as a buy button; otherwise the
        // response is ignored.
        if ("购买本片".equals(mVipBtn.getText().toString())) {
            final String str = resp.getTagText();
            // Glide loads the image into a custom target, so the label background and label are
            // updated only when the drawable arrives.
            PlaceholderUtils.getRequestManager(this).load(resp.getBackgroundUrl()).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    mVipBtnLabel.setBackground(drawable);
                    setVipLabel(str);
                }
            });
        }
    }


    @Override
    public void showSections(LinkedHashMap<SectionType, SectionModel> map) {
        // The map replaces any previous one. Its iteration order decides the order of the rows,
        // which are appended after any episode or past-issue section already added.
        sections = map;

        if (!map.isEmpty()) {
            Set<SectionType> sets = map.keySet();
            for (SectionType type : sets) {
                SectionModel model = map.get(type);
                switch (type) {
                    case BLOOPER:
                        addBlooperSection(model);
                        break;

                    case HIGHLIGHT:
                        addHighlightSection(model);
                        break;


                    case ACTOR:
                        addActorSection(model);
                        break;

                    case RECOMMEND:
                        addRecommendSection(model);
                        break;

                    case RELATED:
                        addRecommendSection(model);
                        break;

                    case EDITOR:
                        addRecommendSection(model);
                        break;
                }

                // Set after the first key is processed, even if that key's model was empty and
                // added no view.
                if (!sectionsReady) {
                    sectionsReady = true;
                }
            }

            notifySectionsChanged();
        }

        // Runs even for an empty map, so the bottom padding still matches the episode content.
        adjustScrollPadding();
    }

    private void notifySectionsChanged() {
    }

    @Override
    public void showAdvert(final AdvertResp advert) {
        // The ad image is shown immediately, but clicks do nothing until the detail has loaded,
        // because the report needs its name.
        mAdImg.setVisibility(View.VISIBLE);
        mAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoDetail == null) {
                    return;
                }
                DplusEvents.reportDetailAdSlotClick(videoDetail.getName(), videoDetail.getTypeName());
                ActionNavigator.jumpToAction(DetailActivity.this, advert.getActionCommon(), advert.getAppInfo());
            }
        });

        // Any exception thrown while starting the Glide load is caught here, and the image stays
        // visible.
        try {
            Glide.with(this)
                    .load(advert.getPictureUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .into(mAdImg);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void showHighlights(List<VideoHighlightResp.VideoHighlightBean> resp) {
        // Does nothing when showSections built no highlight row, because only that path creates
        // highlightView.
        if (highlightView == null) {
            return;
        }
        if (resp == null || resp.isEmpty()) {
            highlightView.setVisibility(View.GONE);
        } else {
            highlightView.setVisibility(View.VISIBLE);

            List<DetailCardListView.DetailItem> dataWrapper = new ArrayList<>();
            dataWrapper.addAll(resp);

            // The refreshed list replaces the HIGHLIGHT entry and feeds both the row and the
            // fullscreen menu.
            sections.put(SectionType.HIGHLIGHT, new SectionModel("本期看点", dataWrapper));
            highlightView.setData(dataWrapper);
            mFullscreenMenuView.setHighLightMenu(dataWrapper);
        }


        notifySectionsChanged();
    }

    @Override
    public void showPrevue(EpisodeSectionView.EpisodeInfo episode, VideoPrevueResp preview, boolean show) {
        // With a preview available, the preview is played as type 2, flagged as a VIP preview and
        // tied to the episode's id. Otherwise the episode itself plays. Both paths then enter
        // fullscreen.
        if (show && preview != null) {
            AiqiyiVideoBean bean = new AiqiyiVideoBean(videoDetail.getProgramId(), videoDetail.getName(),
                    videoDetail.getTypeName(), preview.getEpId(), preview.getEpName(), "预告片", preview.getEpDrm());
            bean.setVip(preview.isVip());
            bean.setProgramTypeId(videoDetail.getTypeId());
            bean.setPurchasable(preview.isPurchasable());
            bean.setVideoGroupType(VideoGroupType.EPISODE);
            bean.setVideoTypeId(2);
            bean.setVipPreview(true);
            bean.setVipEpisode(episode.getEpisodeId());
            playWithRecord(bean, true);
        } else {
            playEpisode(episode);
        }

        playerController.enterFullScreen();
    }

    @Override
    public void showCashEntry(String imgUrl) {
        // The card may not exist yet if this callback arrives before showVideoDetail, so it is
        // created here too.
        initCashWithdrawalView();

        // A blank URL hides the card and takes it out of the container.
        if (StringUtils.isBlank(imgUrl)) {
            cashWithdrawalView.setVisibility(View.GONE);

            mSectionContainer.removeView(cashWithdrawalView);
            return;
        }
        CashWithdrawalSession session = CashWithdrawalSession.getInstance();
        // The overlay is given the session's gold, exchange rate and entry flag before the card
        // appears.
        mCashWithdrawalVideoView.updateReward(session.getGold(), session.getExchangeRate(),
                session.isHasEntry());
        cashWithdrawalView.setVisibility(View.VISIBLE);
        DplusEvents.reportActivityEntryExposure(session.getActivityId());

        PlaceholderUtils.getRequestManager(this)
                .load(imgUrl)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(PlaceholderUtils.createPlaceholder(170)))
                .into(cashWithdrawalView);
    }

    private void initCashWithdrawalView() {
        final VideoDetailResp videoDetail = this.videoDetail;
        // The card is created once and later calls return here, so a card removed in showCashEntry is
        // never added again.
        if (cashWithdrawalView != null) {
            return;
        }

        cashWithdrawalView = new ImageView(this);
        // The generated id is what the focus-search redirect and the section focus filter compare
        // against.
        cashWithdrawalView.setId(View.generateViewId());
        cashWithdrawalView.setFocusable(true);
        cashWithdrawalView.setScaleType(ImageView.ScaleType.FIT_XY);
        cashWithdrawalView.setFocusableInTouchMode(true);

        cashWithdrawalView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus scales the card to 1.05 and back to 1 over 100 ms. The animation is bound
                // to sectionFocusDrawer so the focus frame follows it.
                ValueAnimator anim = VAnimFactory.createScaleAnim(v, hasFocus ? 1.05f : 1f);
                anim.setDuration(100);
                sectionFocusDrawer.bindAnim(anim);
                anim.start();
            }
        });

        cashWithdrawalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DplusEvents.reportActivityEntryClick(CashWithdrawalSession.getInstance().getActivityId());
                // Users with VIP info go to the withdrawal check screen; everyone else gets the
                // withdrawal login dialog.
                if (UserSession.hasVipInfo()) {
                    Intent intent = new Intent(DetailActivity.this, CashWithdrawalCheckActivity.class);
                    startActivity(intent);
                } else {
                    CashWithdrawalLoginDialog dialog = new CashWithdrawalLoginDialog(DetailActivity.this);
                    dialog.show();
                }
            }
        });

        cashWithdrawalView.setBackgroundColor(Color.parseColor("#119B9B9B"));
        cashWithdrawalView.setImageDrawable(PlaceholderUtils.createPlaceholder(170));

        // The height matches the 170 placeholder used here and in showCashEntry. The sizes are fixed
        // pixels and are not scaled through LayoutRadio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1717, 170);
        // The margins are also fixed pixels: 40 above the card and none on the other sides.
        params.setMargins(0, 40, 0, 0);
        params.gravity = Gravity.CENTER;


        // Only created here, so the card's focus listener relies on this method having run. Its
        // filter returns true only for the card.
        sectionFocusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mSectionContainer);
        sectionFocusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                return cashWithdrawalView != null && cashWithdrawalView.getId() == view.getId();
            }
        });


        // The card stays hidden until showCashEntry receives a non-blank image URL.
        cashWithdrawalView.setVisibility(View.GONE);

        // Left and right both point back to the card, so horizontal keys keep focus on it.
        cashWithdrawalView.setNextFocusLeftId(cashWithdrawalView.getId());
        cashWithdrawalView.setNextFocusRightId(cashWithdrawalView.getId());

        // Added directly to the section column, before any row that is added after this call.
        mSectionContainer.addView(cashWithdrawalView, params);
    }

    private void addHistorySection(List<DetailCardListView.DetailItem> data) {
        // An empty list adds nothing and leaves historyView null, which onPlayControlEvent then
        // skips.
        if (data == null || data.isEmpty()) {
            return;
        }
        historyView = new PastSectionView(this, Glide.with(this));
        historyView.setTitleVisible(sectionsReady);
        historyView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View focusView) {

                // Reports the click under the past-issue slot name, using the item's description.
                DplusEvents.reportDetailSlotClick(videoDetail.getName(), item.getDescription(), "往期回顾", null);

                // Reports the view of the item that was playing before the switch.
                playerController.reportPlayView();

                VideoDetailResp.EpisodeBean bean = (VideoDetailResp.EpisodeBean) item;
                setTitle(bean.getName());
                mFullscreenMenuView.setTitle(videoDetail.getName());
                mVideoLoadingView.showText("即将播放  " + bean.getName());
                // 刷新视频后本期点恢复默认
                sections.put(SectionType.HIGHLIGHT, null);

                AiqiyiVideoBean video = AiqiyiVideoBean.fromDetail(videoDetail, bean);
                video.setVideoGroupType(VideoGroupType.HISTORY);
                video.setVideoTypeId(bean.isPreview() ? 2 : 1);

                // Every branch plays the item fullscreen; non-VIP users clicking a VIP issue are
                // also sent to the purchase prompt after playback starts.
                if (bean.isVip()) {
                    if (UserSession.isVipUser()) {
                        playWithRecord(video, true);
                    } else {
                        playWithRecord(video, true);
                        promptPurchase();
                    }
                } else {
                    playWithRecord(video, true);

                }

                playerController.enterFullScreen();
            }
        });
        // The same list also feeds the fullscreen menu's past-issue entries.
        historyView.setData(data);
        mSectionContainer.addView(historyView, newSectionLayoutParams());
        mFullscreenMenuView.setHistoryMenu(data);

        if (!sectionsReady) {
            sectionsReady = true;
        }
    }

    private void addEpisodeSection(List<EpisodeSectionView.EpisodeInfo> data, boolean showDetail) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // The detail variant is the one the focus-search handler asks for its own entry target.
        if (showDetail) {
            sectionView = new EpisodeSectionView3(this, Glide.with(this));
        } else {
            sectionView = new EpisodeSectionView(this);
        }
        // Up from the episode rows goes to the small player window.
        sectionView.setNextFocusUpId(R.id.detail_video_container_new);
        sectionView.setEpisodeData(data);
        sectionView.setOnEpisodeClickListener(new EpisodeSectionView.OnEpisodeClickListener() {
            @Override
            public void onEpisodeClick(EpisodeSectionView.EpisodeInfo item) {
                VideoDetailResp.EpisodeBean bean = (VideoDetailResp.EpisodeBean) item;
                setTitle(bean.getName());

                // Clicking the episode already playing only refreshes the title and returns, so
                // nothing restarts.
                if (item.equals(sectionView.getCurEpisode())) {
                    return;
                }
                playerController.reportPlayView();
                mVideoLoadingView.showText("即将播放  " + bean.getName());
                // The window ad tip is hidden as soon as another episode is picked.
                mWindowAdTipView.setVisibility(View.GONE);

                // Every path plays the episode. For non-VIP users on a VIP episode, the purchase
                // prompt is added unless the program's type id is 1.
                if (item.isVip()) {
                    if (UserSession.isVipUser()) {
                        playEpisode(item);
                    } else {
                        if (videoDetail.getTypeId() == 1) {
                            playEpisode(item);
                        } else {
                            playEpisode(item);
                            promptPurchase();
                        }
                    }
                } else {
                    playEpisode(item);
                }

                playerController.enterFullScreen();
            }
        });
        mSectionContainer.addView(sectionView, newSectionLayoutParams());
        // The fullscreen menu gets the same episode list, with -1 as its index argument.
        mFullscreenMenuView.setEpisodeMenu(data, -1);

        if (!sectionsReady) {
            sectionsReady = true;
        }
    }

    private void addBlooperSection(final SectionModel model) {
        if (model == null || model.getSectionData().isEmpty()) {
            return;
        }

        final ClipListView cardListView = new ClipListView(this, Glide.with(this));
        cardListView.setTitleVisible(sectionsReady);
        cardListView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View focusView) {
                // The EMPTY_ITEM sentinel card opens the full blooper list instead of playing.
                if (item == DetailCardListView.EMPTY_ITEM) {
                    BlooperListActivity.start(DetailActivity.this, programId, videoTypeId);
                } else {
                    DplusEvents.reportDetailSlotClick(videoDetail.getName(), item.getDescription(), model.getSectionTitle(), null);
                    mFullscreenMenuView.setTitle(item.getDescription());
                    AiqiyiVideoBean bean = AiqiyiVideoBean.fromBlooper((VideoBlooperResp.VideoBlooperBean) item);
                    bean.setVideoGroupType(VideoGroupType.BLOOPER);
                    // Clips play fullscreen through playWithRecord, so the outgoing item's
                    // position is saved first.
                    playWithRecord(bean, true);
                }
            }
        });

        cardListView.setData(model.getSectionData());
        mSectionContainer.addView(cardListView, newSectionLayoutParams());
        // The clips are also added to the fullscreen menu's video list.
        mFullscreenMenuView.setVideoListMenu(model.getSectionData());
    }

    private void addHighlightSection(final SectionModel model) {
        if (model == null || model.getSectionData().isEmpty()) {
            return;
        }

        final HighlightSectionView highlightView = new HighlightSectionView(this, Glide.with(this));
        highlightView.setTitleVisible(sectionsReady);

        highlightView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View focusView) {
                if (item == DetailCardListView.EMPTY_ITEM) {
                    // The sentinel card opens the full highlight list, starting from the time of
                    // the row's last highlight.
                    VideoHighlightResp.VideoHighlightBean bean = (VideoHighlightResp.VideoHighlightBean) highlightView.getLastHighlightBean();
                    HighlightListActivity.start(DetailActivity.this, programId, videoTypeId, bean.getTime());
                } else {
                    VideoHighlightResp.VideoHighlightBean bean = (VideoHighlightResp.VideoHighlightBean) item;
                    DplusEvents.reportDetailSlotClick(videoDetail.getName(), item.getDescription(), model.getSectionTitle(), null);
                    mFullscreenMenuView.setTitle(bean.getDescription());
                    AiqiyiVideoBean video = AiqiyiVideoBean.fromHighlight(bean);
                    video.setVideoGroupType(VideoGroupType.HIGHLIGHT);
                    playWithRecord(video, true);
                }
            }
        });

        highlightView.setData(model.getSectionData());
        mSectionContainer.addView(highlightView, newSectionLayoutParams());
        // Kept so showHighlights can refresh this row's data later.
        this.highlightView = highlightView;

        mFullscreenMenuView.setHighLightMenu(model.getSectionData());
    }

    private void addActorSection(final SectionModel model) {
        if (model == null || model.getSectionData().isEmpty()) {
            return;
        }

        final StarListView actorView = new StarListView(this, Glide.with(this));
        actorView.setTitleVisible(sectionsReady);
        actorView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View focusView) {
                // The sentinel card opens the full actor list; any other card opens that actor's
                // page.
                if (item == DetailCardListView.EMPTY_ITEM) {
                    ActorListActivity.start(DetailActivity.this, programId, videoTypeId);
                } else {
                    VideoActorResp.VideoActorBean bean = (VideoActorResp.VideoActorBean) item;
                    DplusEvents.reportDetailSlotClick(videoDetail.getName(), null, model.getSectionTitle(), bean.getDescription());
                    ActorActivity.start(DetailActivity.this, bean.getId(), bean.getDescription());
                }
            }
        });

        actorView.setData(model.getSectionData());
        // Unlike the other rows, actors get no fullscreen menu entry.
        mSectionContainer.addView(actorView, newSectionLayoutParams());

    }

    private void addRecommendSection(final SectionModel model) {
        if (model == null || model.getSectionData().isEmpty()) {
            return;
        }

        final DetailRecommendView recommendView = new DetailRecommendView(this, Glide.with(this));
        recommendView.setTitleVisible(sectionsReady);
        recommendView.setOnItemClickListener(new DetailCardListView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailCardListView.DetailItem item, View focusView) {
                // A recommendation opens a fresh detail page for that program instead of playing
                // here.
                VideoRecommendBean bean = (VideoRecommendBean) item;
                DplusEvents.reportDetailSlotClick(videoDetail.getName(), bean.getDescription(), model.getSectionTitle(), null);
                startDetail(DetailActivity.this, bean.getProgramId(), bean.getTypeId());
            }
        });

        recommendView.bindTitleAndData(model.getSectionTitle(), model.getSectionData());
        // Registered by title so the scroll handler, onResume and onStop can switch the row's slot
        // display.
        recommendViews.put(model.getSectionTitle(), recommendView);
        mSectionContainer.addView(recommendView, newSectionLayoutParams());
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Without a valid session the button always shows as not favorited, whatever the presenter
        // reports.
        if (UserSession.isSessionValid()) {
            mFavBtn.setSelected(favorite);
            mFavBtn.setText(favorite ? "已收藏" : "收藏");
        } else {
            mFavBtn.setSelected(false);
            mFavBtn.setText("收藏");
        }
    }

    @Override
    public void setBuyState(boolean favorite) {
        // The argument means the program is bought or unlocked. It is stored and the button is
        // redrawn.
        vipUnlocked = favorite;
        updateVipButton();

        // Only true is pushed to UserSession; false leaves the session flag unchanged.
        if (favorite) { // 如果当前已经购买了会员,则设为vip已解锁
            UserSession.setVipUnlocked(true);
        }
    }

    @Override
    public void hideLoading() {
        // This and showEmpty both just hide the loading overlay.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(DetailContract.Presenter presenter) {
        // Replaces the presenter used by every later call.
        detailPresenter = presenter;
    }

    private void updateEpisodeProgress(int current, int total, String updateStrategy) {
        if (sectionView != null) {
            sectionView.showEpisode(current, total, updateStrategy);
        }
    }

    @OnClick({R.id.detail_video_container_new, R.id.detail_fav_btn,
            R.id.detail_vip_btn, R.id.detail_desc_txt})
    public void onClicked(View v) {
        // All four targets ignore clicks until the detail has loaded.
        if (videoDetail == null) return;

        switch (v.getId()) {
            case R.id.detail_vip_btn:
                // The current button text picks which report is sent: buy, member center or renew.
                String text = mVipBtn.getText().toString();
                if ("购买本片".equals(text)) {
                    DplusEvents.reportDetailBuyClick(videoDetail.getEpId(), videoDetail.getProgramId(),
                            videoDetail.getName(), videoDetail.getTypeName());
                } else if ("会员中心".equals(text)) {
                    DplusEvents.reportDetailVipClick(videoDetail.getEpId(), videoDetail.getProgramId(),
                            videoDetail.getName(), videoDetail.getTypeName());

                } else if ("续费会员".equals(text)) {
                    DplusEvents.reportDetailRenewClick(videoDetail.getEpId(), videoDetail.getProgramId(),
                            videoDetail.getName(), videoDetail.getTypeName());
                }

                // The true argument marks a click from the small-screen page, which leads to the
                // card-style payment screen.
                handleVipClick(true);
                break;

            case R.id.detail_fav_btn:
                // Guests get the login dialog and a toast rather than a favorite toggle.
                if (UserSession.isSessionValid()) {
                    detailPresenter.toggleFavorite();
                } else {
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.show();
                    ToastUtils.showLongToast("登录后即可收藏");
                }
                break;

            case R.id.detail_video_container_new:
                // In the window, a click scrolls the page to the top and enters fullscreen.
                if (!playerController.isFullScreen()) {
                    AppLog.info(TAG, "detail_video_container_new");
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0,0);
                        }
                    });
                    playerController.enterFullScreen();
                } else {
                    AppLog.info(TAG, "showMenu");
                    // In fullscreen each press toggles playback. A second press within 300 ms also
                    // pauses, so presses at 1000 ms and 1200 ms toggle twice and then pause.
                    playerController.togglePlayback();
                    long now = System.currentTimeMillis();
                    if(now - lastClickTime < 300){
                        Log.d("#DetailActivity","双击触发");
                        playerController.pause();
                    }
                    lastClickTime = now;
                }
                break;

            case R.id.detail_desc_txt:
                showDescDialog();
                break;
        }
    }

    private void handleVipClick(boolean fromSmallScreen) {
        // A purchasable non-VIP program goes to the single-program purchase; every other case goes
        // to VIP payment.
        if (videoDetail != null && videoDetail.isPurchasable() && !videoDetail.isVip()) {
            startBuyProgram();
        } else {
            startPayment(fromSmallScreen);
        }
    }

    private void startPayment(boolean fromSmallScreen) {
        if (videoDetail != null) {
            long videoId = videoDetail.getProgramId();
            String name = videoDetail.getName();
            String typeName = videoDetail.getTypeName();
            String linkUrl = videoDetail.getPictureUrl();
            // Logged-in users go to payment, with the card entry when coming from the small
            // screen. Guests get the login dialog.
            if (UserSession.isSessionValid()) {
                if (fromSmallScreen) {
                    PayActivity.startWithCard(this, videoId, name, typeName, UserSession.getVipDrawFlag(), "", linkUrl);
                } else {
                    PayActivity.startFromVideo(this, videoId, name, typeName, linkUrl);
                }
            } else {
                LoginDialog loginDialog = new LoginDialog(true, this);
                loginDialog.show();
            }
        }
    }

    private void promptPurchase() {
        if (videoDetail == null) {
            return;
        }
        // Shadows the field with the loaded detail's program id for the payment screen.
        long programId = videoDetail.getProgramId();
        String name = videoDetail.getName();
        String typeName = videoDetail.getTypeName();
        String linkUrl = videoDetail.getPictureUrl();
        // Logged-in users are told to become a member and sent to payment; guests are told to log
        // in and shown the login dialog.
        if (UserSession.isSessionValid()) {
            ToastUtils.showLongToast("请先成为会员");
            PayActivity.startFromVideo(this, programId, name, typeName, linkUrl);
        } else {
            ToastUtils.showLongToast("请先登录并成为会员");
            LoginDialog loginDialog = new LoginDialog(true, this);
            loginDialog.show();
        }
    }

    private void startBuyProgram() {
        if (videoDetail != null) {
            BuyProgramActivity.start(this, videoDetail.getProgramId(),
                    videoDetail.getName(), videoDetail.getTypeName());
        }
    }

    /**
     * Intro text set through setActorAndIntro or setDescription and shown by showDescDialog.
     */
    private String description;

    private void showDescDialog() {
        // A new dialog is built on every click. The small player is hidden while it is shown and
        // made visible again on dismiss.
        descDialog = new DescDialog(this, "剧情介绍", description);
        descDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSmallVideoContainer.setVisibility(View.VISIBLE);
            }
        });
        descDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mSmallVideoContainer.setVisibility(View.INVISIBLE);
            }
        });
        if (!descDialog.isShowing()) {
            descDialog.show();
        }
    }

    @OnFocusChange({R.id.detail_fav_btn, R.id.detail_vip_btn, 2131165474})
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the VIP button scales its root container instead, so the label scales with it.
        if (v.getId() == R.id.detail_vip_btn) {
            v = mVipBtnRoot;
        }
        // Focus scales the view to 1.15 and back to 1 over 100 ms. The animation is bound to the
        // top focus drawer so the frame moves with it.
        ValueAnimator anim = VAnimFactory.createScaleAnim(v, hasFocus ? 1.15f : 1f);
        anim.setDuration(100);
        topFocusDrawer.bindAnim(anim);
        anim.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player proxy sees every key first, and when it consumes one the activity's normal
        // dispatch, including focus movement, is skipped.
        return playerController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The position is saved before any exit path, whichever branch follows.
        savePlayRecord();

        if (playerController.isFullScreen()) {
            // When no exit recommendation is due, back only leaves fullscreen. The VIP label is
            // selected again so its marquee runs.
            if (!shouldShowExitRecommend()) {
                playerController.exitFullScreen();
                mVipBtnLabel.setSelected(true);
                return;
            }

            SectionModel items = detailPresenter.getModel();
            // Without loaded detail or recommend data, back leaves fullscreen. Otherwise the
            // dialog is shown and fullscreen stays.
            if (videoDetail == null || items == null || items.getSectionData().size() == 0) {
                playerController.exitFullScreen();
                mVipBtnLabel.setSelected(true);
            } else {
                showFullExitDialog(items);
            }
        } else {
            // In the window, back closes the page and reports the play view.
            super.onBackPressed();
            playerController.reportPlayView();
        }
    }

    /**
     * 是否该显示退出推荐窗口
     */
    private boolean shouldShowExitRecommend() {
        // Requires remote config to enable the feature and today's show count to be below the
        // configured limit. With a limit of 3, a count of 2 shows the dialog and a count of 3 does
        // not.
        return RemoteConfig.isPlayerQuitRecommend() && FullExitRecommendDialog.getDailyShowCount() < RemoteConfig.getPlayerQuitRecommendTimes();
    }

    /**
     * 全屏退出
     */
    private void showFullExitDialog(SectionModel items) {
        FullExitRecommendDialog dialog = new FullExitRecommendDialog();
        dialog.setData(items, videoDetail.getName());
        dialog.setCallback(new BaseRecommendDialog.OnRecommendActionListener() {
            @Override
            public void onItemClick(String name, DetailCardListView.DetailItem item, View focusView) {
                // A recommendation click reports the program and item ids, then opens that
                // program's detail page.
                VideoRecommendBean bean = (VideoRecommendBean) item;
                DplusEvents.reportFullScreenRecommendClick(videoDetail.getName(), bean.getProgramId(), bean.getId());
                playRecommend(bean);
            }

            @Override
            public void onClose() {
                // Closing the dialog reselects the VIP label so its marquee starts again.
                mVipBtnLabel.setSelected(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show(getSupportFragmentManager(), "showFullExitDialog");
    }

    /**
     * 播放推荐
     */
    private void playRecommend(VideoRecommendBean bean) {
        mVipBtnLabel.setSelected(true);
        // Opens a new detail page for the recommended program on top of this one.
        startDetail(this, bean.getProgramId(), bean.getTypeId());
    }


    private EpisodeSectionView findEpisodeListView() {
        // Returns the first EpisodeSectionView child of the section column, or null when there is
        // none.
        for (int i = 0; i < mSectionContainer.getChildCount(); i++) {
            if (mSectionContainer.getChildAt(i) instanceof EpisodeSectionView) {
                return (EpisodeSectionView) mSectionContainer.getChildAt(i);
            }
        }

        return null;
    }

    private PastSectionView findHistoryListView() {
        // Returns the first past-issue row, or null for programs without one.
        for (int i = 0; i < mSectionContainer.getChildCount(); i++) {
            if (mSectionContainer.getChildAt(i) instanceof PastSectionView) {
                return (PastSectionView) mSectionContainer.getChildAt(i);
            }
        }

        return null;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Leaving fullscreen brings the page back and returns focus to the small player.
        if (!isFullScreen) {
            mScrollView.setVisibility(View.VISIBLE);
            mSmallVideoContainer.requestFocus();
        }
    }


    private void playEpisode(EpisodeSectionView.EpisodeInfo item) { // 播放剧集
        // The item must be an EpisodeBean, as every list in this activity supplies.
        VideoDetailResp.EpisodeBean bean = (VideoDetailResp.EpisodeBean) item;

        // The selector and the past-issue row are both pointed at the new episode, so remote next
        // and previous work from it.
        if (sectionView != null) {
            sectionView.setCurrentEpisode(item);
        }

        if (historyView != null) {
            historyView.selectEpisode(item.getProgramId(), item.getEpisodeId());
        }

        if (mFullscreenMenuView != null) {
            mFullscreenMenuView.setTitle(videoDetail.getName());
        }

        AiqiyiVideoBean video = AiqiyiVideoBean.fromDetail(videoDetail, bean);
        video.setVideoGroupType(VideoGroupType.EPISODE);
        // Previews are type 2, which savePlayRecord skips, and they are also flagged as VIP
        // previews.
        video.setVideoTypeId(bean.isPreview() ? 2 : 1);
        video.setVipPreview(item.isPreview());

        playWithRecord(video, true);
    }

    private void playVideo(AiqiyiVideoBean bean) { // 播放影片
        // Windowed playback that still saves the outgoing record.
        playWithRecord(bean, false);
    }

    private void playWithRecord(AiqiyiVideoBean bean, boolean isFullScreen) { // 播放视频，先保存播放记录
        // The position of the item that was playing is saved before the proxy switches to the new
        // one.
        savePlayRecord();
        playerController.playItem(bean, isFullScreen);
    }

    private void savePlayRecord() {
        AppLog.info(TAG, "tryToSaveCurrentPlayRecord");

        // Guests keep no play history.
        if (!UserSession.isSessionValid()) {
            return;
        }

        AiqiyiVideoBean bean = playerController.getCurrentItem();

        // 保存当前播放的历史
        long pos = playerController.getCurrentPosition();
        long duration = playerController.getDuration();
        // Nothing is saved until playback has advanced past 0.
        if (bean != null && pos > 0) {

            if (bean.getVideoTypeId() == 1) {
                // 当剩余时长不足5秒时依然为播放完成的情况....
                if (duration > 0 && pos + 1000 * 5 >= duration) {
                    detailPresenter.resetPlayRecord(bean.getVideoId());
                } else {
                    detailPresenter.savePlayRecord(bean.getVideoId(), bean.getVideoName(), pos, duration);
                }
            } else {
                L.w(TAG, "非正片, 不保存记录");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrailerEndVipChangeEvent(EpisodeCarrier carrier) {
        // Plays the episode carried by the event through the normal episode path.
        playEpisode(carrier.getEpisode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClickedEvent(VipActivityEvent event) {
        // Any VIP activity change redraws the VIP button.
        updateVipButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClickedEvent(VideoGroupInfo info) {
        // The event's group id is used as the episode id and its count as the program id.
        long curEpisodeId = info.getGroupId();
        long curProgramId = info.getCount();
        if (sectionView != null) {
            sectionView.setCurrentEpisode(new VideoDetailResp.EpisodeBean(curEpisodeId, curProgramId));
        }
        // Only past-issue playback asks the presenter for that group, passing the index as a
        // string.
        if (info.getType() == VideoGroupType.HISTORY) {
            detailPresenter.loadVideoGroup(curEpisodeId, videoDetail.getTypeId(), String.valueOf(info.getIndex()));
        }
    }

    /**
     * The event is sticky, so a purchase posted before registration is still delivered once
     * onStart registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyProgramEvent(ProgramBoughtEvent event) {
        L.i(TAG, "单片购买成功, curId=" + programId + ", eventId=" + event.getProgramId());
        // Only a purchase of this page's program unlocks it.
        if (programId == event.getProgramId()) {
            setBuyState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        L.i(TAG, "LoginEvent，刷新广告信息");
        // Login can change the ad, so it is requested again.
        detailPresenter.requestAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipCouponUpdateEvent event) {
        // This and the next two subscribers bind the fullscreen coupon view's data and switch it
        // visible or gone.
        mFullscreenVipCouponView.bindCoupon(event.getBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipCouponViewShowEvent event) {
        mFullscreenVipCouponView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipCouponViewHideEvent event) {
        mFullscreenVipCouponView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EpisodeHolder info) {
        // Asks the presenter for the episode's trailer, whose answer arrives in showPrevue. The
        // loading text is cleared meanwhile.
        detailPresenter.loadPrevue(info.getEpisode(), videoDetail.getProgramId(), videoDetail.getTypeId());
        mVideoLoadingView.showText("");
    }

    /**
     * 抢省抢省领券结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailGetCouponResultEvent event) {
        // On success a dialog shows the coupon's price and expiry together with this program's
        // ids. On failure the event's message is shown as a long toast.
        if (event.isSuccess()) {
            GetCouponSuccessDialog dialog = new GetCouponSuccessDialog(this);
            CouponHintResp bean = event.getBean();
            dialog.setPriceInfo(bean.getExpires(), bean.getPrice(), bean.getCouponType());
            dialog.setCouponInfo("detail", bean.getCardId(), videoDetail.getProgramId(),
                    videoDetail.getName(), videoDetail.getTypeName(), bean.getName());
            dialog.show();
        } else {
            android.widget.Toast.makeText(this, event.getMsg(), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent event) {

        // 16: 上一集, 17: 下一集, 9: 指定集数
        int action = event.getAction();
        // All other actions are ignored.
        if (action != 16 && action != 17 && action != 9) {
            return;
        }

        if (episodeList == null || episodeList.isEmpty()) {
            AppLog.debug(TAG, "onPlayControlEvent, no episode data");
            return;
        }

        if (action == 9) {
            // The number is 1-based, so episode 3 plays index 2. Numbers out of range do nothing.
            int episodeNumber = event.getEpisodeNumber();
            if (episodeNumber > 0 && episodeNumber <= episodeList.size()) {
                playEpisode(episodeList.get(episodeNumber - 1));
            }
            return;
        }

        int index = 0;
        if (sectionView != null) {
            EpisodeSectionView.EpisodeInfo curEpisode = sectionView.getCurEpisode();
            // The index is found with indexOf on the selector's current episode. If that episode
            // is not in the list the result is -1, so next plays index 0 and previous does
            // nothing.
            index = episodeList.indexOf(curEpisode);
        } else if (historyView != null) {
            EpisodeSectionView.EpisodeInfo curEpisode = historyView.getCurEpisode();
            // Past-issue rows are matched on both program id and episode id; without a match the
            // index stays 0.
            for (int i = 0; i < episodeList.size(); i++) {
                VideoDetailResp.EpisodeBean bean = episodeList.get(i);
                if (bean.getProgramId() == curEpisode.getProgramId() && bean.getEpisodeId() == curEpisode.getEpisodeId()) {
                    index = i;
                    break;
                }
            }
        }

        // Stays -1 at either end of the list. With 10 episodes, next from index 9 and previous
        // from index 0 both do nothing.
        int next = -1;
        if (action == 16) {
            if (index > 0) {
                next = index - 1;
            }
        } else if (index < episodeList.size() - 1) {
            next = index + 1;
        }


        if (next >= 0 && next < episodeList.size()) {
            playEpisode(episodeList.get(next));
        }
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        Map<String, Object> data = new HashMap<>();

        // Extra data for the base activity: program name, program id, and this instance's hash
        // code to tell pages apart.
        data.put("专辑名称", programName);
        data.put("专辑ID", programId);
        data.put("hashCode", hashCode());
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only warns; loading continues without a network.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showLongToast("请先连接网络");
        }

        detailPresenter.refreshOnResume();
        if (playerController != null) {
            playerController.onResume();
        }
        // Paired with unregister in onPause.
        playControlReceiver.register(this);
        // onPause resets PlayListManager, so readiness and episode info are rebuilt from the
        // loaded detail here.
        PlayListManager.getInstance().setReady(true);
        if (videoDetail != null && videoDetail.getEpisodeList() != null) {
            PlayListManager.getInstance().buildEpisodeInfos(videoDetail.isVarietyShow(), videoDetail.getEpisodeList());
        }

        // Turns slot display back on after the scroll handler turned it off.
        for (String slot : recommendViews.keySet()) {
            DetailRecommendView view = recommendViews.get(slot);
            if (view != null)
                view.setSlotShowEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        // The record is saved before PlayListManager and the player are torn down below.
        savePlayRecord();

        PlayListManager.getInstance().setReady(false);
        PlayListManager.getInstance().reset();
        playerController.onDestroy();
        playControlReceiver.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player item, stops the presenter and cancels any trailer request when the
        // page goes away.
        super.onDestroy();
        if (playerController != null) {
            playerController.clearItem();
        }
        if (detailPresenter != null) {
            detailPresenter.onStop();
        }
        if (trailerView != null) {
            trailerView.cancelRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the subscribers here get events only while the page
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        //停止所有轮播
        for (String slot : recommendViews.keySet()) {
            DetailRecommendView view = recommendViews.get(slot);
            if (view != null)
                view.refreshSlotShow();
        }
        super.onStop();
    }
}
