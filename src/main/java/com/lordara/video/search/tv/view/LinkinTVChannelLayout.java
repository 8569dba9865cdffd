/*
 * Builds a horizontal channel picker: a navigation column whose entry 0 is a hidden "搜台"
 * number-search page followed by one entry per channel class, and a content column with a tip bar
 * above one RecyclerView. setData must run first. It fixes the class order and the flat list of
 * all channels, after which setPlayingChannel and showChannelByNumber decide which class is
 * selected and which row takes focus. Selecting a navigation entry replaces the adapter's whole
 * list. On the search page, digit and Left keys edit inputNumber, and focus changes restyle the
 * two columns. Navigation positions are one higher than clazzList indexes because of the search
 * entry.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.tv.channel.LinkinTVChannel;
import com.lordara.video.search.tv.channel.LinkinTVChannelClazz;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LinkinTVChannelLayout extends TvLinearLayout {
    /**
     * Sentinel row shown alone when the search input is empty or matches no channel. The adapter
     * compares it by reference to choose view type 2, so another instance with equal values would
     * render as a normal channel.
     */
    private static final LinkinTVChannel CLEAR_CHANNEL =
        new LinkinTVChannel(-1, "clear", "clear");

    /**
     * Set by setData. Its iteration order sets the order of clazzList and allChannels. Several
     * methods treat null here as "no data yet" and return early.
     */
    private LinkedHashMap<LinkinTVChannelClazz, List<LinkinTVChannel>> clazzChannelMap;
    // 当前播放的频道
    private LinkinTVChannel playingChannel;
    // 侧边导航中List<ChannelClazzName>顺序对应ChannelClazz的List
    private List<LinkinTVChannelClazz> clazzList;
    // 搜台的全数据List
    private List<LinkinTVChannel> allChannels;

    private SideNavigationLayout navigationLayout;
    private TvLinearLayout contentLayout;
    private LinkinTVChannelSearchItem searchItem;
    private EnhanceRecyclerView recyclerView;
    private EnhanceLinearLayoutManager layoutManager;
    private ChannelAdapter adapter;

    // 记录当前边框位置
    private View activatedView;

    /**
     * Digits typed on the search page, kept as text. Null or empty means no input.
     * dispatchKeyEvent caps it at 8 characters, so Integer.parseInt stays within int range, since
     * 99999999 is below 2147483647.
     */
    private String inputNumber;
    /**
     * Set when a key down is consumed, so the next non-down event (normally its key up) is
     * consumed too.
     */
    private boolean numberKeyPressed;
    private OnChannelSelectedListener channelSelectedListener;
    // 焦点停留3s后，若焦点频道号与输入一致则通知监听器
    private Runnable numberMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Scheduled by scrollToChannel. It is cancelled by new digits, deletions, loss of row
            // focus and hiding, so it only reports when the focused row still carries the typed
            // number after the full 3 seconds.
            if (TextUtils.isEmpty(inputNumber) || channelSelectedListener == null) return;
            int number = Integer.parseInt(inputNumber);
            View focusedView = recyclerView.findFocus();
            if (focusedView == null) return;
            ViewHolder holder = recyclerView.findContainingViewHolder(focusedView);
            if (holder == null) return;
            LinkinTVChannel curChannel = (LinkinTVChannel) adapter.getItem(holder.getAdapterPosition());
            if (curChannel.getChannelNumber() == number) {
                channelSelectedListener.onChannelFocused(curChannel);
            }
        }
    };

    public LinkinTVChannelLayout(Context context) {
        this(context, null);
    }

    public LinkinTVChannelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The navigation column is added before the content column, which puts it on the left of this
     * horizontal layout.
     */
    public LinkinTVChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_linkin_tv_channel_layout);
        initNavigation();
        initSearchColumn();
    }

    /**
     * Each navigation item is a focusable, centred 252x154 TextView, and its width equals the 252
     * width of the column added below.
     */
    private void initNavigation() {
        navigationLayout = new SideNavFocusLayout(getContext());
        navigationLayout.setNavigationFactory(new NavigationItemFactory() {
            @Override
            public TextView createItemView(Context context, int position) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.selector_bg_linkin_tv_menu_item);
                tv.setTextColor(getResources().getColorStateList(R.color.selector_linkin_tv_channel_item_text));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48F);
                tv.setFocusable(true);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int position) {
                return new LinearLayout.LayoutParams(252, 154);
            }
        });
        navigationLayout.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int position) {
                // Position 0 is the search entry. Any other position p shows clazzList.get(p - 1);
                // for example, position 2 shows the second class.
                if (position == 0) {
                    refreshSearchResult();
                } else {
                    // Leaving the search page drops the typed number, so the next search starts
                    // empty.
                    inputNumber = null;
                    searchItem.setVisibility(GONE);
                    LinkinTVChannelClazz clazz = clazzList.get(position - 1);
                    List<LinkinTVChannel> channelList = clazzChannelMap.get(clazz);
                    setChannelList(channelList);
                    // Posted so that row 0 of the newly set list exists before it gets the border;
                    // it does not take focus.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                activateView(holder.itemView);
                            }
                        }
                    });
                }
            }
        });
        addView(navigationLayout, new LinearLayout.LayoutParams(252, LayoutParams.MATCH_PARENT));
    }

    private void showClearOnly() {
        // Skips the swap when the list is already just the sentinel, so repeated misses keep the
        // scroll position and the remembered focus position.
        if (adapter.getItemCount() == 1 && adapter.getItem(0) == CLEAR_CHANNEL)
            return;
        List<LinkinTVChannel> list = new ArrayList<>();
        list.add(CLEAR_CHANNEL);
        setChannelList(list);
    }

    /**
     * Scrolls to the top before replacing the data, then forgets the last focused position, so a
     * Right move from the navigation cannot reuse an index from the previous list.
     */
    private void setChannelList(List<LinkinTVChannel> list) {
        layoutManager.scrollToPositionWithOffset(0, 0);
        adapter.set(list);
        recyclerView.clearLastFocusAdapterPosition();
    }

    private void initSearchColumn() {
        contentLayout = new TvLinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        // 618 is also the width of the search tip bar and of the clear button row.
        addView(contentLayout, new LinearLayout.LayoutParams(618, LayoutParams.MATCH_PARENT));

        searchItem = new LinkinTVChannelSearchItem(getContext());
        contentLayout.addView(searchItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden until the search entry is selected; refreshSearchResult toggles it.
        searchItem.setVisibility(GONE);

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = new NoScrollRecyclerView(getContext());
        layoutManager = new EnhanceLinearLayoutManager(getContext());
        layoutManager.setRectOnScreenHandler(null);
        recyclerView.setLayoutManager(layoutManager);
        // No item animator, so whole-list swaps on class change appear without animation.
        recyclerView.setItemAnimator(null);
        // 切换组时会替换整个recyclerView的Data
        adapter = new ChannelAdapter();
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill whatever column height the tip bar leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        contentLayout.addView(recyclerView, lp);
    }

    /**
     * Keeps at most one activated (bordered) row. On the search page no border is shown and any
     * existing one is cleared. Otherwise the previous view is deactivated only if it is still
     * under recyclerView, and a null view leaves the state unchanged.
     */
    private void activateView(View view) {
        // 搜索时不显示边框
        if ("搜台".equals(navigationLayout.getCurrentSelectedNavigationName())) {
            if (activatedView != null) {
                activatedView.setActivated(false);
                activatedView = null;
            }
            return;
        }
        if (view != null) {
            if (VViewUtils.isDescendant(recyclerView, activatedView))
                activatedView.setActivated(false);
            view.setActivated(true);
            activatedView = view;
        }
    }

    /**
     * 数据第一次设置
     */
    public void setData(LinkedHashMap<LinkinTVChannelClazz, List<LinkinTVChannel>> clazzChannelMap) {
        // Must run before setPlayingChannel, which throws without data. The navigation names are
        // "搜台" followed by each class name in map order, and allChannels is every class list
        // joined in that same order. As a result, a channel's index in allChannels equals its row
        // on the search page.
        this.clazzChannelMap = clazzChannelMap;

        clazzList = new ArrayList<>(clazzChannelMap.keySet());
        // 1000 is only the initial capacity; larger channel sets still fit.
        allChannels = new ArrayList<>(1000);
        List<String> clazzNameList = new ArrayList<>();
        clazzNameList.add("搜台");
        for (LinkinTVChannelClazz clazz : clazzList) {
            clazzNameList.add(clazz.getChannelClazzName());
            allChannels.addAll(clazzChannelMap.get(clazz));
        }

        navigationLayout.setNavigationData(clazzNameList);
        // The search entry starts hidden. showChannelByNumber reveals it, and hiding the layout
        // hides it again.
        navigationLayout.setItemVisible("搜台", false);
    }

    /**
     * 播放频道时设置播放频道
     */
    public void setPlayingChannel(LinkinTVChannel channel) {
        // If the playing channel's class is the one on screen, rebinding refreshes every row's
        // checked mark. When the layout is visible, focus moves to the channel. When hidden, only
        // the class is selected and scrolled, ready for the next time it is shown.
        if (clazzChannelMap == null || clazzChannelMap.isEmpty())
            throw new IllegalStateException("先设置数据");
        playingChannel = channel;
        // Adds 1 to skip the search entry; for example, a channel of the first class gives 0 + 1 =
        // 1.
        int clazzIndex = clazzList.indexOf(channel.getChannelClazz()) + 1;
        if (clazzIndex == navigationLayout.getCurrentSelectedPosition())
            adapter.notifyDataSetChanged();
        if (getVisibility() == VISIBLE) {
            focusPlayingChannel();
        } else {
            scrollToPlayingClazz();
        }
    }

    /**
     * @return 当前正在播放的频道
     */
    public LinkinTVChannel getCurPlayingChannel() {
        return playingChannel;
    }

    /**
     * 外部搜台进行的设置
     */
    public void showChannelByNumber(final int channelNumber) {
        // Without data it only makes the layout visible, and negative numbers are ignored. A
        // hidden layout is shown with the search entry selected, and after layout the matching row
        // is scrolled to and focused. If the layout is already on the search page, the number
        // replaces the input and the page is rebuilt. If it is visible on another class, only the
        // search entry is revealed.
        if (clazzChannelMap == null || clazzChannelMap.isEmpty()) {
            setVisibility(VISIBLE);
            return;
        }
        if (channelNumber >= 0) {
            inputNumber = String.valueOf(channelNumber);
            navigationLayout.setItemVisible("搜台", true);
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                navigationLayout.selectPosition(0);
                // 布局完成后再定位到该频道
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinkinTVChannel channel = findChannelByNumber(channelNumber);
                        if (channel != null)
                            scrollToChannel(channel);
                    }
                });
            } else if ("搜台".equals(navigationLayout.getCurrentSelectedNavigationName())) {
                navigationLayout.getCurrentSelectedItem().requestFocus();
                refreshSearchResult();
            }
        }
    }

    private void refreshSearchResult() {
        // Outside the search page this only hides the tip bar.
        if (navigationLayout.getCurrentSelectedPosition() != 0) {
            this.searchItem.setVisibility(GONE);
            return;
        }
        this.searchItem.setVisibility(VISIBLE);
        // Input that is not all digits is discarded before it is parsed.
        if (!TextUtils.isEmpty(inputNumber) && !TextUtils.isDigitsOnly(inputNumber))
            inputNumber = null;

        LinkinTVChannel matchedChannel = null;
        // Empty input or an unmatched number shows only the clear row. A match shows allChannels,
        // swapped in only when the item count differs, so typing further digits does not reset the
        // list each time.
        if (TextUtils.isEmpty(inputNumber)) {
            showClearOnly();
        } else {
            int number = Integer.parseInt(inputNumber);
            matchedChannel = findChannelByNumber(number);
            if (matchedChannel == null) {
                showClearOnly();
            } else {
                if (adapter.getItemCount() != allChannels.size())
                    setChannelList(allChannels);
            }
        }
        updateSearchTip(matchedChannel);
    }

    /**
     * Chooses among three tips: a prompt when nothing is typed, a not-found message for null, or
     * the class name with the numbers of its first and last channel. For example, a class named
     * News holding 101 to 120 shows "News(101-120)". The range reads the two ends of the list, so
     * it relies on each class list being ordered by number.
     */
    private void updateSearchTip(LinkinTVChannel curChannel) {
        String subTitleText;
        if (TextUtils.isEmpty(inputNumber)) {
            subTitleText = "请按数字键查找频道";
        } else {
            if (curChannel == null) {
                subTitleText = "不存在此频道号";
            } else {
                LinkinTVChannelClazz clazz = curChannel.getChannelClazz();
                List<LinkinTVChannel> channels = clazzChannelMap.get(clazz);
                // A channel whose class is not a key of the map is treated as impossible.
                if (channels == null)
                    throw new AssertionError();
                int startNumber = channels.get(0).getChannelNumber();
                int endNumber = channels.get(channels.size() - 1).getChannelNumber();
                subTitleText = String.format(Locale.CHINA, "%s(%d-%d)",
                    clazz.getChannelClazzName(), startNumber, endNumber);
            }
        }
        searchItem.setNumberAndTip(inputNumber, subTitleText);
    }

    /**
     * Acts only when the list holds a single row, which on the search page is the clear row. The
     * post waits for the new list to be laid out before focusing it.
     */
    private void focusFirstItem() {
        if (adapter.getItemCount() == 1) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                    if (holder != null)
                        holder.itemView.requestFocus();
                }
            });
        }
    }

    /**
     * The row position is the channel's index in allChannels, so this targets the search page
     * list. After one post, the row is placed LayoutRadio.rHeightOf(154) from the top. After 10 ms
     * more, the row is focused and the 3-second confirmation restarts. If the row is still not
     * bound, neither happens.
     */
    private void scrollToChannel(LinkinTVChannel matchedChannel) {
        final int position = allChannels.indexOf(matchedChannel);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(position, LayoutRadio.rHeightOf(154));
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            // 重新计时，焦点停留3s后再确认频道
                            recyclerView.removeCallbacks(numberMatchRunnable);
                            recyclerView.postDelayed(numberMatchRunnable, 3000);
                        }
                    }
                }, 10);
            }
        });
    }

    /**
     * Linear search in class order that returns the first channel with the number. A number
     * present in several classes resolves to the earliest class, and no match gives null.
     */
    private LinkinTVChannel findChannelByNumber(int number) {
        for (LinkinTVChannelClazz clazz : clazzList) {
            List<LinkinTVChannel> channels = clazzChannelMap.get(clazz);
            if (channels == null)
                continue;
            for (LinkinTVChannel channel : channels) {
                if (channel.getChannelNumber() == number) {
                    return channel;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!"搜台".equals(navigationLayout.getCurrentSelectedNavigationName()))
            return super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SystemInfo.isDigitKey(keyCode)) {
                recyclerView.removeCallbacks(numberMatchRunnable);
                // 对应的抬起事件也需要消费
                numberKeyPressed = true;
                // Past 8 digits the key is consumed but ignored.
                if (inputNumber != null && inputNumber.length() >= 8)
                    return true;
                int categoryIndex = SystemInfo.getKeyDigit(keyCode);
                Log.d("#LinkinTVChannelLayout", "当前" + inputNumber + ", 输入数字" + categoryIndex);
                if (inputNumber == null) {
                    inputNumber = String.valueOf(categoryIndex);
                } else
                    inputNumber += String.valueOf(categoryIndex);
                refreshSearchResult();
                LinkinTVChannel channel = findChannelByNumber(Integer.parseInt(inputNumber));
                if (channel != null)
                    scrollToChannel(channel);
                else
                    focusFirstItem();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!TextUtils.isEmpty(inputNumber)) {
                    recyclerView.removeCallbacks(numberMatchRunnable);
                    Log.d("#LinkinTVChannelLayout", "当前" + inputNumber + ", 删除一位");
                    if (inputNumber.length() == 1) {
                        inputNumber = null;
                        refreshSearchResult();
                        focusFirstItem();
                    } else {
                        inputNumber = inputNumber.substring(0, inputNumber.length() - 1);
                        refreshSearchResult();
                        LinkinTVChannel channel = findChannelByNumber(Integer.parseInt(inputNumber));
                        if (channel != null)
                            scrollToChannel(channel);
                        else
                            focusFirstItem();
                    }
                    numberKeyPressed = true;
                    return true;
                }
            }
        } else {
            // Consumes the first non-down event after a consumed down, normally its key up, and
            // then resets the flag.
            if (numberKeyPressed) {
                numberKeyPressed = false;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 限定频道列表与侧边导航之间的焦点移动
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (VViewUtils.isDescendant(recyclerView, focused)) {
            if (direction == View.FOCUS_LEFT) {
                return navigationLayout.getCurrentSelectedItem();
            } else if (direction == View.FOCUS_DOWN) {
                return null;
            } else if (direction == View.FOCUS_UP) {
                if ("搜台".equals(navigationLayout.getCurrentSelectedNavigationName())) {
                    ViewHolder holder = recyclerView.findContainingViewHolder(focused);
                    if (holder != null && holder.getAdapterPosition() == 0)
                        return navigationLayout.getCurrentSelectedItem();
                }
                return null;
            }
        } else if (VViewUtils.isDescendant(navigationLayout, focused)) {
            if (direction == View.FOCUS_RIGHT) {
                int position = recyclerView.getLastFocusAdapterPosition();
                ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null)
                    return holder.itemView;
                holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null)
                    return holder.itemView;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Every focus request into the layout is sent to the playing channel and reported as
        // handled. This holds even when focusPlayingChannel does nothing: when the layout is
        // hidden, has no playing channel, or shows the search page.
        focusPlayingChannel();
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Gives the focused column the dark background and clears the other; focus in the list
        // also moves the border.
        boolean navigationFocused = VViewUtils.isDescendant(navigationLayout, focused);
        boolean contentFocused = false;
        if (navigationFocused) {
            navigationLayout.setBackgroundColor(0xFF212129);
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (VViewUtils.isDescendant(recyclerView, focused)) {
            contentFocused = true;
            navigationLayout.setBackgroundColor(Color.TRANSPARENT);
            contentLayout.setBackgroundColor(0xFF212129);
            activateView(focused);
        }
        // Only bound rows are updated here. Rows bound later read the same state in
        // onBindViewHolder through recyclerView.findFocus().
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                if (holder.itemView instanceof LinkinTVChannelItem) {
                    ((LinkinTVChannelItem) holder.itemView).setNumberEnabled(contentFocused);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Reacts only to this view's own visibility, and only once it is attached and has data and
        // a playing channel.
        if (getParent() == null || changedView != this || clazzChannelMap == null || playingChannel == null) {
            return;
        }
        if (visibility == VISIBLE) {
            // A visible search entry means the layout was opened for a number search, so focus is
            // left to that flow.
            if (!navigationLayout.isItemVisible("搜台"))
                focusPlayingChannel();
        } else {
            // Hiding restores the initial state: no pending confirmation, hidden search entry and
            // tip bar, no input, and the playing class selected for the next opening.
            recyclerView.removeCallbacks(numberMatchRunnable);
            // 数据恢复初态
            navigationLayout.setItemVisible("搜台", false);
            inputNumber = null;
            searchItem.setVisibility(GONE);
            scrollToPlayingClazz();
        }
    }

    /**
     * Does nothing while hidden, without a playing channel or data, or while the search page is
     * selected.
     */
    private void focusPlayingChannel() {
        if (getVisibility() != VISIBLE)
            return;

        if (playingChannel == null || clazzChannelMap == null) {
            return;
        }
        int currentSelectPosition = navigationLayout.getCurrentSelectedPosition();
        if (currentSelectPosition == 0) {
            // 表示处于搜台界面，不需要寻找焦点
            return;
        }

        final int clazzIndex = clazzList.indexOf(playingChannel.getChannelClazz());
        // When the playing class is already selected, the playing row is scrolled to the top.
        // After a post, the row is focused, or the navigation item is focused if the row is not
        // bound.
        if (clazzIndex + 1 == currentSelectPosition) {
            List<LinkinTVChannel> channelList = clazzChannelMap.get(playingChannel.getChannelClazz());
            final int channelIndex = channelList.indexOf(playingChannel);
            layoutManager.scrollToPositionWithOffset(channelIndex, 0);
            post(new Runnable() {
                @Override
                public void run() {
                    navigationLayout.selectPosition(clazzIndex + 1);
                    ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(channelIndex);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    } else {
                        navigationLayout.getCurrentSelectedItem().requestFocus();
                    }
                }
            });
        } else {
            // Otherwise the playing class is selected first, and the posted retry is expected to
            // reach the branch above.
            scrollToPlayingClazz();
            // 切换到播放频道的分类后再重新定位焦点
            post(new Runnable() {
                @Override
                public void run() {
                    focusPlayingChannel();
                }
            });
        }
    }

    /**
     * Selects the navigation entry of the playing class (index + 1), then in a posted step scrolls
     * that class's list so the playing row is at the top.
     */
    private void scrollToPlayingClazz() {
        if (playingChannel == null || clazzChannelMap == null)
            return;
        final List<LinkinTVChannel> channelList = clazzChannelMap.get(playingChannel.getChannelClazz());
        final int channelIndex = channelList.indexOf(playingChannel);
        navigationLayout.selectPosition(clazzList.indexOf(playingChannel.getChannelClazz()) + 1);
        post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(channelIndex, 0);
            }
        });
    }

    /**
     * View type 2 is the clear sentinel, drawn as a 618x154 button. View type 1 is a channel,
     * drawn as LinkinTVChannelItem. Row clicks and focus changes feed back into the search state
     * and the listener.
     */
    private class ChannelAdapter extends VSimpleDataAdapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createChannelHolder returns a TvViewHolder for every view
            // type.
            onBindViewHolder((TvViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == CLEAR_CHANNEL ? 2 : 1;
        }

        public TvViewHolder createChannelHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 2) {
                Button button = new Button(parent.getContext());
                button.setBackgroundResource(R.drawable.selector_bg_linkin_tv_menu_item);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48F);
                button.setTextColor(0xffffffff);
                button.setGravity(Gravity.CENTER);
                button.setText("清空后重新输入");
                itemView = button;
                return new TvViewHolder(itemView, 618, 154);
            }
            itemView = new LinkinTVChannelItem(parent.getContext());
            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int itemType = getItemViewType(position);
            if (itemType == 1) {
                LinkinTVChannel channel = (LinkinTVChannel) getItem(position);
                LinkinTVChannelItem item = (LinkinTVChannelItem) holder.itemView;
                // The number display follows whether focus is in the list, as requestChildFocus
                // sets it on rows that are already bound.
                item.setNumberEnabled(recyclerView.findFocus() != null);
                item.setChannelInfo(
                    channel.getChannelNumber(),
                    channel.getChannelName(),
                    channel.getPlayingName()
                );
                // The playing channel is checked by equals. Activated is reset because a recycled
                // view may still carry the border from another row.
                item.setChecked(channel.equals(playingChannel));
                item.setActivated(false);
            }
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View view) {
            super.onItemClicked(holder, view);
            // Clicking the clear row empties the input and returns the search page to its prompt.
            // Clicking a channel row reports that channel.
            if (holder.getItemViewType() == 2) {
                inputNumber = null;
                refreshSearchResult();
            } else if (channelSelectedListener != null) {
                channelSelectedListener.onChannelClicked((LinkinTVChannel)
                    getItem(holder.getAdapterPosition()));
            }
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View view, boolean hasFocus) {
            super.onItemFocusChange(holder, view, hasFocus);
            // On the search page, focusing a channel row shows that row's class and number range
            // in the tip.
            if (hasFocus && holder.getItemViewType() == 1 && "搜台".equals(navigationLayout.getCurrentSelectedNavigationName())) {
                updateSearchTip((LinkinTVChannel) getItem(holder.getAdapterPosition()));
            }
            if (!hasFocus)
                recyclerView.removeCallbacks(numberMatchRunnable);
        }
    }

    /**
     * onChannelFocused fires only after the 3-second dwell on a row whose number equals the input.
     * onChannelClicked fires for every click on a channel row.
     */
    public interface OnChannelSelectedListener {
        void onChannelFocused(LinkinTVChannel channel);

        void onChannelClicked(LinkinTVChannel channel);
    }

    /**
     * One listener at a time. Null turns off both callbacks, because each call site checks for
     * null.
     */
    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        channelSelectedListener = listener;
    }
}
