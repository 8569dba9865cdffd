/*
 * Overlay for video playback that switches among three panels: the media controller area, a row of
 * menu labels over a menu list, and a bottom tip bar, with an optional external coupon view. The
 * child views' visibility is the shared state; isMediaVisible, isMenuListVisible and
 * isBottomTipVisible read it, and restoreFocus and dispatchKeyEvent branch on it. A single
 * auto-hide runnable is armed by showFor and scheduleHide and cancelled by hideMenu, hide and the
 * animations, while key presses and MediaController callbacks re-arm it. Moving between the media
 * panel and the menu list is animated, and keys are swallowed while either animator runs.
 */
package com.lordara.video.search.business.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.valsaro.sdk.ValsaRoPlayer;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.ViewBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放全屏状态菜单
 */
public class FullscreenMenuView extends TvConstraintLayout {
    /**
     * Static, so every instance shares one formatter; it produces the 24-hour hours and minutes
     * shown in the clock text.
     */
    private static final SimpleDateFormat timeFormat;

    static {
        timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    /**
     * When true, hideMenu makes the coupon view visible again after hiding the menu.
     */
    private boolean trailer = false;
    private ValsaRoPlayer player;
    /**
     * Kept across hides: when true, hideMenu leaves this view visible and shows the tip bar
     * instead of going GONE.
     */
    private boolean bottomTipShown;
    /**
     * Read by setQualityMenu to decide whether the 4K icon beside the quality label is shown.
     */
    private boolean fourKStatus = false;

    private MenuVisibilityListener visibilityListener;

    /**
     * Updates the clock and then reposts itself so that the next run lands on a whole-minute
     * boundary.
     */
    private Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            updateClock();
            long minuteMillis = TimeUnit.MINUTES.toMillis(1);
            // Example: if the current time modulo 60000 is 12345 ms, the delay is 60000 - 12345 =
            // 47655 ms, which is the time left until the next minute starts.
            long delayToNextMinute = minuteMillis - System.currentTimeMillis() % minuteMillis;
            postDelayed(this, delayToNextMinute);
        }
    };

    /**
     * Each show or hide path removes this task before posting it again, so at most one pending
     * auto-hide exists at a time.
     */
    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hideMenu();
        }
    };

    private TextView titleText;
    private TextView timeText;
    private TextView tagText;
    private View mediaContainer;
    private TvLinearLayout menuListContainer;

    private MediaController mediaController;
    private FSMenuListView menuListView;

    /**
     * 底部提示文本和图片
     */
    private TextView bottomTipText;
    private ImageView bottomTipImage;

    /**
     * topViewBox toggles the title, tag, clock and both masks together; bottomViewBox toggles the
     * small mask and the tip text and image as one unit.
     */
    private ViewBox topViewBox;
    private ViewBox bottomViewBox;
    private FullscreenVipCouponView vipCouponView;
    private PreviewTagClickListener previewTagClickListener;
    /**
     * Set when the menu list was opened by animating away from the media panel, so that Back
     * animates back to the media panel instead of hiding everything; cleared by hide, hideMenu,
     * showMenuList and animateHideList.
     */
    private boolean pendingMediaReturn;

    public FullscreenMenuView(Context context) {
        this(context, null);
    }

    public FullscreenMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before the findViewById calls below,
        // otherwise they would return null.
        LayoutInflater.from(context).inflate(R.layout.cview_fullscreen_menu, this);

        titleText = (TextView) findViewById(R.id.cview_fm_title_txt);
        timeText = (TextView) findViewById(R.id.cview_fm_time_txt);
        tagText = (TextView) findViewById(R.id.cview_fm_tag_txt);
        mediaContainer = findViewById(R.id.cview_fm_media_container);
        menuListContainer = (TvLinearLayout) findViewById(R.id.cview_fm_menu_list_container);
        mediaController = (MediaController) findViewById(R.id.cview_fm_media_controller);
        menuListView = (FSMenuListView) findViewById(R.id.cview_fm_menu_list_view);
        bottomTipText = (TextView) findViewById(R.id.cview_fm_bottom_tip_txt);
        bottomTipImage = (ImageView) findViewById(R.id.cview_fm_bottom_tip_img);
        topViewBox = new ViewBox(this,
                new int[]{R.id.cview_fm_title_txt,
                R.id.cview_fm_tag_txt,
                R.id.cview_fm_time_txt,
                R.id.cview_fm_top_mask,
                R.id.cview_fm_bottom_mask});
        bottomViewBox = new ViewBox(this,
                new int[]{R.id.cview_fm_small_bottom_mask,
                R.id.cview_fm_bottom_tip_txt,
                R.id.cview_fm_bottom_tip_img});

        // Pause and seek start show the overlay with no auto-hide (-1), stop shows it for 4 s, and
        // play hides it.
        mediaController.setOnControlListener(new MediaController.ControlListener() {
            @Override
            public void onPlay() {
                hideMenu();
            }

            @Override
            public void onPause() {
                showFor(-1);
            }

            @Override
            public void onStop() {
                showFor(4000);
            }

            @Override
            public void onSeekStart() {
                showFor(-1);
            }

            @Override
            public void onSeekEnd() {
                // 暂停状态下seek完成后不隐藏操作条
                if (player == null || !player.isPaused()) {
                    hideMenu();
                }
            }
        });
    }

    public void setVipCouponView(FullscreenVipCouponView view) {
        vipCouponView = view;
    }

    /**
     * Unlike hideMenu, this ignores the bottom tip, leaves the coupon view alone and does not
     * notify the visibility listener.
     */
    public void hide() {
        pendingMediaReturn = false;
        removeCallbacks(autoHideTask);
        setVisibility(GONE);
    }

    public boolean isBottomTipShown() {
        return this.bottomTipShown;
    }

    /**
     * When the tip flag is set, the overlay stays visible with only the tip bar; otherwise the
     * list and the whole view go GONE. The listener is notified in both cases.
     */
    public void hideMenu() {
        pendingMediaReturn = false;
        removeCallbacks(autoHideTask);
        if (bottomTipShown) {
            setVisibility(VISIBLE);
            showBottomTipNow();
        } else {
            menuListView.setVisibility(GONE);
            setVisibility(GONE);
        }

        // 显示优惠券
        if (trailer && vipCouponView != null) {
            vipCouponView.setCouponVisible(true);
        }

        if (visibilityListener != null) {
            visibilityListener.onMenuHidden();
        }
    }

    /**
     * A delay of zero or less hides at once, whereas the same value passed to showFor means no
     * auto-hide at all.
     */
    public void scheduleHide(long delayMs) {
        removeCallbacks(autoHideTask);
        if (delayMs > 0) {
            postDelayed(autoHideTask, delayMs);
        } else {
            hideMenu();
        }
    }

    /**
     * With delayMs of zero or less the overlay stays up until something else hides it; -1 is used
     * for pause, seek and the tip bar.
     */
    private void showFor(int delayMs) {
        setVisibility(VISIBLE);
        removeCallbacks(autoHideTask);
        if (delayMs > 0) {
            postDelayed(autoHideTask, delayMs);
        }
        restoreFocus();
    }

    /**
     * 实际上没有做显示控制条操作，显示的是菜单列表
     */
    public void showControls(int delayMs) {
        // Puts the list in the end state of animateShowList (translation 0, alpha 1) and the media
        // panel at alpha 0 and INVISIBLE, with no animation.
        topViewBox.setVisibility(VISIBLE);
        hideBottomTip();
        mediaContainer.setTranslationY(mediaContainer.getTranslationY());
        mediaContainer.setAlpha(0);
        mediaContainer.setVisibility(INVISIBLE);
        menuListView.setTranslationY(0);
        menuListView.setAlpha(1);
        menuListView.setVisibility(VISIBLE);
        showFor(delayMs);
    }

    public void showMenuDefault() {
        showMenuList(-1);
    }

    public void setOnMenuVisibilityChangeListener(MenuVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Shows the media panel and parks the list below, shifted by its measured height with alpha 0.
     * This is the start state animateShowList expects; before the first measure, that height is 0.
     */
    public void showMenuList(int delayMs) {
        pendingMediaReturn = false;
        topViewBox.setVisibility(VISIBLE);
        hideBottomTip();
        mediaContainer.setTranslationY(0);
        mediaContainer.setAlpha(1);
        mediaContainer.setVisibility(VISIBLE);
        menuListView.setTranslationY(menuListView.getMeasuredHeight());
        menuListView.setAlpha(0);
        menuListView.setVisibility(INVISIBLE);

        // Clicking the media panel switches to the list with a 5 s auto-hide.
        mediaContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(5000);
            }
        });

        if (visibilityListener != null) {
            visibilityListener.onMenuShown();
        }
        showFor(delayMs);
    }

    public void setTrailer(boolean isTrailer) {
        this.trailer = isTrailer;
    }

    public void showBottomTipNow() {
        showBottomTip(true);
    }

    /**
     * The flag is set before either branch. If bottom is true and a coupon has loaded, the overlay
     * becomes INVISIBLE so that only the coupon shows; otherwise the tip bar is shown with no
     * auto-hide.
     */
    public void showBottomTip(boolean bottom) {
        bottomTipShown = true;
        if (bottom && vipCouponView != null) {//显示优惠券
            vipCouponView.setCouponVisible(true);
            if (vipCouponView.hasCouponLoaded()) {
                //显示优惠券的情况下，不显示播控横幅
                setVisibility(INVISIBLE);
                return;
            }
        }

        topViewBox.setVisibility(GONE);
        mediaContainer.setVisibility(INVISIBLE);
        menuListView.setVisibility(INVISIBLE);
        bottomViewBox.setVisibility(VISIBLE);
        bottomTipText.requestFocus();
        showFor(-1);
    }

    public ImageView getBottomTipView() {
        return bottomTipImage;
    }

    private void hideBottomTip() {
        if (vipCouponView != null) {
            vipCouponView.setCouponVisible(false);
        }
        bottomViewBox.setVisibility(GONE);
    }

    /**
     * The tip is shown only when the overlay is visible and neither the media panel nor the list
     * is; in every other case the tip and the coupon are hidden, even if isShow is true.
     */
    public void setBottomTipShown(boolean isShow) {
        bottomTipShown = isShow;
        if (getVisibility() == VISIBLE && isShow &&
                !isMediaVisible() && !isMenuListVisible()) {
            showBottomTipNow();
        } else {
            hideBottomTip();
        }
    }

    /**
     * preview selects the buy image; otherwise the vip image is used.
     */
    public void setBottomTip(String tip, boolean preview) {
        bottomTipText.setText(tip);
        if (preview) {
            bottomTipImage.setImageResource(R.drawable.img_detail_fullscreen_preview_buy_tip);
        } else {
            bottomTipImage.setImageResource(R.drawable.img_detail_fullscreen_preview_vip_tip);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * A null tag hides the tag text and clears it.
     */
    public void setHDTag(String tag) {
        if (tag != null) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(tag);
        } else {
            tagText.setVisibility(GONE);
            tagText.setText(null);
        }
    }

    public void hideHDTag() {
        tagText.setVisibility(GONE);
    }

    public void setPlayingEpisode(boolean isVariety) {
        menuListView.setPlayingEpisode(isVariety);
        setTagVisibility("选集", "episode");
    }

    public void setMediaPlayer(ValsaRoPlayer player) {
        this.player = player;
        mediaController.setMediaPlayer(player);
    }

    public String getControlText(int progress) {
        return mediaController.previewPosition(progress);
    }

    public void stopProgressUpdates() {
        mediaController.stopProgressUpdates();
    }

    public void startProgressUpdates() {
        mediaController.startProgressUpdates();
    }

    /**
     * After the data is passed on, the quality label is shown only if the list reports its "hd"
     * group as visible, and the 4K icon follows fourKStatus. The Chinese strings are both the
     * label text and the lookup tag, so they must match what addMenuItem created.
     */
    public void setQualityMenu(List<FsMenuGroup.MenuItemData> hdMenu, FsMenuGroup.MenuItemData currentItem) {
        menuListView.setHdMenuData(hdMenu, currentItem);

        setTagVisibility("清晰度", "hd");
        View imageView = menuListContainer.findViewWithTag("清晰度_4K");
        if (null != imageView) {
            imageView.setVisibility(fourKStatus ? VISIBLE : GONE);
        }
    }

    public void setEpisodeMenu(List<EpisodeSectionView.EpisodeInfo> list, int playingEpisode) {
        menuListView.setEpisodeList(list, playingEpisode);
        setTagVisibility("选集", "episode");
    }


    public void setHighLightMenu(List<DetailCardListView.DetailItem> detailItems) {
        menuListView.setHighLightMenu(detailItems);
        setTagVisibility("本期看点", "cy-highlight");

    }

    public void setHistoryMenu(List<DetailCardListView.DetailItem> detailItems) {
        menuListView.setHistoryMenu(detailItems);
        setTagVisibility("往期回顾", "rcy-history");
    }

    public void setVideoListMenu(List<DetailCardListView.DetailItem> detailItems) {
        menuListView.setVideoListMenu(detailItems);
        setTagVisibility("播放列表", "rcy-videoList");
    }

    /**
     * tag finds the label in the row, and menuTag is the key the list checks; if no label with
     * that tag exists, nothing happens.
     */
    private void setTagVisibility(String tag, String menuTag) {
        View v = menuListContainer.findViewWithTag(tag);
        if (v != null) {
            v.setVisibility(menuListView.isMenuVisible(menuTag) ? VISIBLE : GONE);
        }
    }

    /**
     * Clears the row and re-adds each label; a repeated argument is skipped by addMenuItem's
     * lookup.
     */
    public void setMenuItem(String... tags) {//设置菜单项
        menuListContainer.removeAllViews();
        for (String tag : tags) {
            addMenuItem(tag, -1);
        }
    }

    /**
     * Appended in this order; every label except "其他" starts GONE until its set*Menu call reveals
     * it.
     */
    public void addDefaultMenuItems() {
        addMenuItem("清晰度", -1);
        addMenuItem("选集", -1);
        addMenuItem("播放列表", -1);
        addMenuItem("本期看点", -1);
        addMenuItem("往期回顾", -1);
        addMenuItem("音效", -1);
        addMenuItem("其他", -1);
    }

    private void updateClock() {
        timeText.setText(timeFormat.format(new Date()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isAnimating()) {//切换动画进行中时屏蔽按键
            return true;
        }

        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // With the tip visible, center and enter are consumed on both down and up, but the
        // listener fires only on up, so once per press.
        if ((isBottomTipVisible()) // Buy 或者 Vip
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (previewTagClickListener != null && action == KeyEvent.ACTION_UP) {
                previewTagClickListener.onPreviewTagClick();
            }
            return true;
        }

        // Left or right while the tip is visible switches to the media panel, and then the event
        // still goes on to normal dispatch.
        if ((isBottomTipVisible())
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            showMenuDefault();
        }

        // Children get the event first; the fallbacks below run only if no child consumed it.
        boolean fromSuper = super.dispatchKeyEvent(event);
        boolean handled = false;
        if (!fromSuper) {
            // Down or menu with the list hidden: on key up it animates from the media panel (and
            // marks pendingMediaReturn) or shows the list for 4 s. Down is reported handled too,
            // so the pair stays here.
            if (!isMenuListVisible() && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU)) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isMediaVisible()) {
                        pendingMediaReturn = true;
                        animateShowList();
                    } else {
                        showControls(4000);
                    }
                }
                handled = true;
            } else if (isMenuListVisible()
                    && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                // Back or escape with the list visible returns to the media panel by animation
                // when the list came from there; otherwise the menu is hidden.
                if (action == KeyEvent.ACTION_UP) {
                    if (pendingMediaReturn) {
                        animateHideList();
                    } else {
                        hideMenu();
                    }
                }
                handled = true;
            }
        }

        // Any arrow key while the list is visible re-arms a 4 s auto-hide, even when a child
        // consumed it, on both down and up.
        if (isMenuListVisible()) {
            switch (keyCode) { // 延迟hide
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    scheduleHide(4000);
                    break;
            }
        }

        if (fromSuper || handled) {
            return true;
        }
        return false;
    }

    /**
     * isStarted stays true from start() until the set ends, so keys are blocked for the whole
     * transition.
     */
    private boolean isAnimating() {
        return (hideListAnimator != null && hideListAnimator.isStarted())
                || (showListAnimator != null && showListAnimator.isStarted());
    }

    private boolean isBottomTipVisible() {
        return bottomTipText.getVisibility() == VISIBLE;
    }

    public boolean isMenuListVisible() {
        return menuListView.getVisibility() == VISIBLE;
    }

    private boolean isMediaVisible() {
        return mediaContainer.getVisibility() == VISIBLE;
    }

    /**
     * Does nothing if a view with this tag already exists. Labels are semi-transparent white text
     * of 36 px.
     */
    private void addMenuItem(String tag, int pos) {
        if (menuListContainer.findViewWithTag(tag) != null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(tag);
        textView.setTextColor(0x80ffffff);
        textView.setTag(tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        LinearLayout.LayoutParams tpp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tpp.setMargins(35, 10, 35, 0);
        boolean visible = "其他".equals(tag);
        textView.setVisibility(visible ? VISIBLE : GONE);
        // An index at or past the child count becomes -1, which appends; for example, with 3
        // children, pos 5 appends at the end.
        menuListContainer.addView(textView, pos >= menuListContainer.getChildCount() ? -1 : pos, tpp);

        //添加 4K icon
        if ("清晰度".equals(tag)) {
            // The 4K icon is always appended right after the quality label, and its negative left
            // margin pulls it over the label's right margin. It stays visible until setQualityMenu
            // applies fourKStatus.
            ImageView imageView = new ImageView(getContext());
            imageView.setTag("清晰度_4K");
            imageView.setImageResource(R.drawable.icon_menu_4k);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(42, 37);
            layoutParams.setMargins(-30, -10, 35, 0);
            menuListContainer.addView(imageView, -1, layoutParams);
        }
    }

    private Animator hideListAnimator;
    private Animator showListAnimator;

    /**
     * The media panel slides down by its measured height and fades out while the list slides up
     * from its height and fades in, both at once. Example: with a list height of 300, its
     * translationY runs from 300 to 0.
     */
    private void animateShowList() {
        removeCallbacks(autoHideTask);

        int ty = mediaContainer.getMeasuredHeight();
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationY", 0, ty);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator o1 = ObjectAnimator.ofPropertyValuesHolder(mediaContainer, p1, p2);
        o1.setTarget(mediaContainer);

        ty = menuListView.getMeasuredHeight();
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationY", ty, 0);
        PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator o2 = ObjectAnimator.ofPropertyValuesHolder(menuListView, p3, p4);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(o1, o2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both panels are made visible at the start so that both are drawn during the
                // cross-fade, and focus moves to the list indicator right away.
                mediaContainer.setVisibility(VISIBLE);

                menuListView.setVisibility(VISIBLE);
                menuListView.setAlpha(0);
                menuListView.dispatchFocusToIndicator();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the media panel is GONE and transparent, and the 4 s auto-hide is
                // armed.
                mediaContainer.setVisibility(GONE);
                mediaContainer.setAlpha(0);
                scheduleHide(4000);
            }
        });
        showListAnimator = set;
        showListAnimator.start();
    }

    /**
     * The reverse of animateShowList: the list slides down and fades out while the media panel
     * slides back up and fades in.
     */
    private void animateHideList() {
        removeCallbacks(autoHideTask);
        pendingMediaReturn = false;

        int ty = mediaContainer.getMeasuredHeight();
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationY", ty, 0);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator o1 = ObjectAnimator.ofPropertyValuesHolder(mediaContainer, p1, p2);

        ty = menuListView.getMeasuredHeight();
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationY", 0, ty);
        PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator o2 = ObjectAnimator.ofPropertyValuesHolder(menuListView, p3, p4);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(o2, o1);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mediaContainer.setVisibility(VISIBLE);
                menuListView.setVisibility(VISIBLE);
                mediaContainer.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuListView.setVisibility(GONE);
                menuListView.setAlpha(0);
                // Focus returns to the controller only once the list is GONE, and then the 4 s
                // auto-hide is armed.
                mediaController.requestFocus();
                scheduleHide(4000);
            }
        });
        hideListAnimator = set;
        hideListAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a reattach from running two clock loops.
        removeCallbacks(clockUpdater);
        post(clockUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the clock loop while the view is off-window.
        removeCallbacks(clockUpdater);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Focus is not touched while the view has no parent.
        if (getParent() == null) {
            return;
        }

        // Only this view turning visible restores focus; changes on an ancestor are ignored.
        if (changedView == this && visibility == VISIBLE) {
            restoreFocus();
        }
    }

    /**
     * Priority is media panel, then list, then tip bar; if none is visible, focus is left alone.
     */
    private void restoreFocus() {
        if (isMediaVisible()) {
            mediaController.requestFocus();
        } else if (isMenuListVisible()) {
            menuListView.dispatchFocusToIndicator();
        } else if (isBottomTipVisible()) {
            bottomTipText.requestFocus();
        }
    }

    /**
     * onMenuShown comes only from showMenuList; onMenuHidden comes from hideMenu but not from
     * hide.
     */
    public interface MenuVisibilityListener {
        void onMenuShown();

        void onMenuHidden();
    }

    public interface PreviewTagClickListener {//底部提示点击监听
        void onPreviewTagClick();
    }

    public void setOnPreviewTagClickListener(PreviewTagClickListener listener) {
        previewTagClickListener = listener;
    }

    /**
     * Only stored for the next setQualityMenu call; an icon already on screen keeps its visibility
     * until then.
     */
    public void set4kStatus(boolean fourKStatus) {
        this.fourKStatus = fourKStatus;
        menuListView.set4kStatus(fourKStatus);
    }
}
