/*
 * Shows a list of episodes as pages of 15 buttons in a pager, with a horizontally scrolling row of
 * range indicators above it, one indicator per page. setEpisodeData first rebuilds the indicators,
 * then refreshes the pager adapter, then highlights the indicator for the current page. Focusing
 * or clicking an indicator turns the pager to that page, and each page change re-highlights the
 * indicator and re-marks the current episode button. The current episode can be set by a 1-based
 * number, by an info object, or by a VideoCheckedEvent matched on program and episode IDs. Clicks
 * on episode buttons go to the listener, and the view is registered with EventBus only while it is
 * attached.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.lordara.video.search.view.FocusViewPager;
import com.lordara.video.search.view.MidHorizontalScrollView;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpisodeSectionView2 extends TvLinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Source list for every page; page i holds indices i*15 to i*15+14. When it is null, the pager
     * has zero pages.
     */
    private List<EpisodeSectionView.EpisodeInfo> episodes;

    private HorizontalScrollView indicatorScroll;
    private TvLinearLayout indicatorContainer;
    private FocusViewPager pager;

    private EpisodeSectionView.OnEpisodeClickListener clickListener;
    private EpisodeSectionView.EpisodeInfo currentEpisode;
    /**
     * Scratch rectangle reused by highlightIndicator on each call instead of allocating a new one.
     */
    private final Rect visibleRect = new Rect();

    public EpisodeSectionView2(Context context) {
        this(context, null);
    }

    public EpisodeSectionView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeSectionView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        indicatorScroll = new MidHorizontalScrollView(context);
        indicatorContainer = new TvLinearLayout(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 76);
        scrollParams.setMargins(97, 0, 0, 0);
        indicatorContainer.setOrientation(HORIZONTAL);
        indicatorScroll.addView(indicatorContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(indicatorScroll, scrollParams);

        setupPager();
    }

    private void setupPager() {
        pager = new FocusViewPager(getContext());
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(1740, 116);
        pagerParams.setMargins(97, 0, 0, 0);
        addView(pager, pagerParams);
        pager.setOnPageChangedListener(new FocusViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                highlightIndicator(position);
                updatePageActivation();
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count is the list size divided by 15, rounded up: 31 episodes give
                // ceil(2.07) = 3 pages, and 30 give 2.
                return episodes == null ? 0 : (int) Math.ceil(episodes.size() / 15f);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pageView = createEpisodePage(position);
                // The page index stored as a string tag lets setCurrentEpisode(null) and
                // getActivatedEpisodeItemView find a page through findViewWithTag.
                pageView.setTag(String.valueOf(position));
                container.addView(pageView, new FocusViewPager.PageLayoutParams());
                return pageView;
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
                // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
                // new episode data replaces the old buttons.
                return POSITION_NONE;
            }
        });
    }

    private View createEpisodePage(int pagerIndex) {
        // For page 2 of 31 episodes, start = 30 and end = min(31, 45) = 31, which yields a single
        // button numbered 31.
        int start = pagerIndex * 15;
        int end = Math.min(episodes.size(), start + 15);
        TvLinearLayout pageView = new TvLinearLayout(getContext());
        while (start < end) {
            EpisodeSectionView.EpisodeInfo info = episodes.get(start);
            EpisodeItemView epiView = new EpisodeItemView(getContext());
            epiView.setBackgroundResource(R.drawable.selector_bg_detail_fullscreen_mode_btn);
            epiView.setTextColor(R.color.selector_detail_fs_episode_item_text);
            epiView.setId(generateViewId());
            // The first and last episodes point left and right focus at themselves, so the D-pad
            // cannot move focus past either end of the list.
            if (start == 0) {
                epiView.setNextFocusLeftId(epiView.getId());
            }
            if (start == episodes.size() - 1) {
                epiView.setNextFocusRightId(epiView.getId());
            }
            // Up moves focus to this page's indicator. This needs buildIndicators to have run
            // first; otherwise getChildAt(pagerIndex) returns null.
            epiView.setNextFocusUpId(indicatorContainer.getChildAt(pagerIndex).getId());
            epiView.setTag(info);
            // Marks the button for the current episode, matched by EpisodeInfo.equals.
            epiView.setActivated(info.equals(currentEpisode));
            epiView.setOnClickListener(this);
            epiView.setOnFocusChangeListener(this);
            // The displayed number is the 1-based position in the whole list, not in the page.
            epiView.updateEpisode(start + 1, info.isVip(), info.isPreview(), info.isPurchasable());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses horizontal margins of 7 instead of 8 when LayoutRadio.getRadioAverage() has a
            // fractional part.
            if (LayoutRadio.getRadioAverage()!=(int) LayoutRadio.getRadioAverage()){
                params.setMargins(7, 8, 7, 8);
            }else {
                params.setMargins(8, 8, 8, 8);
            }
            pageView.addView(epiView, params);
            start++;
        }
        return pageView;
    }

    /**
     * num is 1-based. A number outside 1..size, or a null or empty list, is ignored.
     */
    public void setCurrentEpisode(int num) {
        if (episodes != null && !episodes.isEmpty()) {
            if (1 <= num && num <= episodes.size()) {
                setCurrentEpisode(episodes.get(num - 1));
            }
        }
    }

    public void setCurrentEpisode(EpisodeSectionView.EpisodeInfo info) {
        // Does nothing when info already equals the current episode. An info that is not in the
        // list leaves currentEpisode unchanged. The page is index / 15, so index 16 maps to page
        // 1.
        if (episodes != null && !episodes.isEmpty() && info != null && !info.equals(currentEpisode)) {
            for (int i = 0; i < episodes.size(); i++) {
                EpisodeSectionView.EpisodeInfo tmpInfo = episodes.get(i);
                if (info.equals(tmpInfo)) {
                    currentEpisode = tmpInfo;
                    int position = i / 15;
                    // When the pager already shows the target page, the buttons are re-marked here
                    // directly because no page switch takes place.
                    if (pager.getCurrentItem() != position) {
                        pager.setCurrentItem(position);
                    } else {
                        updatePageActivation();
                    }
                    break;
                }
            }
        } else {
            // A null info clears the current episode and deactivates the buttons on every page
            // that findViewWithTag can find. Pages not currently instantiated are skipped. A
            // non-null info with an empty list, or one equal to the current episode, does nothing.
            if (info == null) {
                currentEpisode = null;
                if (pager.getAdapter() != null) {
                    for (int pager_index = 0; pager_index < pager.getAdapter().getCount(); pager_index++) {
                        ViewGroup view = (ViewGroup) pager.findViewWithTag(String.valueOf(pager_index));
                        if (view != null) {
                            for (int i = 0; i < view.getChildCount(); i++) {
                                view.getChildAt(i).setActivated(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Indicators must be built before the pager is notified, because createEpisodePage reads
     * indicator children for the up-focus target.
     */
    public void setEpisodeData(List<EpisodeSectionView.EpisodeInfo> data) {
        episodes = data;
        buildIndicators();
        notifyPagerChanged();
        // The pager keeps its current item across data reloads, so that item is the one
        // highlighted.
        highlightIndicator(pager.getCurrentItem());
    }

    private void highlightIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            View view = indicatorContainer.getChildAt(i);
            view.setActivated(position == i);
            if (position == i) {
                view.getDrawingRect(visibleRect);
                // Scrolls the indicator row until the highlighted indicator is fully visible.
                indicatorScroll.requestChildRectangleOnScreen(view, visibleRect, false);
            }
        }
    }

    private void updatePageActivation() {
        // With no current episode, the existing activation states are left unchanged. Only pages
        // currently attached to the pager are visited.
        if (currentEpisode != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) pager.getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    View child = page.getChildAt(j);
                    child.setActivated(currentEpisode.equals(child.getTag()));
                }
            }
        }
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        if (episodes != null && !episodes.isEmpty()) {
            // 31 episodes produce 3 indicators labelled "1-15", "16-30" and "31-31". start is
            // 1-based and end = min(size, start + 14).
            int pagerCount = (int) Math.ceil(episodes.size() / 15f);
            for (int i = 0; i < pagerCount; i++) {
                int start = i * 15 + 1;
                int end = Math.min(episodes.size(), start + 15 - 1);
                TextView textView = new TextView(getContext());
                textView.setFocusable(true);
                textView.setBackgroundResource(R.drawable.selector_bg_detail_fullscreen_mode_btn);
                textView.setId(generateViewId());
                textView.setText(String.format(Locale.CHINA, "%d-%d", start, end));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColorStateList(R.color.selector_detail_fs_episode_item_text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
                textView.setBackgroundResource(R.drawable.selector_bg_detail_fullscreen_mode_btn);
                // This tag tells onFocusChange that the view is an indicator, since episode
                // buttons carry an EpisodeInfo tag instead.
                textView.setTag("indicator");
                if (i == 0) {
                    textView.setNextFocusLeftId(textView.getId());
                }
                if (i == pagerCount - 1) {
                    textView.setNextFocusRightId(textView.getId());
                }
                textView.setOnFocusChangeListener(this);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator's child index equals its page index.
                        pager.setCurrentItem(indicatorContainer.indexOfChild(v));
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(216 - 1, 60);
                params.setMargins(8, 8, 8, 8);
                indicatorContainer.addView(textView, params);
            }
        }
    }

    /**
     * Empty or null data hides the whole view, and nothing in this method makes it visible again
     * once data arrives.
     */
    private void notifyPagerChanged() {
        if (episodes != null && !episodes.isEmpty()) {
            pager.getAdapter().notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focusing an indicator turns the page, so moving focus along the row pages through
        // the list without a click. Losing focus does not.
        if ("indicator".equals(v.getTag()) && hasFocus) {
            pager.setCurrentItem(indicatorContainer.indexOfChild(v));
        }
        // Both indicators and episode buttons scale up to 1.05 while focused and back to 1
        // otherwise.
        VAnimFactory.createScaleAnim(v, hasFocus ? 1.05f : 1f).start();
    }

    @Override
    public void onClick(View v) {
        // Only episode buttons carry an EpisodeInfo tag, so indicator clicks never reach the
        // listener.
        if (clickListener != null && v.getTag() instanceof EpisodeSectionView.EpisodeInfo) {
            clickListener.onEpisodeClick((EpisodeSectionView.EpisodeInfo) v.getTag());
        }
    }

    /**
     * Searches only the page the pager currently shows. Returns null if that page is not found or
     * has no activated button.
     */
    public EpisodeItemView getActivatedEpisodeItemView() {
        ViewGroup view = (ViewGroup) pager.findViewWithTag(String.valueOf(pager.getCurrentItem()));
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child.isActivated()) {
                    return (EpisodeItemView) child;
                }
            }
        }
        return null;
    }

    public void setOnEpisodeClickListener(EpisodeSectionView.OnEpisodeClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check prevents a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * Delivered on the main thread, so the view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();
        // 已经被选中的剧集不处理
        if (currentEpisode != null && currentEpisode.getProgramId() == programId && currentEpisode.getEpisodeId() == episodeId) {
            return;
        }
        L.d("#FSEpisodeSectionView", "视频选中事件 " + programId + ", " + episodeId);
        // A match needs both the episode ID and the program ID. When no episode matches, the
        // current episode is cleared. When episodes is null, the event is ignored.
        if (episodes != null) {
            for (int i = 0; i < episodes.size(); i++) {
                EpisodeSectionView.EpisodeInfo episode = episodes.get(i);
                if ((episodeId == episode.getEpisodeId() && programId == episode.getProgramId())) {
                    setCurrentEpisode(episode);
                    return;
                }
            }
            setCurrentEpisode(null);
        }
    }

}
