/*
 * Holds the items, the selection and the selection callbacks for both navigation layouts. setItems
 * rebuilds the item views through the factory and selects a starting item. selectItem moves the
 * activated state, brings the item into focus or view, and queues handler message 100, which calls
 * the listener at once or after callbackDelay. Focus changes come back through onChildFocused and
 * select with the delayed callback, while ignoreFocusChange stops that path from re-entering when
 * selectItem requests focus itself.
 */
package com.lordara.video.search.view.sidenavigation;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

/**
 * 导航控制器.
 * 将导航属性和操作提取出来，统一维护.
 * 具体布局方式分化到具体导航布局内部.
 */

public class NavigationManager {

    private ViewGroup parent;//父窗口
    private Context context;

    private TvLinearLayout itemContainer;//Item容器
    private NavigationHandler handler;//选择回调handler
    private int callbackDelay;//回调延时
    private NavigationItemFactory itemFactory;//导航项生成器
    private boolean ignoreFocusChange;//忽略焦点变化(用户点击激活item时对应焦点应该忽略)

    private int selectedIndex = -1;//当前选择位置
    private Rect visibleRect = new Rect();

    public NavigationManager(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        // The parent's first child must already be the TvLinearLayout, so the manager can only be
        // built after that addView.
        this.itemContainer = (TvLinearLayout) parent.getChildAt(0);
        this.handler = new NavigationHandler();
    }

    public void setItemFactory(NavigationItemFactory factory) {
        if (this.itemFactory != null) {
            throw new IllegalStateException("不支持切换样式");
        }
        this.itemFactory = factory;
    }

    public void setItems(List<String> names, int selectPos, boolean requestFocus, boolean isHorizontal, boolean clickEnabled) {
        if (itemFactory == null) {
            throw new IllegalStateException("先设置导航item生成器");
        }
        // Drops a queued callback for the old items, so the listener never gets a position from
        // the previous list.
        handler.removeMessages(100);
        selectedIndex = -1;
        parent.scrollTo(0, 0);
        itemContainer.removeAllViews();
        // A null or empty list leaves an empty row with selectedIndex at -1 and sends no callback.
        if (names == null || names.isEmpty()) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            TextView itemView = itemFactory.createItemView(context, i);
            itemView.setSingleLine(true);
            itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemView.setText(names.get(i));
            // With both flags set, a click drives the hosting SearchActivity before selecting, so
            // the context must be one. Otherwise, including a horizontal row with clicks disabled,
            // each item except the two excluded names gets a listener that activates and selects
            // it; the excluded ones get no click listener.
            if (isHorizontal&clickEnabled) {
                final int itemIndex = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLog.info("SearchActivity","scrollToRight222");
                        ((SearchActivity)context).scrollToRight();
                        ((SearchActivity)context).switchTab(itemIndex);
                        NavigationManager.this.selectItem(itemIndex, true, true, requestFocus);
                    }
                });
            } else if (!names.get(i).equals("筛选") && !names.get(i).equals("搜索")) {
                final int itemIndex = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLog.info("HistoryActivity","scrollToRight222");
                        v.setActivated(true);
                        NavigationManager.this.selectItem(itemIndex, true, true, requestFocus);
                    }
                });
            }
            itemView.setFocusable(true);
            itemView.setActivated(false);
            LinearLayout.LayoutParams params = itemFactory.createItemLayoutParams(i);
            itemContainer.addView(itemView, params);
        }
        // Because selectedIndex was reset to -1, this position always differs from the last one
        // and queues an immediate callback. A selectPos outside the new items throws
        // IndexOutOfBoundsException after the views have been added.
        selectItem(selectPos, true, true, requestFocus);
    }

    //设置导航item在导航条中是否可见
    public void setItemVisible(String name, boolean visible){
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            TextView textView = (TextView) itemContainer.getChildAt(i);
            // Matches by displayed text, so every item with that text changes; GONE also removes
            // the item from the layout.
            if(name.equals(String.valueOf(textView.getText()))){
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }


    public boolean isItemVisible(String name){
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            TextView textView = (TextView) itemContainer.getChildAt(i);
            // Only the first item with matching text is checked, and an unknown name gives false.
            if(name.equals(String.valueOf(textView.getText()))){
                return textView.getVisibility() == View.VISIBLE ? true : false;
            }
        }
        return false;
    }

    public void selectItem(int position, boolean needCallback, boolean cancelPending, boolean requestFocus) {
        if (position < 0 || position >= itemContainer.getChildCount()) {
            throw new IndexOutOfBoundsException();
        }
        int lastIndex = selectedIndex;
        selectedIndex = position;

        if(lastIndex >= 0 && lastIndex != position) { //如果上次选中的索引和这次选中的索引位置不同，则将上次选中的位置，设置为未选中
            itemContainer.getChildAt(lastIndex).setActivated(false);
        }

        View view = itemContainer.getChildAt(position);
        view.setActivated(true);
        if(requestFocus && !view.isFocused()) {
            // requestFocus reaches onChildFocused at once through the layout's requestChildFocus.
            // The flag turns that call into a no-op, so this selection keeps its own callback
            // settings.
            ignoreFocusChange = true;
            view.requestFocus();
            ignoreFocusChange = false;
        }else if(!view.isFocused()){
            parent.post(ensureVisibleRunnable);
        }

        if (lastIndex != position)
            postSelectCallback(position, cancelPending);
    }

    /**
     * Reposts itself until the selected item has a non-empty drawing rect, meaning it has been
     * laid out; an item that is not shown (itself or a parent hidden) is not waited for.
     */
    private Runnable ensureVisibleRunnable =new Runnable() {
        @Override
        public void run() {
            // Reads selectedIndex when it runs, so a later selection wins. After an emptied list
            // the index is -1 and getChildAt returns null.
            View activatedView = itemContainer.getChildAt(selectedIndex);
            if (activatedView != null) {
                activatedView.getDrawingRect(visibleRect);
                if (!visibleRect.isEmpty()) {
                    parent.requestChildRectangleOnScreen(activatedView, visibleRect, true);
                }else if (activatedView.isShown()) {
                    parent.post(ensureVisibleRunnable);
                }
            }
        }
    };

    protected void postSelectCallback(int pos, boolean cancelPending) {
        // Each call replaces the queued message, so only the newest position is ever delivered.
        // Example: with a 300 ms delay, focus moving to 1, 2 and then 3 within that time restarts
        // the wait at each step, and the listener hears only 3, 300 ms after the last move.
        handler.removeMessages(100);
        Message msg = handler.obtainMessage(100, pos, 0);
        // Even the undelayed path goes through the handler queue, so the listener runs after the
        // current call returns.
        if (cancelPending || callbackDelay <= 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, callbackDelay);
        }
    }

    public void onChildFocused(View focused) {
        int pos = itemContainer.indexOfChild(focused);
        if (pos >= 0) {
            if (!ignoreFocusChange)
                selectItem(pos, false, false, false);
        }
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedName() {
        if (selectedIndex < 0 || selectedIndex >= itemContainer.getChildCount()) {
            return null;
        }
        return String.valueOf(((TextView) itemContainer.getChildAt(selectedIndex)).getText());
    }

    public View getSelectedItem() {
        if (selectedIndex < 0 || selectedIndex >= itemContainer.getChildCount()) {
            return null;
        }
        return itemContainer.getChildAt(selectedIndex);
    }

    public View getItemAt(int pos){
        return itemContainer.getChildAt(pos);
    }

    public boolean hasPendingCallback() {
        // True from a selection until its message is handled; with a delay, this covers the whole
        // waiting window.
        return handler.hasMessages(100);
    }

    public void setCallbackDelay(int delay) {
        this.callbackDelay = delay;
    }

    public void setNavigationListener(OnNavigationListener listener) {
        handler.setListener(listener);
    }

    private static class NavigationHandler extends Handler {
        private OnNavigationListener listener;

        void setListener(OnNavigationListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    int index = msg.arg1;
                    listener.onNavigationSelected(index);
                    break;
            }
        }
    }
}
