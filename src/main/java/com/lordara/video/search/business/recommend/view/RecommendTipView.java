/*
 * Drives a vertical, D-pad operated list of recommended videos laid over a player, together with a
 * hint overlay of bobbing arrows and a countdown. Data arrives through setItems and appendItems
 * into one list that the inner adapter reads. Focusing a tile makes it the active one and, after a
 * one-second pause, posts an EventBus request to play it. The player handed in through
 * setMediaPlayer is polled every second to show the remaining preview time and to signal
 * completion. Self-rescheduling runnables keep the timing: the list hides five seconds after it
 * was last shown or navigated, the arrow hint disappears three seconds later, and autoplay is
 * debounced.
 */
package com.lordara.video.search.business.recommend.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiVideoBean;
import com.lordara.video.search.data.RcmdContentResp;
import com.lordara.video.search.data.event.RecommendClickEvent;
import com.lordara.video.search.data.event.RecommendPlayCompleteEvent;
import com.lordara.video.search.data.event.RecommendPlayEvent;
import com.lordara.video.search.data.event.RecommendRViewChangeEvent;
import com.lordara.video.search.data.event.RecommendVideoListVisibleChangeEvent;
import com.lordara.video.search.utils.report.DplusEvents;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class RecommendTipView extends TvConstraintLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    private View rootView;
    private TextView timeText;
    private TvLinearLayout timeTipRoot;
    private ImageView topArrow;
    private ImageView bottomArrow;
    private ImageView tipTextImage;
    private FocusAtFrontRecyclerView recyclerView;
    private FocusDrawer focusDrawer;
    /**
     * The single backing list, also handed to the adapter at construction, so every addition here
     * is what the adapter reads once notified.
     */
    private List<RcmdContentResp.RecommendBean> items;
    private TranslateAnimation topAnim, bottomAnim;
    private ListToggler listToggler;
    private ProgressTicker progressTicker;
    private TipHider tipHider;

    private RecommendAdapter adapter;
    /**
     * The tile currently shown as activated, kept so the previous one can be deactivated when
     * another takes over.
     */
    private RecommendItemView activeItem;
    /**
     * When true, a tile that gains focus immediately becomes the active one and updates
     * focusedIndex. It is set by setItems and moveFocus, and cleared when the list hides itself.
     */
    private boolean focusSyncEnabled = false;
    /**
     * Lets only the first binding of position 0 pre-activate that tile, so binding it again later
     * does not take the active state.
     */
    private boolean firstItemPending = true;

    public RecommendTipView(Context context) {
        super(context);
        initViews(context);
    }

    public RecommendTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecommendTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        items = new ArrayList<>();
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);

        listToggler = new ListToggler();
        progressTicker = new ProgressTicker();
        tipHider = new TipHider();
        // Created here although its field is declared further down, because setActiveItem and
        // playNext rely on it being set.
        autoPlayRunnable = new AutoPlayRunnable();

        initAnimations();

        // The layout must be inflated before the lookups below, and the recycler must be found
        // before initRecyclerView configures it.
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_tip, this);
        rootView = findViewById(R.id.recommend_list_tip_root);
        timeText = (TextView) findViewById(R.id.recommend_list_tip_time);
        timeTipRoot = (TvLinearLayout) findViewById(R.id.recommend_list_time_tip_root);
        topArrow = (ImageView) findViewById(R.id.recommend_list_tip_top);
        bottomArrow = (ImageView) findViewById(R.id.recommend_list_tip_bottom);
        tipTextImage = (ImageView) findViewById(R.id.recommend_list_tip_text);
        recyclerView = (FocusAtFrontRecyclerView) findViewById(R.id.recommend_list_list);

        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        // Vertical padding plus disabled clipping let a tile scaled to 1.2 on focus, including the
        // first and last, draw past its slot instead of being cut off.
        recyclerView.setPadding(0, 50, 0, 50);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Each tile gets the layout-scaled equivalent of 40 horizontally and 20 vertically
                // on every side, computed on each call.
                int hOffset = LayoutRadio.rWidthOf(40);
                int vOffset = LayoutRadio.rWidthOf(20);
                outRect.set(hOffset, vOffset, hOffset, vOffset);
            }
        });
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        layoutManager.limitFocusSearchInterval(150);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public VSimpleDataAdapter getAdapter() {
        return adapter;
    }

    private void initAnimations() {
        // Both arrows bob by 30% of their own height, the top one down and the bottom one up. Each
        // leg lasts one second and reverses forever until cleared.
        topAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.3f);
        topAnim.setRepeatCount(TranslateAnimation.INFINITE);
        topAnim.setRepeatMode(TranslateAnimation.REVERSE);
        topAnim.setDuration(1000);
        bottomAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.3f);
        bottomAnim.setRepeatCount(TranslateAnimation.INFINITE);
        bottomAnim.setRepeatMode(TranslateAnimation.REVERSE);
        bottomAnim.setDuration(1000);
    }

    /**
     * Shows the root and the animated arrow hint, then restarts the three-second timer that hides
     * the hint again. The list itself is left as it is.
     */
    public void show() {
        rootView.setVisibility(VISIBLE);
        setTipVisibility(VISIBLE);
        tipHider.scheduleHide();
    }

    public void hideTimeTip() {
        timeText.setVisibility(INVISIBLE);
        timeTipRoot.setVisibility(INVISIBLE);
    }

    /**
     * Hides the whole overlay and stops the endless arrow animations on it.
     */
    public void hide() {
        rootView.setVisibility(INVISIBLE);
        topArrow.clearAnimation();
        bottomArrow.clearAnimation();
    }

    private void setTipVisibility(int visibility) {
        // Animations are cleared first so a repeated call never leaves an old run going. They
        // restart only when the hint turns visible.
        topArrow.clearAnimation();
        bottomArrow.clearAnimation();
        topArrow.setVisibility(visibility);
        bottomArrow.setVisibility(visibility);
        tipTextImage.setVisibility(visibility);
        if (visibility == VISIBLE) {
            topArrow.startAnimation(topAnim);
            bottomArrow.startAnimation(bottomAnim);
        }
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends to whatever is already held rather than replacing it, refreshes the whole adapter,
     * shows the list with its five-second hide timer and enables focus-driven activation.
     */
    public void setItems(List<RcmdContentResp.RecommendBean> items, String sourceName) {
        this.sourceName = sourceName;
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        listToggler.showList();
        focusSyncEnabled = true;
    }

    /**
     * Notifies only the inserted range: with 10 items held and 5 added, positions 10 to 14 are
     * announced as new.
     */
    public void appendItems(List<RcmdContentResp.RecommendBean> items) {
        int originSize = this.items.size();
        this.items.addAll(items);
        adapter.notifyItemRangeInserted(originSize, items.size());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases pass straight through, so each press acts on its down event, and again on
        // auto-repeat downs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // While the list is visible, up or down only restarts its hide timer and lets
                // normal focus search move between tiles.
                if (recyclerView.getVisibility() == VISIBLE) {
                    listToggler.showList();
                } else {
                    // With the list hidden, the first up or down brings the list back and moves
                    // focus one step from the last known index. It then posts a change event half
                    // a second later.
                    hide();
                    listToggler.showList();
                    moveFocus(keyCode);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RecommendRViewChangeEvent());
                        }
                    }, 500L);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back while the list is visible hides it at once through the toggler and is
                // consumed. Otherwise the key reaches the parent.
                if (recyclerView.getVisibility() == VISIBLE) {
                    listToggler.scheduleToggle(0);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // Confirm opens the item last sent to play only while the list is hidden.
                // Otherwise the key goes on to the focused tile.
                if (recyclerView.getVisibility() != VISIBLE) {
                    openItem(currentBean);
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Index of the tile that should hold focus; it is -1 until a tile is focused, synced or
     * auto-played.
     */
    private int focusedIndex = -1;

    /**
     * Steps focusedIndex by one and clamps it to the adapter range, so UP at 0 stays 0 and DOWN at
     * the last index stays last. The row may not exist until the scroll lays it out, so focus is
     * requested after a short delay.
     */
    private void moveFocus(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            focusedIndex--;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            focusedIndex++;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (focusedIndex < 0) {
            focusedIndex = 0;
        } else if (focusedIndex >= itemCount) {
            focusedIndex = itemCount - 1;
        }

        recyclerView.scrollToPosition(focusedIndex);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus sync is turned back on before focusing, so the focus change that follows
                // activates the tile and updates the play index.
                focusSyncEnabled = true;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(focusedIndex);
                // If the row is still not laid out after the delay, focus is left where it is.
                if (holder == null) return;
                holder.itemView.requestFocus();
                if (focusedIndex == 0) {
                    setActiveItem((RecommendItemView) holder.itemView);
                }
            }
        }, 5L);
    }

    //    ------------------- focus change -----------------------------
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused tile loses its mask. It becomes active either when sync is on, which also
        // moves focusedIndex to it, or when it is the tile focusedIndex already names. Losing
        // focus never deactivates anything.
        if (v instanceof RecommendItemView) {
            RecommendItemView item = (RecommendItemView) v;
            item.setFocusedMask(hasFocus);
            int position = item.getPosition();
            if (hasFocus && focusSyncEnabled) {
                focusedIndex = position;
                setActiveItem(item);
            } else if (hasFocus && focusedIndex == position) {
                setActiveItem(item);
            }
            if (itemFocusListener != null) {
                itemFocusListener.onItemFocusChange(hasFocus, position);
            }
        }
        // Every view registered with this listener scales to 1.2 on focus and back to 1.0 on blur,
        // and the focus frame follows the animation.
        ValueAnimator anim = VAnimFactory.createScaleAnim(v, hasFocus ? 1.2f : 1.0f);
        focusDrawer.bindAnim(anim);
        anim.start();
    }

    //    ------------------- event reporting ---------------------------
    @Override
    public void onClick(View v) {
        if (v instanceof RecommendItemView) {
            int position = ((RecommendItemView) v).getPosition();
            // Positions outside the held list are ignored, so a stale tile cannot open the wrong
            // item or throw.
            if (items == null || position < 0 || position >= items.size()) return;
            RcmdContentResp.RecommendBean selectedBean = items.get(position);
            openItem(selectedBean);
        }
    }

    /**
     * Reports the click with the source name given to setItems, then posts the bean on EventBus. A
     * null bean, as before anything has auto-played, does nothing.
     */
    private void openItem(RcmdContentResp.RecommendBean selectedBean) {
        if (selectedBean == null) return;
        DplusEvents.reportRecommendCoverClick(selectedBean.getName(),
                selectedBean.getProgramId(),
                selectedBean.getVideoName(),
                selectedBean.getVideoId(),
                sourceName);
        RecommendClickEvent event = new RecommendClickEvent(selectedBean);
        EventBus.getDefault().post(event);
    }

    private AutoPlayRunnable autoPlayRunnable;
    private int playIndex = -1;
    private String sourceName;
    private IMediaPlayer mediaPlayer;
    private RcmdContentResp.RecommendBean currentBean;

    /**
     * Hides only the arrows and the hint text, not the root or the list.
     */
    private class TipHider implements Runnable {

        @Override
        public void run() {
            setTipVisibility(INVISIBLE);
        }

        public void scheduleHide() {
            // Removing the pending run first makes each call restart the full three seconds rather
            // than queue a second hide.
            removeCallbacks(this);
            postDelayed(this, 3000);
        }
    }

    /**
     * Runs as the list's auto-hide: it turns off focus sync, announces and applies the hidden
     * state, then shows the hint overlay in the list's place.
     */
    private class ListToggler implements Runnable {
        @Override
        public void run() {
            focusSyncEnabled = false;
            RecommendVideoListVisibleChangeEvent event = new RecommendVideoListVisibleChangeEvent(View.INVISIBLE);
            EventBus.getDefault().post(event);
            recyclerView.setVisibility(INVISIBLE);
            show();
        }

        /**
         * Posts the visible event on every call, including repeated calls from up and down while
         * the list is already shown.
         */
        private void showList() {
            EventBus.getDefault().post(new RecommendVideoListVisibleChangeEvent(View.VISIBLE));
            recyclerView.setVisibility(VISIBLE);
            scheduleToggle(5 * 1000);
        }

        /**
         * Cancels any pending hide before posting, so only the most recent delay counts. A delay
         * of 0 hides on the next pass of the message loop.
         */
        private void scheduleToggle(long delay) {
            removeCallbacks(this);
            postDelayed(this, delay);
        }
    }

    private class ProgressTicker implements Runnable {
        /**
         * Position at which a long video's preview window ends; -1 means the next playing tick
         * must compute it from the current position.
         */
        private long limitPosition = -1;
        private StringBuilder formatBuilder = new StringBuilder();
        private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        @Override
        public void run() {
            // Remaining time is recalculated only while a player is set and playing. Otherwise the
            // tick just reschedules itself.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long duration = mediaPlayer.getDuration();
                long position = mediaPlayer.getCurrentPosition();
                // Example: a 20-minute video first ticked at 0:30 gets a limit of 5:30, so at 2:00
                // the text reads 03:30. A 3-minute video at 2:00 reads 01:00.
                if (limitPosition == -1) {
                    limitPosition = position + 5 * 60 * 1000;
                }
                // Videos longer than five minutes are only previewed for five minutes
                long remainTime;
                if (duration > 5 * 60 * 1000) {
                    remainTime = limitPosition - position;
                } else {
                    remainTime = duration - position;
                }
                // Within the last second the preview counts as finished. Returning here skips
                // scheduleTick, so ticking stops until setMediaPlayer starts it again.
                if (remainTime <= 1000) {
                    onPlayComplete();
                    return;
                }
                timeText.setText(formatTime(remainTime));
            }
            scheduleTick();
        }

        /**
         * Minutes are taken modulo 60, so hours are dropped: 125000 ms gives 02:05, and 65 minutes
         * gives 05:00.
         */
        private String formatTime(long milliseconds) {
            int seconds = (int) (milliseconds / 1000) % 60;
            int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
            // The builder is shared with the formatter, so it is emptied first; otherwise each
            // result would contain every earlier one.
            formatBuilder.setLength(0);
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }

        private void scheduleTick() {
            removeCallbacks(this);
            postDelayed(this, 1000);
        }

        /**
         * Called when a new player is set, so the five-minute window is measured from that
         * player's position.
         */
        private void resetDuration() {
            this.limitPosition = -1;
        }
    }

    private class AutoPlayRunnable implements Runnable {
        @Override
        public void run() {
            // playIndex stays -1 until a tile has been activated, so nothing plays before then.
            if (playIndex == -1 || items == null) {
                return;
            }
            int size = items.size();
            // Out-of-range indexes wrap to 0, so playNext past the last item starts again from the
            // first.
            if (playIndex < 0) {
                playIndex = 0;
            } else if (playIndex >= size) {
                playIndex = 0;
            }
            // Focus tracking follows the played item, so Enter with the list hidden and the
            // completion event both refer to it.
            focusedIndex = playIndex;
            currentBean = items.get(playIndex);
            AiqiyiVideoBean videoBean = new AiqiyiVideoBean(
                    currentBean.getPlayProgramId(),
                    currentBean.getPlayName(),
                    currentBean.getTypeName(),
                    currentBean.getVideoId(),
                    currentBean.getVideoName(),
                    currentBean.getVideoType(),
                    currentBean.getVideoDrm()
            );
            EventBus.getDefault().post(new RecommendPlayEvent(videoBean, focusedIndex));
        }

        /**
         * Restarting the delay on each call debounces autoplay: moving across tiles faster than
         * the delay plays only the tile where the user stops.
         */
        private void scheduleAutoPlay(long delay) {
            removeCallbacks(this);
            postDelayed(this, delay);
        }
    }

    /**
     * Deactivating the previous tile first keeps one activated tile at a time. Reactivating the
     * tile already at playIndex does not replay it. Any other position becomes playIndex and plays
     * after one second.
     */
    private void setActiveItem(RecommendItemView activeItem) {
        if (activeItem == null) return;
        int position = activeItem.getPosition();
        if (this.activeItem != null) {
            this.activeItem.setActivated(false);
        }
        activeItem.setActivated(true);
        this.activeItem = activeItem;
        if (position == playIndex) {
            return;
        }
        playIndex = position;
        autoPlayRunnable.scheduleAutoPlay(1000);
    }

    /**
     * Starts the one-second countdown ticks for the new player with a fresh preview window.
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        progressTicker.resetDuration();
        progressTicker.scheduleTick();
    }

    /**
     * Advances one item and plays it without delay; the runnable wraps past the end back to 0.
     */
    public void playNext() {
        if (autoPlayRunnable != null) {
            playIndex++;
            autoPlayRunnable.scheduleAutoPlay(0);
        }
    }

    /**
     * Returns three cover URLs around the playing item, in the order previous, current, next, with
     * the edges shifted inward. With 5 items, index 0 gives 1, 0, 2 and index 4 gives 3, 4, 2.
     * Positions that do not exist yield an empty string.
     */
    public List<String> getPicUrl() {
        List<String> picUrls = new ArrayList<>();
        if (items == null) {
            return picUrls;
        }
        int temp = playIndex;
        if (temp == 0) {
            picUrls.add(getPicUrlAt(temp + 1));
            picUrls.add(getPicUrlAt(temp));
            picUrls.add(getPicUrlAt(temp + 2));
        } else if (temp == items.size() - 1) {
            picUrls.add(getPicUrlAt(temp - 1));
            picUrls.add(getPicUrlAt(temp));
            picUrls.add(getPicUrlAt(temp - 2));
        } else {
            picUrls.add(getPicUrlAt(temp - 1));
            picUrls.add(getPicUrlAt(temp));
            picUrls.add(getPicUrlAt(temp + 1));
        }
        return picUrls;
    }

    /**
     * Bounds-checked lookup, so the edge cases in getPicUrl return empty strings on short lists
     * instead of throwing.
     */
    private String getPicUrlAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return "";
        }
        RcmdContentResp.RecommendBean bean = items.get(position);
        return bean == null ? "" : bean.getPicUrl();
    }

    /**
     * Posts completion for the item last sent to play, with its index, and hides the countdown.
     */
    public void onPlayComplete() {
        if (currentBean != null) {
            EventBus.getDefault().post(new RecommendPlayCompleteEvent(currentBean, focusedIndex));
        }
        hideTimeTip();
    }

    //    ------------------- adapter ---------------------------
    private class RecommendAdapter extends VSimpleDataAdapter {

        /**
         * Position 0 claims initial focus only on its first binding.
         */
        private boolean awaitingFirstFocus = true;
        private View pendingFocusView;

        RecommendAdapter() {
            super(RecommendTipView.this.items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public TvViewHolder createItemHolder(ViewGroup parent, int viewType) {
            RecommendItemView itemView = new RecommendItemView(parent.getContext());
            // Each tile gets a fresh view id and sends clicks and focus changes back to the outer
            // view, which maps them to data through the tile's position.
            itemView.setId(View.generateViewId());
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            itemView.setOnClickListener(RecommendTipView.this);
            itemView.setOnFocusChangeListener(RecommendTipView.this);
            return new TvViewHolder(itemView, 196, 280);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TvViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            RcmdContentResp.RecommendBean itemData = items.get(position);
            RecommendItemView itemView = (RecommendItemView) holder.itemView;
            // A recycled tile gets its new position here, and the focus and click callbacks read
            // it back.
            requestFirstFocus(position, itemView);
            itemView.setPosition(position);
            itemView.bindItem(itemData.getPicUrl(), itemData.getName());
            // The first tile is pre-activated once without going through setActiveItem. It shows
            // the play indicator, but playIndex stays -1, so nothing auto-plays yet.
            if (position == 0 && firstItemPending) {
                firstItemPending = false;
                itemView.setActivated(true);
                activeItem = itemView;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        private void requestFirstFocus(int position, View view) {
            // Focus is requested half a second later so the first row has time to attach. The
            // pending view is cleared after use.
            if (!awaitingFirstFocus || position != 0) return;
            awaitingFirstFocus = false;
            pendingFocusView = view;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingFocusView != null) {
                        pendingFocusView.requestFocus();
                        pendingFocusView = null;
                    }
                }
            }, 500L);
        }

        public RcmdContentResp.RecommendBean getItemAt(int position) {
            return items != null ? items.get(position) : null;
        }
    }

    //    ------------------- callback ---------------------------
    public interface OnItemFocusChangeListener {
        /**
         * Receives every focus gain and loss of a tile, with the tile's adapter position.
         */
        void onItemFocusChange(boolean hasFocus, int index);
    }

    private OnItemFocusChangeListener itemFocusListener;

    public void setOnItemFocusChange(OnItemFocusChangeListener listener) {
        itemFocusListener = listener;
    }
}
