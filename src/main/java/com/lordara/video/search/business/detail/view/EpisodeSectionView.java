/*
 * An episode picker that splits the episode list into pages of 15 tiles in a FocusViewPager, with
 * a row of range indicators acting as page tabs. It also shows left/right arrows, a title line and
 * an introduction popup under the focused tile. setEpisodeData stores the list, rebuilds the
 * indicators, notifies the adapter, and syncs the highlight and arrows. The adapter then builds
 * pages on demand through createPageView. currentEpisode is shared state: setCurrentEpisode and
 * VideoCheckedEvent (received only while attached) move the pager to the episode's page and
 * re-mark activated tiles. setEpisodeData must come before setCurrentEpisode, which ignores a
 * non-null episode while the list is null or empty.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.view.FocusViewPager;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集数选择器
 */
@SuppressWarnings("FieldCanBeLocal")
public class EpisodeSectionView extends EpisodeSelectorView implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "#EpisodeSectionView";
    // 每页显示的集数
    private static final int EPISODES_PER_PAGE = 15;

    private ViewGroup indicatorContainer;
    private View rightArrow;
    private View leftArrow;
    private TextView titleText;
    private TextView subTitleText;
    private FocusViewPager viewPager;
    private HorizontalScrollView indicatorScrollView;
    /**
     * Kept as passed in, without a copy. When it is null or empty there are no pages and the whole
     * section is hidden.
     */
    private List<EpisodeInfo> episodes;
    /**
     * Set only to an element taken from episodes (the matching list instance) or to null. Tiles
     * compare against it with equals.
     */
    private EpisodeInfo currentEpisode;
    private OnEpisodeClickListener clickListener;

    private FocusViewPager.OnPageChangeListener pageChangeListener;

    private TextView introText;
    private TvConstraintLayout introRoot;
    /**
     * -1 means the intro popup's original left margin has not been captured yet. Capturing it once
     * keeps each positioning from adding onto the previous offset.
     */
    private int baseLeftMargin = -1;
    /**
     * Reused by highlightIndicator so a Rect is not allocated on each page change.
     */
    private final Rect drawingRect = new Rect();

    public EpisodeSectionView(Context context) {
        this(context, null);
    }

    public EpisodeSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EpisodeSectionView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cview_detail_episode_section, this);

        titleText = findViewById(R.id.cview_episode_section_title_txt);
        subTitleText = findViewById(R.id.cview_episode_section_sub_title_txt);
        viewPager = findViewById(R.id.cview_episode_section_view_pager);
        indicatorScrollView = findViewById(R.id.cview_episode_section_indicator_scroll_view);
        indicatorContainer = findViewById(R.id.cview_episode_section_indicator_container);
        rightArrow = findViewById(R.id.cview_episode_section_right_img);
        leftArrow = findViewById(R.id.cview_episode_section_left_img);

        introText = findViewById(R.id.cview_episode_introduction_content);
        introRoot = findViewById(R.id.cview_episode_introduction_content_root);

        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new FocusViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Internal state (indicator, arrows, tile activation) is updated before the
                // external listener runs, so the listener sees the new page already reflected.
                highlightIndicator(position);
                updateArrows(position);

                //更新选中状态(指示器切换时，相应的page页 中EpisodeItem 未激活需要重新更新激活状态)
                refreshEpisodeActivation();

                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is ceil(size / 15) using float division: 31 episodes give 3
                // pages, 30 give 2, and null gives 0.
                return episodes == null ? 0 : (int) Math.ceil(episodes.size() / (EPISODES_PER_PAGE * 1.0F));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = createPageView(position);
                // A string tag of the page index lets setCurrentEpisode and
                // getActivatedEpisodeItemView find a page with findViewWithTag.
                view.setTag(String.valueOf(position));
                container.addView(view, new FocusViewPager.LayoutParams());
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so a new list always gets fresh tiles.
                return POSITION_NONE;
            }
        });
    }

    private View createPageView(int position) {
        // Only called for positions below getCount, so episodes is non-null here. With 31
        // episodes, page 2 has start 30 and end min(31, 45) = 31, which is a single tile.
        final int itemCount = EPISODES_PER_PAGE;
        int start = position * itemCount;
        int end = Math.min(episodes.size(), start + itemCount);

        TvLinearLayout layout = new TvLinearLayout(getContext());

        for (int i = start; i < end; i++) {
            final EpisodeInfo episode = episodes.get(i);

            final EpisodeItemView view = new EpisodeItemView(getContext());
            view.setId(generateViewId());
            // Left focus is trapped only on the first tile of the whole list and right focus only
            // on the last, not at each page edge. A single episode traps both sides.
            if(i == 0 ){
                view.setNextFocusLeftId(view.getId());
            }
            if(i == episodes.size() -1){
                view.setNextFocusRightId(view.getId());
            }
            view.setTag(episode);
            // Activation is set at creation, so a page built after the selection changed still
            // marks the current episode.
            view.setActivated(episode.equals(currentEpisode));
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The label uses the bean's own episode order when available, otherwise the 1-based
            // list position.
            int episodeIndex = episode instanceof VideoDetailResp.EpisodeBean ?
                    ((VideoDetailResp.EpisodeBean) episode).getEpOrder() : i + 1;
            view.updateEpisode(
                    episodeIndex,
                    episode.isVip(),
                    episode.isPreview(),
                    episode.isPurchasable());
            layout.addView(view, lp);

            // Margins are floor(width ratio × 8) on all four sides; a ratio of 1.5 gives 12.
            int m = (int) Math.floor(LayoutRadio.getRadioWidth() * 8F);
            lp.setMargins(m, m, m, m);

        }

        return layout;
    }

    private void highlightIndicator(int position) {
        final ViewGroup container = indicatorContainer;
        // Exactly one indicator, the one whose index equals the page, is activated. Its own bounds
        // are passed to the scroll view, and immediate=false lets it scroll smoothly rather than
        // jump.
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            childAt.setActivated(position == i);
            if (position == i) {
                childAt.getDrawingRect(drawingRect);
                indicatorScrollView.requestChildRectangleOnScreen(childAt, drawingRect, false);
            }
        }
    }

    private void updateArrows(int position) {
        int pageCount = viewPager.getAdapter().getCount();

        // INVISIBLE keeps the arrows' space. With 3 pages, page 0 shows only the right arrow, page
        // 2 only the left, and page 1 both.
        if (pageCount <= 1) {
            leftArrow.setVisibility(INVISIBLE);
            rightArrow.setVisibility(INVISIBLE);
        } else {
            leftArrow.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
            rightArrow.setVisibility(position < pageCount - 1 ? VISIBLE : INVISIBLE);
        }
    }

    private void refreshEpisodeActivation() {
        if (currentEpisode == null) {
            return;
        }

        // Only the pages the pager currently holds as children are walked. Pages built later get
        // their state in createPageView.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ViewGroup pageView = (ViewGroup) viewPager.getChildAt(i);
            for (int j = 0; j < pageView.getChildCount(); j++) {
                View child = pageView.getChildAt(j);
                boolean activated = currentEpisode.equals(child.getTag());
                child.setActivated(activated);
            }
        }
    }

    @Override
    public EpisodeInfo getCurEpisode() {
        return currentEpisode;
    }

    @Override
    public void setCurrentEpisode(EpisodeInfo currentEpisode) {
        // Returns early when there is no list, the argument is null, or it equals the current
        // episode. Only a null argument clears the selection, and then every instantiated page
        // found by tag is deactivated. A non-null episode arriving before the list is ignored.
        if (episodes == null || episodes.isEmpty()
                || currentEpisode == null || currentEpisode.equals(this.currentEpisode)) {
            if (currentEpisode == null) {
                this.currentEpisode = null;

                if (viewPager.getAdapter() != null) {
                    for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                        ViewGroup pageView = (ViewGroup) viewPager.findViewWithTag(String.valueOf(i));
                        if (pageView != null) {
                            for (int j = 0; j < pageView.getChildCount(); j++) {
                                View child = pageView.getChildAt(j);
                                child.setActivated(false);
                            }
                        }
                    }
                }

            }
            return;
        }
        // Linear search; a match at index 17 gives page 17 / 15 = 1. Changing the page fires
        // onPageSelected, which refreshes activation; on the same page it is refreshed directly.
        // With no match, nothing changes.
        for (int i = 0; i < episodes.size(); i++) {
            EpisodeInfo episode = episodes.get(i);
            if (currentEpisode.equals(episode)) {
                this.currentEpisode = episode;
                int pageIndex = i / EPISODES_PER_PAGE;
                if (viewPager.getCurrentItem() != pageIndex) {
                    viewPager.setCurrentItem(pageIndex);
                } else {
                    refreshEpisodeActivation();
                }
                break;
            }
        }
    }

    @Override
    public void showEpisode(int updateEpisodeCount, int episodeCount, String updateDate) {
        String title;
        // 10 of 24 gives "updated to 10 | 24 total"; equal counts such as 24 and 24 give "all 24";
        // a total of 0 with 12 updated falls to the last branch, "updated to 12".
        if (episodeCount > 0 && episodeCount > updateEpisodeCount) {
            title = String.format(Locale.CHINA, "更新至%d集 | 共%d集", updateEpisodeCount, episodeCount);
        } else if (updateEpisodeCount == episodeCount) {
            title = String.format(Locale.CHINA, "%d集全", updateEpisodeCount);
        } else {
            title = String.format(Locale.CHINA, "更新至%d集", updateEpisodeCount);
        }
        titleText.setText(title);
        // A null or empty date hides the subtitle but keeps its space.
        if (TextUtils.isEmpty(updateDate)) {
            subTitleText.setVisibility(INVISIBLE);
        } else {
            subTitleText.setVisibility(VISIBLE);
            subTitleText.setText(String.format(Locale.CHINA, "（更新时间：%s）", updateDate));
        }
    }

    @Override
    public void setEpisodeData(List<EpisodeInfo> episodes) {
        this.episodes = episodes;
        // Indicators are built before the adapter is notified, so the explicit highlight and arrow
        // calls below find them. These calls are needed because the page index may not change, and
        // then no page-selected callback fires.
        buildIndicators();
        refreshPagerAdapter();
        highlightIndicator(viewPager.getCurrentItem());
        updateArrows(viewPager.getCurrentItem());
    }

    private void buildIndicators() {
        if (episodes == null || episodes.isEmpty()) {
            indicatorContainer.removeAllViews();
            return;
        }

        int count = (int) Math.ceil(episodes.size() / (EPISODES_PER_PAGE * 1.0F));

        indicatorContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            int start = i * EPISODES_PER_PAGE + 1;
            // Ranges are 1-based and inclusive: 31 episodes give "1-15", "16-30", "31-31".
            int end = Math.min(episodes.size(), start + EPISODES_PER_PAGE - 1);

            EpisodeIndicatorView indicatorView = new EpisodeIndicatorView(getContext());
            indicatorView.setId(generateViewId());
            // Focus is trapped at both ends of the indicator row, as with the first and last
            // episode tiles.
            if(i == 0){
                indicatorView.setNextFocusLeftId(indicatorView.getId());
            }
            if(i == count -1){
                indicatorView.setNextFocusRightId(indicatorView.getId());
            }

            indicatorView.setOnFocusChangeListener(this);
            indicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i(TAG,"onClick a");
                    // Container order matches page order, so the child index is the page position.
                    viewPager.setCurrentItem(indicatorContainer.indexOfChild(v));
                }
            });
            indicatorView.setRange(start, end);
            indicatorContainer.addView(indicatorView);
        }
    }

    //刷新分集列表
    private void refreshPagerAdapter() {
        if (episodes == null || episodes.isEmpty()) {
            // With no episodes the whole section is hidden; otherwise every page is rebuilt,
            // because of POSITION_NONE.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            PagerAdapter adapter = viewPager.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing an indicator switches the page at once, so moving across the tabs with the
        // D-pad pages through episodes without a click.
        if (v instanceof EpisodeIndicatorView) {
            if (hasFocus) {
                LogUtils.i(TAG," mViewPager.setCurrentItem");
                viewPager.setCurrentItem(indicatorContainer.indexOfChild(v));
            }
        } else if (v instanceof EpisodeItemView) {
            VAnimFactory.createScaleAnim(v, hasFocus ? 1.05F : 1F).start();

            String description = "";
            EpisodeInfo episode = (EpisodeInfo) v.getTag();
            if (episode != null && episode instanceof VideoDetailResp.EpisodeBean) {
                description = ((VideoDetailResp.EpisodeBean) episode).getDescription();
            }
            // A blank or missing description hides the popup on both focus gain and loss, and
            // skips positioning.
            if (StringUtils.isBlank(description)) {
                introRoot.setVisibility(GONE);
                return;
            }

            introText.setText(description);
            introText.setSelected(hasFocus);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) introRoot.getLayoutParams();

            // The popup's left edge becomes the captured base margin plus the tile's x within its
            // page row; a base of 40 and x of 228 give 268.
            float leftMargin = v.getX();
            if(-1 == baseLeftMargin){
                baseLeftMargin = lp.leftMargin;
            }
            lp.setMargins((int) (baseLeftMargin + leftMargin), lp.topMargin, lp.rightMargin, lp.bottomMargin);
            introRoot.setLayoutParams(lp);

            // The popup is shown only while the tile holds focus; losing focus hides it after the
            // repositioning above.
            introRoot.setVisibility(hasFocus ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only episode tiles carry an EpisodeInfo tag; instanceof is also false for a null tag.
        if (clickListener != null && v.getTag() instanceof EpisodeInfo) {
            clickListener.onEpisodeClick((EpisodeInfo) v.getTag());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when registering a subscriber twice, so repeated attaches are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a view that is off screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();

        // Matching uses program and episode ids rather than equals. A new pair absent from a
        // non-null list clears the selection; with a null list nothing happens.
        if (currentEpisode == null || currentEpisode.getProgramId() != programId || currentEpisode.getEpisodeId() != episodeId) {
            L.d(TAG, "视频选中事件 " + programId + ", " + episodeId);
            if (episodes != null) {
                boolean found = false;
                for (int i = 0; i < episodes.size(); i++) {
                    EpisodeInfo episode = episodes.get(i);
                    if (episodeId == episode.getEpisodeId() && programId == episode.getProgramId()) {
                        setCurrentEpisode(episode);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    setCurrentEpisode(null);
                }
            }
        }
    }

    /**
     * 获取选中item的TvFrameLayout
     */
    public EpisodeIndicatorView getActivatedIndicatorView() {
        // highlightIndicator activates at most one indicator, so the first activated one found is
        // the selected page tab.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            View itemView = indicatorContainer.getChildAt(i);
            if (itemView.isActivated()) {
                return (EpisodeIndicatorView) indicatorContainer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 获取选中集数
     */
    public EpisodeItemView getActivatedEpisodeItemView() {
        // Looks only at the current page, found by its string tag. Returns null if that page is
        // missing or holds no activated tile.
        ViewGroup pageView = (ViewGroup) viewPager.findViewWithTag(String.valueOf(viewPager.getCurrentItem()));
        if (pageView != null) {
            for (int j = 0; j < pageView.getChildCount(); j++) {
                View itemView = pageView.getChildAt(j);
                if (itemView.isActivated()) {
                    return (EpisodeItemView) itemView;
                }
            }
        }
        return null;
    }

    /**
     * Called after this view's own page-change handling, with the new page position.
     */
    public void setOnEpisodePageChangeListener(FocusViewPager.SimpleOnPageChangeListener l) {
        this.pageChangeListener = l;
    }

    @Override
    public void setOnEpisodeClickListener(OnEpisodeClickListener l) {
        this.clickListener = l;
    }

    /**
     * Selection compares instances with equals, so implementations decide what counts as the same
     * episode. The event path instead matches getProgramId and getEpisodeId.
     */
    public interface EpisodeInfo {
        long getProgramId();

        long getEpisodeId();

        boolean isVip();

        boolean isPreview();

        boolean isPurchasable();

        int getDrm();

        String getImageUrl();

        boolean isUnique();
    }


    public interface OnEpisodeClickListener {
        void onEpisodeClick(EpisodeInfo episode);
    }
}
