/*
 * Shows a horizontal row of episode tags under a title that summarises update progress, and keeps
 * one current episode whose tag is drawn activated. setEpisodeData hands the list to the adapter,
 * and setCurrentEpisode or an EventBus VideoCheckedEvent moves the selection, scrolls to it and
 * refreshes the visible tags. When focus enters the row it goes to the last focused tag, then the
 * activated tag, then the first tag. focusSearch lets focus leave the row only upward or downward.
 * Clicks pass the EpisodeInfo stored in the tag's view tag to the listener, and EventBus
 * registration follows attach and detach.
 */
package com.lordara.video.search.business.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.lordara.video.search.business.detail.view.EpisodeSectionView.EpisodeInfo;
import com.lordara.video.search.business.detail.view.EpisodeSectionView.OnEpisodeClickListener;
import com.lordara.video.search.data.VideoDetailResp;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ================================================
 * 标签选集效果
 * ================================================
 */
public class EpisodeSectionView3 extends EpisodeSelectorView implements View.OnClickListener, View.OnFocusChangeListener {
    protected RequestManager imageLoader;
    protected EnhanceRecyclerView recyclerView;
    private FocusDrawer focusDrawer;
    private TextView titleText;
    private TextView subTitleText;
    /**
     * Holds the matching instance taken from episodes, not the argument passed in, so later equals
     * checks compare against list entries.
     */
    private EpisodeInfo curEpisode;//当前选中剧集
    private List<EpisodeInfo> episodes;//所有剧集
    private OnEpisodeClickListener onEpisodeClickListener;

    public EpisodeSectionView3(Context context, RequestManager imageLoader) {
        super(context);
        this.imageLoader = imageLoader;

        LayoutInflater.from(context).inflate(R.layout.cview_detail_picture_episode_section, this);
        setClipToPadding(false);
        setClipChildren(false);

        titleText = (TextView) findViewById(R.id.cview_episode_section_title_txt);
        subTitleText = (TextView) findViewById(R.id.cview_episode_section_sub_title_txt);
        recyclerView = (EnhanceRecyclerView) findViewById(R.id.cview_episode_section_recycler_view);

        // Each scale animation in onFocusChange is bound to this drawer, so the focus frame
        // follows the growing or shrinking tag; its alpha animation is turned off.
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);
        initRecycler(context);
    }

    private void initRecycler(Context context) {
        // Side padding of 90 LayoutRadio width units, with clipping off, lets the end tags scroll
        // into the padding and lets a focused tag scaled to 1.05 draw past the list bounds.
        recyclerView.setPadding(
                LayoutRadio.rWidthOf(90),
                0,
                LayoutRadio.rWidthOf(90),
                0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 15 units on each side of every tag, so neighbouring tags sit 30 units apart.
                outRect.set(LayoutRadio.rWidthOf(15), 0, LayoutRadio.rWidthOf(15), 0);
            }
        });
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
        layoutManager.limitFocusSearchInterval(150);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View result = new DetailSectionTagView(parent.getContext());
                // Gives every created tag view its own id.
                result.setId(View.generateViewId());
                return new TvViewHolder(result, -2, -2);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The casts to VideoDetailResp.EpisodeBean require every entry in episodes to be
                // that type, or binding throws ClassCastException.
                EpisodeInfo current = episodes.get(position);
                ((DetailSectionTagView)holder.itemView).bindItem(imageLoader,
                        current.getImageUrl(),
                        ((VideoDetailResp.EpisodeBean) current).getDescription(),
                        "第" + ((VideoDetailResp.EpisodeBean) current).getEpOrder() + "集",
                        current.isVip(), current.isUnique(), current.isPurchasable());

                // onClick reads this tag back, so it must be the list entry for this position.
                holder.itemView.setTag(current);
                holder.itemView.setOnFocusChangeListener(EpisodeSectionView3.this);
                holder.itemView.setOnClickListener(EpisodeSectionView3.this);

                //激活状态
                holder.itemView.setActivated(current.equals(curEpisode));
            }

            @Override
            public int getItemCount() {
                // A null list reports zero items, so the adapter can be set up before any data
                // arrives.
                return episodes == null ? 0 : episodes.size();
            }
        });
    }

    /**
     * Only children currently laid out are visited; tags bound later take their state from
     * onBindViewHolder.
     */
    private void updateActivatedState() {
        if (curEpisode == null || episodes == null || recyclerView.getAdapter() == null) {
            return;
        }

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);

            // A holder with NO_POSITION (-1) cannot be used as a list index, so its view is simply
            // cleared.
            if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                itemView.setActivated(false);
                continue;
            }

            EpisodeInfo itemBean = episodes.get(holder.getAdapterPosition());

            itemView.setActivated(curEpisode.equals(itemBean));
        }
    }

    @Override
    public EpisodeInfo getCurEpisode() {
        return curEpisode;
    }

    @Override
    public void setCurrentEpisode(EpisodeInfo episode) {
        // Forgetting the last focused position makes the next focus entry go to the newly
        // activated tag rather than an older one.
        recyclerView.clearLastFocusAdapterPosition();
        // Empty data, a null episode and re-selecting the current episode all return here; only
        // the null case changes state, clearing curEpisode and every visible activated flag.
        if (episodes == null || episodes.isEmpty() || episode == null || episode.equals(curEpisode)) {
            if (episode == null) {
                curEpisode = null;
                if (recyclerView.getAdapter() != null) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        recyclerView.getChildAt(i).setActivated(false);
                    }
                }
            }
            return;
        }
        // An episode not found by equals leaves curEpisode unchanged.
        for (int i = 0; i < episodes.size(); i++) {
            EpisodeInfo item = episodes.get(i);
            if (episode.equals(item)) {
                curEpisode = item;
                recyclerView.scrollToPosition(i);
                // Posting defers the refresh until after the layout pass triggered by the scroll,
                // so tags around the new position exist.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateActivatedState();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void showEpisode(int updatedCount, int totalVideoNum, String notice) {
        String mainTitleText;
        // For example 10 of 24 gives "更新至10集 | 共24集", 24 of 24 gives "24集全", 5 with total 0 gives
        // "更新至5集", and 30 with total 24 also falls to the last branch.
        if (totalVideoNum > 0 && totalVideoNum > updatedCount) {
            mainTitleText = String.format(Locale.CHINA, "更新至%d集 | 共%d集", updatedCount, totalVideoNum);
        } else if (updatedCount == totalVideoNum) {
            mainTitleText = String.format(Locale.CHINA, "%d集全", updatedCount);
        } else {
            mainTitleText = String.format(Locale.CHINA, "更新至%d集", updatedCount);
        }
        titleText.setText(mainTitleText);

        // INVISIBLE rather than GONE keeps the subtitle's space, so the title does not move when
        // the notice disappears.
        if (TextUtils.isEmpty(notice)) {
            subTitleText.setVisibility(INVISIBLE);
        } else {
            subTitleText.setVisibility(VISIBLE);
            String noticeText = String.format(Locale.CHINA, "（更新时间：%s）", notice);
            subTitleText.setText(noticeText);
        }
    }

    @Override
    public void setEpisodeData(List<EpisodeInfo> list) {
        // The list is stored before the check, so a null or empty list is kept and the view is
        // hidden.
        episodes = list;
        if (this.episodes == null || this.episodes.isEmpty()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focused tags scale to 1.05 and unfocused ones return to 1.
        ValueAnimator scaleAnim = VAnimFactory.createScaleAnim(view, hasFocus ? 1.05f : 1f);
        focusDrawer.bindAnim(scaleAnim);
        scaleAnim.start();
    }

    @Override
    public void onClick(View view) {
        // The instanceof check also rejects views whose tag is null.
        if (onEpisodeClickListener != null && view.getTag() instanceof EpisodeInfo) {
            EpisodeInfo episodeInfo = (EpisodeInfo) view.getTag();
            onEpisodeClickListener.onEpisodeClick(episodeInfo);
        }
    }

    public View getWantedViewWhenFocusEnter() {
        View view = getLastFocusedItemView();
        if (view != null) {
            return view;
        } else {
            view = getActivatedSectionItemView();
            return view != null ? view : getFirstItemView();
        }
    }

    /**
     * 查找已选中的项所对应的view
     */
    private View getActivatedSectionItemView() {
        if (episodes == null || recyclerView.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
            if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                continue;
            }
            EpisodeInfo bean = episodes.get(holder.getAdapterPosition());
            if (bean.equals(this.curEpisode)) {
                return itemView;
            }
        }
        return null;
    }

    private View getLastFocusedItemView() {
        int lastFocusPos = recyclerView.getLastFocusAdapterPosition();
        // The range check ignores a remembered position that is no longer valid after the list
        // shrinks, and the holder lookup returns null when that position is not laid out.
        if (lastFocusPos >= 0 && lastFocusPos < recyclerView.getAdapter().getItemCount()) {
            RecyclerView.ViewHolder involvePositionHolder = recyclerView.findViewHolderForAdapterPosition(lastFocusPos);
            if (involvePositionHolder != null) {
                return involvePositionHolder.itemView;
            }
        }
        return null;
    }

    private View getFirstItemView() {
        // Returns null when the first tag is not laid out, for example after the row has been
        // scrolled.
        if (recyclerView.getAdapter().getItemCount() > 0) {
            RecyclerView.ViewHolder firstItemHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (firstItemHolder != null) {
                return firstItemHolder.itemView;
            }
        }
        return null;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View lastFocus = super.focusSearch(focused, direction);

        // Any move that stays inside this view, and any up or down move, is allowed; other moves
        // that would leave the row keep the current focus.
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN || VViewUtils.isDescendant(this, lastFocus)) {
            return lastFocus;
        }
        return focused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once, and EventBus throws if an object that is already
        // registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();
        // An event for the episode that is already current returns before logging or searching.
        if (curEpisode != null
                && curEpisode.getProgramId() == programId
                && curEpisode.getEpisodeId() == episodeId) {
            return;
        }
        L.d("#EpisodeSectionView", "视频选中事件 " + programId + ", " + episodeId);
        if (episodes == null) {
            return;
        }

        boolean found = false;
        for (int i = 0; i < episodes.size(); i++) {
            EpisodeInfo bean = episodes.get(i);
            // Matches on both ids, while setCurrentEpisode then matches the found entry by equals.
            if (episodeId == bean.getEpisodeId() && programId == bean.getProgramId()) {
                setCurrentEpisode(bean);
                found = true;
                break;
            }
        }

        // An event for a video that is not in this list clears the selection and all visible
        // activated flags.
        if (!found) {
            setCurrentEpisode(null);
        }
    }

    @Override
    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        onEpisodeClickListener = listener;
    }
}
