/*
 * Builds a full-screen TV menu: a row of focusable indicator tabs under a content frame that shows
 * one menu panel at a time. The panels are quality, episodes, audio and "other" settings, plus
 * three card lists that share one horizontal RecyclerView. Setters store each menu's data in
 * menuData and its visibility in menuVisible, then refreshMenus syncs indicator visibility, the
 * activated indicator and which content child is shown. Focus landing on an indicator sets
 * currentTag and triggers a refresh, and focusSearch steers D-pad moves between the tabs and the
 * activated item. Card and episode clicks post VideoGroupInfo on EventBus, and VideoCheckedEvent,
 * received only while attached, updates which card is highlighted.
 */
package com.lordara.video.search.business.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.KLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.VideoCheckedEvent;
import com.lordara.video.search.business.detail.VideoGroupInfo;
import com.lordara.video.search.business.detail.VideoGroupType;
import com.lordara.video.search.data.VideoBlooperResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.service.play.PlayListManager;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FSMenuListView extends TvLinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "#FSMenuListView";
    // 所有菜单数据，所有用于显示图片的列表集合都使用List<DetailItem>存储
    private LinkedHashMap<String, Object> menuData = new LinkedHashMap<>();
    /**
     * Keys come from initMenus. isMenuVisible treats a missing or null entry as hidden, and
     * refreshMenus throws if an indicator's tag has no entry here.
     */
    private Map<String, Boolean> menuVisible = new HashMap<>();
    /**
     * Read only when the indicators are built, so later changes here are not shown.
     */
    private Map<String, String> menuTitles = new HashMap<>();
    private TvFrameLayout contentLayout;
    private TvRelativeLayout indicatorLayout;
    private RecyclerView listView;
    private FocusDrawer focusDrawer;
    /**
     * Tag of the list that the shared adapter and onClick read. It keeps its value after switching
     * to a non-list menu and is null until a list menu is first shown.
     */
    private String lastTag;
    /**
     * Tag of the selected menu. refreshMenus sets it to null when that menu's indicator becomes
     * hidden, then takes it from the focused indicator.
     */
    private String currentTag;
    private boolean playingEpisode; // 是否正在播放分集

    /**
     * programId and episodeId come from the last VideoCheckedEvent, and both start at 0. A card is
     * drawn activated only when both ids match.
     */
    private long programId;
    private long episodeId;
    /**
     * Created on attach and removed on detach, so this holds the instance that must be removed.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    public FSMenuListView(Context context) {
        this(context, null);
    }

    public FSMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. initMenus must fill menuData before addIndicators iterates it, and
     * contentLayout is added before indicatorLayout so the panels sit above the tabs. listView
     * becomes the first child of contentLayout, and the episode view is added later on demand.
     */
    public FSMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenus();

        setOrientation(LinearLayout.VERTICAL);

        contentLayout = new TvFrameLayout(context);
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addIndicators();

        initRecyclerView();
        initHdMenu();
        initAudioMenu();
        initOtherMenu();
    }

    /**
     * menuData is a LinkedHashMap, so this registration order is the left-to-right order of the
     * indicators. Only "other" starts visible.
     */
    private void initMenus() {
        registerMenu("hd", "清晰度", false);
        registerMenu("episode", "选集", false);
        registerMenu("rcy-videoList", "播放列表", false);
        registerMenu("cy-highlight", "本期看点", false);
        registerMenu("rcy-history", "往期回顾", false);
        registerMenu("audio", "音效", false);
        registerMenu("other", "其他", true);
    }

    /**
     * Each tag starts with null data. Registering a tag twice would overwrite its values but keep
     * its first position in the order.
     */
    private void registerMenu(String tag, String title, boolean visible) {
        menuData.put(tag, null);
        menuTitles.put(tag, title);
        menuVisible.put(tag, visible);
    }

    private void addIndicators() {
        indicatorLayout = new TvRelativeLayout(getContext());
        LinearLayout.LayoutParams indicatorLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins work out to 68 px on the left and 46 px at the bottom.
        indicatorLayoutParam.setMargins(88 - 20, 0, 0, 48 - 2);
        addView(indicatorLayout, indicatorLayoutParam);
        // One indicator per registered tag, seven in all. The tag string stored on each view is
        // what refreshMenus and onFocusChange use to find the matching menu.
        for (String tag : menuData.keySet()) {
            FsMenuIndicator textView = createIndicator();
            textView.setText(menuTitles.get(tag));
            textView.setTag(tag);
            textView.setVisibility(isMenuVisible(tag) ? View.VISIBLE : View.GONE);
        }
    }

    private void initRecyclerView() {
        listView = new RecyclerView(getContext());
        // With clipToPadding off, cards scroll through the 90 px side padding instead of being cut
        // at it.
        listView.setClipToPadding(false);
        listView.setPadding(90, 0, 90, 0);
        listView.setLayoutManager(new KLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final int spacing = LayoutRadio.rWidthOf(15);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every side of every card gets the full spacing, so neighbouring cards end up 2 ×
                // spacing apart.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        listView.setAdapter(new MenuAdapter());

        focusDrawer = new FocusDrawer(getResources().getDrawable(R.drawable.focus_rect_v7_white), this);
        focusDrawer.setAlphaAnimEnable(false);
        // The focus frame is drawn only for views inside listView, not for the indicators or other
        // panels.
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View child) {
                return VViewUtils.isDescendant(listView, child);
            }
        });

        // Fixed 295 px height with 20 px above and 30 px below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 295);
        layoutParams.setMargins(0, 20, 0, 30);
        contentLayout.addView(listView, layoutParams);
        // Stays hidden until refreshMenus selects one of the three list tags.
        listView.setVisibility(View.GONE);
    }

    /**
     * The "hd" tag lets findMenuView and the visibility loop in refreshMenus find this group. Its
     * items arrive later through setHdMenuData.
     */
    private void initHdMenu() {
        FsMenuGroup hdView = new FsMenuGroup(getContext());
        hdView.setTag("hd");
        hdView.setTitle(null);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(103 - 10, 0, 0, 30);
        contentLayout.addView(hdView, layoutParam);
        hdView.setVisibility(isMenuVisible("hd") ? View.VISIBLE : View.GONE);
    }

    /**
     * The audio group gets a title only; no items are set on it here.
     */
    private void initAudioMenu() {
        FsMenuGroup audioMenu = new FsMenuGroup(getContext());
        audioMenu.setTag("audio");
        audioMenu.setTitle("音效");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(103 - 10, 0, 0, 30);
        contentLayout.addView(audioMenu, lp);
        audioMenu.setVisibility(isMenuVisible("audio") ? View.VISIBLE : View.GONE);
    }

    /**
     * The "other" panel is one horizontal row of two groups. Each group's initial checked item
     * comes from a SharedPrefs boolean that defaults to true, which selects the first item.
     */
    private void initOtherMenu() {
        TvLinearLayout llLayout = new TvLinearLayout(getContext());
        llLayout.setTag("other");
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        {
            FsMenuGroup scaleGroup = new FsMenuGroup(getContext());
            scaleGroup.setTitle("画面比例");
            List<FsMenuGroup.MenuItemData> items = new ArrayList<>();
            items.add(new LabelMenuItem("radio_origin", "原始比例"));
            items.add(new LabelMenuItem("radio_fullscreen", "强制全屏"));
            scaleGroup.setMenus(items);
            // True, or the key being absent, checks "radio_origin"; false checks
            // "radio_fullscreen".
            if (SharedPrefs.getInstance().getBoolean("isOriginal", true)) {
                scaleGroup.setCheckedItem(items.get(0));
            } else {
                scaleGroup.setCheckedItem(items.get(1));
            }
            llLayout.addView(scaleGroup);
        }
        {
            FsMenuGroup clipGroup = new FsMenuGroup(getContext());
            clipGroup.setTitle("片头片尾");
            List<FsMenuGroup.MenuItemData> items = new ArrayList<>();
            items.add(new LabelMenuItem("skip_yes", "跳过"));
            items.add(new LabelMenuItem("skip_no", "不跳过"));
            clipGroup.setMenus(items);
            if (SharedPrefs.getInstance().getBoolean("isSkip", true)) {
                clipGroup.setCheckedItem(items.get(0));
            } else {
                clipGroup.setCheckedItem(items.get(1));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin works out to 35 px between the two groups.
            lp.setMargins(45 - 10, 0, 0, 0);
            llLayout.addView(clipGroup, lp);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(103 - 10, 0, 0, 30);
        contentLayout.addView(llLayout, layoutParams);
        llLayout.setVisibility(isMenuVisible("other") ? View.VISIBLE : View.GONE);
    }

    /**
     * Episodes and the playlist never show together. For example, with both lists loaded and
     * playingEpisode true, "episode" becomes visible and "rcy-videoList" hidden; with false it is
     * the other way round. A list with no data stays hidden either way.
     */
    public void setPlayingEpisode(boolean playingEpisode) {
        this.playingEpisode = playingEpisode;
        // 检查详情数据是否已经加载完毕，并切换分集和播放列表的显示状态
        menuVisible.put("episode", menuData.get("episode") != null && playingEpisode);
        menuVisible.put("rcy-videoList", menuData.get("rcy-videoList") != null && !playingEpisode);
        refreshMenus();
    }

    /**
     * 设置清晰度列表
     *
     * @param hdList 清晰度菜单列表
     * @param cur    当前菜单
     */
    public void setHdMenuData(final List<FsMenuGroup.MenuItemData> hdList, FsMenuGroup.MenuItemData cur) {
        // The hd group is added in the constructor, so a null here means the content tree was
        // changed elsewhere.
        FsMenuGroup hdView = findMenuView("hd");
        if (hdView == null) {
            throw new AssertionError("清晰度菜单应该必定存在");
        }
        // A null or empty list hides the menu and clears its data, but does not call setMenus, so
        // the group keeps whatever items it already had.
        if (hdList != null && !hdList.isEmpty()) {
            hdView.setMenus(hdList);
            hdView.setCheckedItem(cur);

            menuData.put("hd", hdList); // hdList本身就是一个List<FsMenuGroup.MenuItemData>
            menuVisible.put("hd", true);
        } else {
            menuData.put("hd", null);
            menuVisible.put("hd", false);
        }
        refreshMenus();
    }

    /**
     * 设置选集列表
     *
     * @param episodeList    分集列表
     * @param currentEpisode 当前分集
     */
    public void setEpisodeList(final List<EpisodeSectionView.EpisodeInfo> episodeList, int currentEpisode) {
        // The episode view is created on the first call and reused after that.
        EpisodeSectionView2 epView = findMenuView("episode");
        if (epView == null) {
            epView = createEpisodeView();
        }

        // The view receives the list even when it is null or empty, before the visibility check.
        epView.setEpisodeData(episodeList);
        epView.setCurrentEpisode(currentEpisode);

        // This setter does not call refreshMenus. The new visibility reaches the indicator on the
        // next refresh, such as from setPlayingEpisode or another setter.
        if (episodeList != null && !episodeList.isEmpty()) {
            menuData.put("episode", episodeList);
            menuVisible.put("episode", playingEpisode);
        } else {
            menuData.put("episode", null);
            menuVisible.put("episode", false);
        }
    }

    /**
     * Added after the other children of contentLayout. Its tag makes refreshMenus show it when
     * "episode" is selected.
     */
    private EpisodeSectionView2 createEpisodeView() {
        EpisodeSectionView2 epView = new EpisodeSectionView2(getContext());
        epView.setTag("episode");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 33);
        contentLayout.addView(epView, layoutParams);
        epView.setOnEpisodeClickListener(new EpisodeSectionView.OnEpisodeClickListener() {
            @Override
            public void onEpisodeClick(EpisodeSectionView.EpisodeInfo episode) {
                // Episode types other than VideoDetailResp.EpisodeBean are posted with empty
                // strings for these three fields.
                String desc = "";
                String tag = "";
                String timestamp = "";
                if (episode instanceof VideoDetailResp.EpisodeBean) {
                    VideoDetailResp.EpisodeBean bean = (VideoDetailResp.EpisodeBean) episode;
                    desc = bean.getName();
                    tag = bean.getVideoTypeName();
                    timestamp = bean.getEpTime();
                }
                // The bean name goes in the slot that onClick fills with the card description. The
                // slot that onClick fills with the program name is left empty here.
                VideoGroupInfo info = new VideoGroupInfo(VideoGroupType.EPISODE, episode.getProgramId(), episode.getEpisodeId(), "", desc, timestamp, episode.isPreview(), episode.getDrm());
                info.setTag(tag, episode.isVip());
                info.setEpisode(episode);
                EventBus.getDefault().post(info);
            }
        });
        return epView;
    }

    /**
     * 设置本期看点列表
     */
    public void setHighLightMenu(List<DetailCardListView.DetailItem> highLightList) {
        // A non-empty list makes the highlight tab visible; null or empty hides it and clears its
        // data.
        if (highLightList != null && !highLightList.isEmpty()) {
            menuData.put("cy-highlight", highLightList);
            menuVisible.put("cy-highlight", true);
        } else {
            menuData.put("cy-highlight", null);
            menuVisible.put("cy-highlight", false);
        }
        refreshMenus();
    }

    /**
     * 设置往期回顾列表
     */
    public void setHistoryMenu(List<DetailCardListView.DetailItem> historyList) {
        // Same pattern as the highlight setter, but for the "rcy-history" tab.
        if (historyList != null && !historyList.isEmpty()) {
            menuData.put("rcy-history", historyList);
            menuVisible.put("rcy-history", true);
        } else {
            menuData.put("rcy-history", null);
            menuVisible.put("rcy-history", false);
        }
        refreshMenus();
    }

    /**
     * 设置播放列表
     */
    public void setVideoListMenu(List<DetailCardListView.DetailItem> listVideoBelong) {
        // Visibility uses playingEpisode as it is at the time of the call; setPlayingEpisode
        // re-evaluates it later.
        if (listVideoBelong != null && !listVideoBelong.isEmpty()) {
            menuData.put("rcy-videoList", listVideoBelong);
            menuVisible.put("rcy-videoList", !playingEpisode);
        } else {
            menuData.put("rcy-videoList", null);
            menuVisible.put("rcy-videoList", false);
        }
        refreshMenus();
    }

    // 创建一个指示器并布局
    private FsMenuIndicator createIndicator() {
        FsMenuIndicator textView = new FsMenuIndicator(getContext());
        // A generated id is needed so the next indicator can be placed with a RIGHT_OF rule
        // against this one.
        textView.setId(View.generateViewId());
        textView.setOnFocusChangeListener(this);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        // A click only requests focus. Selection then happens through onFocusChange.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.requestFocus();
            }
        });
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first indicator has no rule and sits at the left. Each later one goes right of the
        // previously added one with a 10 px gap, which gives a single row in registration order.
        if (indicatorLayout.getChildCount() > 0) {
            layoutParam.addRule(RelativeLayout.RIGHT_OF, indicatorLayout.getChildAt(indicatorLayout.getChildCount() - 1).getId());
            layoutParam.setMargins(10, 0, 0, 0);
        }
        indicatorLayout.addView(textView, layoutParam);
        return textView;
    }

    /**
     * Only the indicator tagged "hd" is updated. Nothing happens before indicatorLayout exists.
     */
    public synchronized void set4kStatus(boolean is4K) {
        if (indicatorLayout == null) {
            return;
        }
        int size = indicatorLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            View child = indicatorLayout.getChildAt(index);
            if (child instanceof FsMenuIndicator && "hd".equals(child.getTag())) {
                ((FsMenuIndicator) child).set4kStatus(is4K);
            }
        }
    }

    /**
     * Indicator state comes first, then currentTag is resolved, then the content panel is chosen.
     * Each step relies on the one before.
     */
    private void refreshMenus() {
        // 首先检查标签列表和现有列表是否能对应得上
        for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
            View element = indicatorLayout.getChildAt(index);
            String tag = (String) element.getTag();
            // Every indicator tag must be registered in menuVisible, or this throws.
            if (!menuVisible.containsKey(tag)) {
                throw new AssertionError(tag + "指示器tag应该在map中");
            }
            boolean visible = isMenuVisible(tag);
            element.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                // A hidden indicator also loses its activated state, so it cannot be picked as the
                // focus target by findActivatedIndicator.
                element.setActivated(false);
            }
            // If the selected menu just became hidden, the selection is dropped so a new one is
            // chosen below.
            if (tag.equals(currentTag) && !visible) {
                currentTag = null;
            }
        }
        // 没有当前标签时，使用获焦指示器的标签，否则把焦点交给指示器
        if (currentTag == null) {
            // findFocus returns the focused view within this layout. If that is an indicator, its
            // tag becomes the selection.
            if (findFocus() instanceof FsMenuIndicator) {
                currentTag = (String) findFocus().getTag();
            } else {
                // Moving focus onto an indicator calls onFocusChange, which sets currentTag and
                // runs refreshMenus again. The early return leaves the content panels unchanged
                // until then, and nothing changes if the view is not shown.
                if (isShown()) {
                    dispatchFocusToIndicator();
                }
                return;
            }
        }
        if (currentTag == null) {
            throw new AssertionError();
        }
        // Exactly one indicator, the one whose tag equals currentTag, ends up activated.
        for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
            FsMenuIndicator element = (FsMenuIndicator) indicatorLayout.getChildAt(index);
            element.setActivated(currentTag.equals(element.getTag()));
            if (element.isActivated() && element.getVisibility() != View.VISIBLE) {
                throw new AssertionError("当前焦点tag对应的指示器必须可见");
            }
        }
        // The three list menus share the single listView. lastTag picks which list the adapter
        // reads, and the data set is reloaded on each refresh so replaced data is picked up.
        if (isListMenu(currentTag)) {
            if (!currentTag.equals(lastTag)) {
                lastTag = currentTag;
            }
            listView.getAdapter().notifyDataSetChanged();
            // Every other content child, including the hd, episode, audio and other panels, is
            // hidden while a list is shown.
            for (int index = 0; index < contentLayout.getChildCount(); index++) {
                View element = contentLayout.getChildAt(index);
                if (element != listView) {
                    element.setVisibility(View.GONE);
                }
            }
            listView.setVisibility(View.VISIBLE);
        } else {
            // The child whose tag equals currentTag is shown and the rest are hidden. listView has
            // no tag, so it is always hidden on this path. If "episode" is selected before
            // setEpisodeList has run, no panel is shown.
            for (int index = 0; index < contentLayout.getChildCount(); index++) {
                View element = contentLayout.getChildAt(index);
                if (element.getTag() != null && element.getTag().equals(currentTag)) {
                    element.setVisibility(View.VISIBLE);
                } else {
                    element.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * The cast is unchecked, so a type mismatch fails at the caller's assignment. The result is
     * null when no descendant of contentLayout has that tag.
     */
    public <T> T findMenuView(String tag) {
        return (T) contentLayout.findViewWithTag(tag); // 特别注意这里转型可能会报错
    }

    /**
     * Cards are read from menuData under lastTag at bind time, so refreshMenus and
     * onVideoCheckedEvent must call notifyDataSetChanged after that data or the ids change.
     */
    private class MenuAdapter extends RecyclerView.Adapter implements View.OnFocusChangeListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((TvViewHolder) holder, position);
        }

        public TvViewHolder createItemView(ViewGroup parent, int viewType) {
            return new TvViewHolder(new FsRcyItem(parent.getContext()));
        }

        public void bindItemView(TvViewHolder holder, int position) {
            FsRcyItem item = (FsRcyItem) holder.itemView;
            // Listeners are reset on every bind. Card clicks go to the outer onClick, which
            // resolves the card through listView.
            item.setOnFocusChangeListener(this);
            item.setOnClickListener(FSMenuListView.this);

            // getItemCount returns 0 when lastTag or its data is null, which keeps this lookup
            // from running on a null list.
            List<DetailCardListView.DetailItem> detailItems = (List<DetailCardListView.DetailItem>) menuData.get(lastTag);
            DetailCardListView.DetailItem data = detailItems.get(position);
            RequestManager requestManager = null;
            // If the lookup throws, requestManager stays null and is passed to bind as is.
            try {
                requestManager = PlaceholderUtils.getRequestManager(getContext());
            } catch (Exception e) {
            }
            // Chargeable items bind three extra flags (vip, unique, purchasable); all other items
            // bind only image, date and description.
            if (data instanceof PastSectionView.ChargeableSectionItem) {
                String imageUrl = data.getImageUrl();
                String tag = data.getDateStr();
                String title = data.getDescription();
                PastSectionView.ChargeableSectionItem bean = (PastSectionView.ChargeableSectionItem) data;
                item.bind(requestManager, imageUrl, tag, title, bean.isVip(), bean.isUnique(), bean.isPurchasable());
            } else {
                item.bind(requestManager, data.getImageUrl(), data.getDateStr(), data.getDescription());
            }
            // Marks the card matching the last VideoCheckedEvent. focusSearch uses this activated
            // state when moving up from the indicators.
            item.setActivated(episodeId == data.getEpisodeId() && programId == data.getProgramId());
        }

        @Override
        public int getItemCount() {
            // Zero when no list has been selected yet or the selected list's data was cleared.
            return lastTag == null ? 0 : (menuData.get(lastTag) == null ? 0 : ((List<DetailCardListView.DetailItem>) menuData.get(lastTag)).size());
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus scales a card to 1.05 and blur returns it to 1. The animator is bound to
            // focusDrawer so the frame follows the card's size.
            float scale = hasFocus ? 1.05f : 1f;
            ValueAnimator anim = VAnimFactory.createScaleAnim(v, scale);
            focusDrawer.bindAnim(anim);
            anim.start();
        }
    }

    /**
     * These three tags share listView; every other tag has its own child in contentLayout.
     */
    private static boolean isListMenu(String tag) {
        return "rcy-videoList".equals(tag) || "cy-highlight".equals(tag) || "rcy-history".equals(tag);
    }

    /**
     * A null tag or an unregistered one counts as hidden.
     */
    public boolean isMenuVisible(String tag) {
        if (tag == null) return false;
        Boolean data = menuVisible.get(tag);
        return data != null && data;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any indicator gaining focus puts the whole row into the selected-group state. The global
        // focus listener clears that state when focus leaves the row.
        if (hasFocus && v instanceof FsMenuIndicator) {
            for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
                ((FsMenuIndicator) indicatorLayout.getChildAt(index)).setIsInSelectedGroup(true);
            }
            // 通过标签判断是否是同一个菜单项
            if (!(v.getTag() instanceof String)) {
                throw new AssertionError("指示器的tag都应该有值");
            }
            String tag = (String) v.getTag();
            // Refocusing the already selected indicator does not refresh anything.
            if (!tag.equals(currentTag)) {
                currentTag = tag;
                refreshMenus();
            }
        }
    }

    /**
     * Returns the first indicator that is both visible and activated, or null. As a side effect it
     * clears the activated state of any hidden indicator.
     */
    private View findActivatedIndicator() {
        for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
            FsMenuIndicator element = (FsMenuIndicator) indicatorLayout.getChildAt(index);
            if (element.getVisibility() != View.VISIBLE) {
                element.setActivated(false);
            }
            if (element.getVisibility() == View.VISIBLE && element.isActivated()) {
                return element;
            }
        }
        return null;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Starts from the default focus target and only overrides it in the three cases below.
        View result = super.focusSearch(focused, direction);
        // Moving down into the indicator row goes to the activated indicator, not the nearest one
        // by geometry.
        if (result instanceof FsMenuIndicator && direction == View.FOCUS_DOWN) {
            // 焦点向下进入指示器时，优先恢复到激活的指示器
            View indicator = findActivatedIndicator();
            if (indicator != null) {
                return indicator;
            }
        }
        // From outside the row, any move other than down that would land on an indicator returns
        // the current view, so focus stays put.
        if (!(focused instanceof FsMenuIndicator) && result instanceof FsMenuIndicator && direction != View.FOCUS_DOWN) {
            return focused;
        }
        // Moving up from an indicator goes to the activated episode item or the activated card,
        // when one exists; otherwise the default target is used.
        if (focused instanceof FsMenuIndicator && direction == View.FOCUS_UP) {
            // 焦点从指示器向上移动时，定向到当前菜单中激活的项
            if ("episode".equals(currentTag)) {
                EpisodeSectionView2 epView = findMenuView("episode");
                if (epView != null) {
                    EpisodeItemView child = epView.getActivatedEpisodeItemView();
                    if (child != null) {
                        return child;
                    }
                }
            } else if (isListMenu(currentTag)) {
                for (int index = 0; index < listView.getChildCount(); index++){
                    View child = listView.getChildAt(index);
                    // findContainingViewHolder confirms that the activated child is an item of
                    // listView.
                    if (child.isActivated() && listView.findContainingViewHolder(child) != null) {
                        return child;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice, since EventBus throws when one subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 焦点离开指示器时，取消指示器的选中组状态
        globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Runs only when focus moves from an indicator to a view that is not one. Moves
                // between indicators keep the group state.
                if (oldFocus instanceof FsMenuIndicator && !(newFocus instanceof FsMenuIndicator)) {
                    for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
                        ((FsMenuIndicator) indicatorLayout.getChildAt(index)).setIsInSelectedGroup(false);
                    }
                }
            }
        };
        // Observes focus changes across the whole window, not only inside this view.
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, VideoCheckedEvent is no longer delivered, so programId and episodeId stop
        // updating while detached.
        EventBus.getDefault().unregister(this);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCheckedEvent(VideoCheckedEvent event) {
        long programId = event.getProgramId();
        long episodeId = event.getEpisodeId();
        // Repeated events for the same video are ignored, which avoids a rebind and a scroll.
        if (this.programId == programId && this.episodeId == episodeId) {
            return;
        }
        this.programId = programId;
        this.episodeId = episodeId;
        L.d(TAG, "视频选中事件 " + programId + ", " + episodeId);
        // Rebinding updates which card is drawn activated.
        if (listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
        // 获取播放列表
        List<VideoDetailResp.EpisodeBean> episodeList = PlayListManager.getInstance().getEpisodes();
        // 列表滚动到选中的视频
        if (episodeList != null) {
            // Scrolls listView to the index of the first matching entry in PlayListManager's
            // episode list. For example, a match at index 3 scrolls to position 3, whichever list
            // listView is showing at the time.
            for (int i = 0; i < episodeList.size(); i++) {
                EpisodeSectionView.EpisodeInfo episode = episodeList.get(i);
                if (episodeId == episode.getEpisodeId() && programId == episode.getProgramId()) {
                    listView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {  // listView的item点击处理
        // Returns early when no list menu has been shown yet.
        if (lastTag == null) {
            return;
        }
        RecyclerView.ViewHolder holder = listView.findContainingViewHolder(v);
        List<DetailCardListView.DetailItem> detailItems = (List<DetailCardListView.DetailItem>) menuData.get(lastTag);
        // The adapter position can be -1 (NO_POSITION) while a layout is pending, and the lower
        // bound rejects that.
        if (holder != null && (detailItems != null && (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < detailItems.size()))) {
            VideoGroupType groupType = VideoGroupType.UNKNOWN;
            // Each list tag maps to a group type, with the playlist posted as BLOOPER. Any other
            // value stays UNKNOWN.
            switch (lastTag) {
                case "cy-highlight":
                    groupType = VideoGroupType.HIGHLIGHT;
                    break;
                case "rcy-history":
                    groupType = VideoGroupType.HISTORY;
                    break;
                case "rcy-videoList":
                    groupType = VideoGroupType.BLOOPER;
                    break;
                default:
                    break;
            }
            String desc = "";
            DetailCardListView.DetailItem item = detailItems.get(holder.getAdapterPosition());
            String title = item.getDescription();
            String tag = "";
            String timestamp = "";
            boolean preview = false;
            // drm defaults to 1 and preview to false for item types not handled below.
            int drm = 1;
            boolean vip = false;
            // Highlight and blooper items supply a program name and an episode drm. Episode beans
            // supply a timestamp, a preview flag and their own drm, but no program name.
            if (item instanceof VideoHighlightResp.VideoHighlightBean) {
                VideoHighlightResp.VideoHighlightBean bean = (VideoHighlightResp.VideoHighlightBean) item;
                desc = bean.getProgramName();
                tag = bean.getVideoTypeName();
                vip = bean.isVip();
                drm = bean.getEpDrm();
            } else if (item instanceof VideoBlooperResp.VideoBlooperBean) {
                VideoBlooperResp.VideoBlooperBean bean = (VideoBlooperResp.VideoBlooperBean) item;
                desc = bean.getProgramName();
                tag = bean.getVideoTypeName();
                vip = bean.isVip();
                drm = bean.getEpDrm();
            } else if (item instanceof VideoDetailResp.EpisodeBean) {
                VideoDetailResp.EpisodeBean bean = (VideoDetailResp.EpisodeBean) item;
                tag = bean.getVideoTypeName();
                vip = bean.isVip();
                timestamp = bean.getEpTime();
                preview = bean.isPreview();
                drm = bean.getDrm();
            }
            VideoGroupInfo info = new VideoGroupInfo(groupType, item.getProgramId(), item.getEpisodeId(), desc, title, timestamp, preview, drm);
            info.setTag(tag, vip);
            EventBus.getDefault().post(info);
        }
    }

    /**
     * Focuses the second visible indicator, or the first when only one is visible. For example,
     * with hd, episode and other visible, episode gets focus. With none visible, count stays -1
     * and nothing is focused.
     */
    public void dispatchFocusToIndicator() {
        AppLog.info(TAG, "dispatchFocusToIndicator");
        if (indicatorLayout.getChildCount() == 0) {
            AppLog.info(TAG, "getChildCount  " + indicatorLayout.getChildCount());
            return;
        }
        // count is the index of the current child among the visible indicators only.
        int count = -1;
        View firstVisible = null;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            AppLog.info(TAG, "iii  " + i);
            View child = indicatorLayout.getChildAt(i);
            AppLog.info(TAG, "child.getVisibility()  " + child.getVisibility());
            if (child.getVisibility() == VISIBLE) {
                count++;
                if (count == 0) {
                    firstVisible = child;
                }
                if (count == 1) {
                    AppLog.info(TAG, "count  " + count);
                    child.requestFocus();
                    AppLog.info(TAG, "isFocused  " + child.isFocused());
                    return;
                }
            }
        }
        // count equals 0 only when exactly one indicator is visible.
        if (count == 0) {
            firstVisible.requestFocus();
        }
    }

    /**
     * Equality and hash use only the id, so two items with the same id match even when their title
     * or vip flag differ.
     */
    public static class LabelMenuItem implements FsMenuGroup.MenuItemData {
        private final String id;
        private final String mTitle;
        private final boolean vip;

        private LabelMenuItem(String id, String title) {
            this(id, title, false);
        }

        private LabelMenuItem(String id, String title, boolean vip) {
            this.id = id;
            this.mTitle = title;
            this.vip = vip;
        }

        /**
         * Builds an item with a null title, which still equals any titled item that has the same
         * id.
         */
        public static LabelMenuItem of(String id) {
            return new LabelMenuItem(id, null);
        }

        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public boolean isVip() {
            return vip;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LabelMenuItem that = (LabelMenuItem) o;
            // Two items with null ids are equal.
            return id != null ? id.equals(that.id) : that.id == null;
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
