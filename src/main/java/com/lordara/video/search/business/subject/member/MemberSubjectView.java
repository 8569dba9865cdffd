/*
 * Shows a member subject screen: a list of subject items next to a small window player, with a
 * title, an ad tip and a trial countdown tip that are reset for each item. When the base class
 * binds an item, bindItem passes it to DelayedItemUpdater. That updater waits 500 ms and restarts
 * the wait on each new item, so only the item the user settles on becomes an AiqiyiVideoBean and
 * is played. An item equal to the current one is skipped. focusSearch routes D-pad moves between
 * the list and the window container. selectedPosition, focusedItemView and the pending-scroll
 * flags are shared by the focus, scroll-restore and update paths.
 */
package com.lordara.video.search.business.subject.member;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlayerController;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.FullscreenLoginPromptView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipController;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipView;
import com.lordara.video.search.business.subject.BaseSubjectView;
import com.lordara.video.search.business.subject.SubjectRatingView;
import com.lordara.video.search.business.subject.landscape.LandscapeBaseView;
import com.lordara.video.search.data.bean.SubjectItem;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.utils.VAnimFactory;

public class MemberSubjectView extends LandscapeBaseView implements BaseSubjectView.OnSubjectItemClickListener {
    @BindView(R.id.subject_member_recycler_view)
    public EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.subject_member_bg)
    ImageView bg;
    @BindView(R.id.subject_member_title)
    TextView title;

    @BindView(R.id.subject_member_window_root)
    ViewGroup mWindowRoot;
    @BindView(R.id.subject_member_window_container)
    ViewGroup mWindowVideoContainer;
    @BindView(R.id.subject_member_window_loading_view)
    VideoLoadingView mWindowLoadingView;
    @BindView(R.id.subject_member_window_ad_tip_view)
    AdTipView mWindowAdTipView;
    @BindView(R.id.subject_member_window_tip)
    MemberWindowTipView mMemberWindowTipView;
    @BindView(R.id.subject_member_window_trailer_end_tip)
    TrailerEndTipView mWindowTipView;

    @BindView(R.id.subject_member_fullscreen_video_container)
    ViewGroup mFullVideoContainer;
    @BindView(R.id.subject_member_fullscreen_loading_view)
    VideoLoadingView mFullLoadingView;
    @BindView(R.id.subject_member_fullscreen_ad_tip_view)
    AdTipView mFullAdTipView;
    @BindView(R.id.subject_member_fullscreen_login_prompt)
    FullscreenLoginPromptView mFullscreenLoginPromptView;
    @BindView(R.id.subject_member_fullscreen_vip_coupon)
    FullscreenVipCouponView mFullscreenVipCouponView;
    @BindView(R.id.subject_member_fullscreen_menu_view)
    FullscreenMenuView mFullscreenMenuView;
    @BindView(R.id.subject_member_fullscreen_trailer_end_tip)
    TrailerEndTipView mFullTipView;

    private DelayedItemUpdater itemUpdater;

    private TrailerEndTipController trailerTipController;

    /**
     * Draws the focus frame for the window container; the constructor turns off its alpha
     * animation, and onFocusChange gives it the scale animation to follow.
     */
    private FocusDrawer focusDrawer2 = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mWindowRoot);

    /**
     * Bean most recently sent to the player; DelayedItemUpdater compares each new bean with it so
     * that repeating the same item does not restart playback.
     */
    private AiqiyiVideoBean currentPlayInfo;

    public MemberSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The bound views used below must already be set when super returns, or these calls throw.
        super(context, attrs, defStyleAttr);

        focusDrawer2.setAlphaAnimEnable(false);

        // The window ad tip and loading view use the small dimension and small text; the
        // fullscreen ones use the large dimension and big text.
        mWindowAdTipView.setDimension(false);

        mFullAdTipView.setDimension(true);

        RequestManager glide = Glide.with(context);
        mWindowAdTipView.setGlide(glide);
        mFullAdTipView.setGlide(glide);

        mWindowLoadingView.setIsBigText(false);
        mFullLoadingView.setIsBigText(true);

        // One controller drives both trailer-end tips, the window one and the fullscreen one.
        trailerTipController = new TrailerEndTipController(mWindowTipView, mFullTipView);
        // Cleared by the first run of the delayed task in scrollAndFocusSelected.
        firstFocusPending = true;
    }

    public MemberSubjectView(Context context) {
        this(context, null);
    }

    public MemberSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cview_subject_screen_member;
    }

    @Override
    public boolean isCompactStyle() {
        return true;
    }

    @Override
    public EnhanceRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected AiqiyiPlayerController createPlayer(String sourceType, AppCompatActivity activity) {
        // The player always renders into the small window container with its loading view,
        // whatever sourceType is; the controller is also kept in playerController for
        // DelayedItemUpdater.
        playerController = new AiqiyiPlayerController(activity, mWindowVideoContainer, mWindowLoadingView);
        return playerController;
    }

    @Override
    protected ImageView getBackgroundImageView() {
        return bg;
    }

    @Override
    protected TextView getSubjectTitleTxt() {
        // This method and the rating, video title and description getters return null; this layout
        // shows the video name in its own title view, which DelayedItemUpdater sets.
        return null;
    }

    @Override
    protected SubjectRatingView getRatingView() {
        return null;
    }

    @Override
    protected TextView getVideoTitleTxt() {
        return null;
    }

    @Override
    protected TextView getVideoDescriptionTxt() {
        return null;
    }

    @Override
    protected void initViews() {
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 20, 20, 40));
        super.initViews();
    }

    @Override
    protected void bindItem(SubjectItem subjectItem) {
        // The base binding runs first; the playback switch is then deferred unless
        // suppressItemBind is set.
        super.bindItem(subjectItem);
        if (suppressItemBind) return;
        scheduleItemUpdate(subjectItem);
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // New data resets the selection to the first row, so a later scroll restore or down press
        // targets position 0 until an update finds the played item.
        selectedPosition = 0;
    }

    /**
     * Creates the updater lazily and reuses it, so a new item replaces any pending one instead of
     * queuing a second playback.
     */
    private void scheduleItemUpdate(SubjectItem subjectItem) {
        if (itemUpdater == null) {
            itemUpdater = new DelayedItemUpdater();
        }
        itemUpdater.schedule(subjectItem);
    }

    @OnFocusChange(R.id.subject_member_window_container)
    public void onFocusChange(View view, boolean hasFocus) {
        // Scales the window container up to 1.05 when it gains focus and back to 1.0 when it loses
        // focus; the focus frame follows the same animation.
        ObjectAnimator objectAnimator = VAnimFactory.createScaleAnim(view, hasFocus ? 1.05f : 1.0f);
        focusDrawer2.bindAnim(objectAnimator);
    }

    @Override
    public View focusSearch(final View focused, int direction) {
        // Set to -1 when nothing is focused, so none of the id checks below match.
        int srcId = focused == null ? -1 : focused.getId();

        // The default search runs first; each direction may then override its result.
        View result = super.focusSearch(focused, direction);
        switch (direction) {
            case View.FOCUS_LEFT:
                // Left and right presses on the window container keep focus where it is.
                if (srcId == R.id.subject_member_window_container) {
                    result = focused;
                }
                break;
            case View.FOCUS_RIGHT:
                if (srcId == R.id.subject_member_window_container) {
                    result = focused;
                }

                break;
            case View.FOCUS_UP:
                // Moving up from a list item into the window container remembers that item, so a
                // later down press can return to it.
                if (focused != null && result != null) {
                    if (result.getId() == R.id.subject_member_window_container) {
                        focusedItemView = focused;
                    }
                }
                break;
            case View.FOCUS_DOWN:
                // If the holder at selectedPosition is laid out, its row replaces the remembered
                // item, so down goes to the playing item rather than the last focused one.
                saveFocusedItemView();
                if (srcId == R.id.subject_member_window_container && this.focusedItemView != null) {
                    result = this.focusedItemView;
                }

                break;
        }

        return result;
    }

    @Override
    public View getLastFocusView() {
        // The window container is reported as the view to restore focus to.
        return mWindowVideoContainer;
    }

    @Override
    public void onItemClick(View itemView, SubjectItem subjectItem) {

    }

    /**
     * The scroll and focus run once per markPendingScroll call, because the flag is cleared before
     * scrolling.
     */
    public void restoreScrollPosition() {
        if (pendingScroll) {
            pendingScroll = false;
            scrollAndFocusSelected();
        }
    }

    public void markPendingScroll(){pendingScroll = true;}

    public void hideTrailerTip() {
        if(trailerTipController != null) {
            // Cancels any pending trailer-end tip request.
            trailerTipController.cancelRequest();
        }
    }

    @Override
    public void setOnSubjectItemClickListener(BaseSubjectView.OnSubjectItemClickListener listener) {
        // Registers this view itself as the item-click listener, so the passed listener is not the
        // one set.
        super.setOnSubjectItemClickListener(this);
    }

    private AiqiyiPlayerController playerController;

    //首次滚动恢复时不请求焦点
    private boolean firstFocusPending;
    //最后一个焦点所在的父view
    private View focusedItemView;

    /**
     * Adapter position of the item being played, or -1 before any data arrives; onDataChanged
     * resets it to 0 and DelayedItemUpdater sets it to the matched item.
     */
    private int selectedPosition = -1;

    //是否禁止更新当前条目
    private boolean suppressItemBind = false;

    private boolean pendingScroll = false;

    private void saveFocusedItemView() {
        // Does nothing without a list or a selected position; a holder is found only if that
        // position is currently laid out.
        if (mRecyclerView == null || -1 == selectedPosition) return;
        RecyclerView.ViewHolder focusedHolder = mRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (focusedHolder != null) {
            focusedItemView = focusedHolder.itemView;
        }
    }

    private void scrollAndFocusSelected() {
        if (mRecyclerView == null || -1 == selectedPosition) return;
        // Scrolls first, then waits 500 ms so the list can lay out the target row before its
        // holder is looked up.
        mRecyclerView.scrollToPosition(selectedPosition);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder focusedHolder = mRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (focusedHolder != null) {
                    focusedItemView = focusedHolder.itemView;
                }
                // On the first run only the remembered item is set; later runs also move focus to
                // the window container.
                if(!firstFocusPending && mWindowVideoContainer != null) {
                    mWindowVideoContainer.requestFocus();
                }
                firstFocusPending = false;
            }
        }, 500);
    }

    /**
     * Debounces item selection: each schedule call cancels the pending run, so only an item that
     * stays current for 500 ms is played. For example, binding item A and then item B 200 ms later
     * plays only B, 500 ms after B was bound.
     */
    private class DelayedItemUpdater implements Runnable {
        SubjectItem subjectItem;
        @Override
        public void run() {
            // Builds the bean from the item's fields, passing name and typeName for both pairs of
            // arguments, then adds the purchasable and VIP flags.
            AiqiyiVideoBean incoming = new AiqiyiVideoBean(
                    subjectItem.id, subjectItem.name, subjectItem.typeName,
                    subjectItem.epId, subjectItem.name, subjectItem.typeName,
                    subjectItem.drm);
            incoming.setPurchasable(subjectItem.isPurchasable());
            incoming.setVip(subjectItem.isVip());

            // A bean equal to the current one leaves the title, tips, player and selection
            // unchanged.
            if(incoming.equals(currentPlayInfo)) {
                return;
            }

            MemberSubjectView.this.title.setText(incoming.getVideoName());

            //重置广告和会员试看信息
            MemberSubjectView subjectView = MemberSubjectView.this;
            // Stops the previous item's ad polling and hides its tip; show(-1, null) cancels and
            // hides the trial countdown.
            subjectView.mWindowAdTipView.stopPolling();
            subjectView.mWindowAdTipView.setVisibility(GONE);
            subjectView.mMemberWindowTipView.show(-1, null);

            //update to current playing
            currentPlayInfo = incoming;
            // The trailer tip controller learns of the new item before playback starts.
            trailerTipController.onPlayInfoChanged(incoming);
            // If no player has been created yet, only the state and the tips change.
            if (playerController != null) {
                playerController.play(incoming);
            }

            // Without list data, selectedPosition keeps its previous value.
            if(items == null || items.size() == 0) {
                return;
            }

            //update position
            int count = items.size();
            // The loop has no break, so if the item appears more than once the last matching
            // position wins.
            for (int position = 0; position < count; position++) {
                if (items.get(position).equals(subjectItem)) {
                    selectedPosition = position;
                }
            }
        }

        /**
         * Replaces the held item and restarts the 500 ms wait.
         */
        void schedule(SubjectItem subjectItem) {
            cancel();
            this.subjectItem = subjectItem;
            postDelayed(this, 500);
        }

        void cancel() {
            removeCallbacks(this);
        }
    }
}
