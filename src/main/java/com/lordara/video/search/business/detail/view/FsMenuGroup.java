/*
 * Builds a titled group of checkable FsMenuItem entries from MenuItemData and keeps at most one
 * entry checked, tracked by checkedItem. The checked entry can change through setCheckedItem,
 * through an item reporting its own check change, or through a SourceHolder event matched against
 * the stored menus. refreshCheckedState then pushes the choice to every item view. Each click is
 * reported to the listener and also posted to EventBus as a SourceWrapper.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.SourceHolder;
import com.lordara.video.search.business.detail.SourceWrapper;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FsMenuGroup extends TvConstraintLayout implements View.OnClickListener, View.OnFocusChangeListener,FsMenuItem.OnCheckedChangeListener {

    private TextView titleText;
    private ViewGroup itemContainer;
    private OnMenuItemClickListener itemClickListener;
    /**
     * Compared with each item's tag through equals. A null value leaves every item unchecked.
     */
    private MenuItemData checkedItem;
    /**
     * Copy of the last menu collection, used only to match SourceHolder events.
     */
    private Collection<MenuItemData> menus;

    public FsMenuGroup(Context context) {
        this(context, null);
    }

    public FsMenuGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FsMenuGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cview_fs_menu_group, this);
        titleText = (TextView) findViewById(R.id.cview_fs_menu_group_title_txt);
        itemContainer = findViewById(R.id.cview_fs_menu_group_item_container);
        // The title stays hidden until setTitle gets a non-null value.
        setTitle(null);
    }

    public void setTitle(String title) {
        if (title == null) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
    }

    public void setMenus(Collection<MenuItemData> menu) {
        // The view list and the stored copy are rebuilt together, which discards all previous
        // items.
        this.menus=new ArrayList<>(menu);
        itemContainer.removeAllViews();
        for (MenuItemData data : menu) {
            addMenuItem(data);
        }
    }

    public void setCheckedItem(MenuItemData data) {
        checkedItem = data;
        refreshCheckedState();
    }

    private void addMenuItem(MenuItemData data) {
        FsMenuItem item = new FsMenuItem(getContext());
        item.setText(data.getTitle());
        item.setIsVip(data.isVip());
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 0, 12, 0);
        //隐藏空menu
        if (!data.getTitle().equals("")){
            itemContainer.addView(item,params);
        }
        item.setTag(data);
        item.setOnClickListener(this);
        item.setOnCheckedChangeListener(this);
        item.setOnFocusChangeListener(this);
    }

    @Override
    public void onCheckedChanged(FsMenuItem item, boolean checked) {
        // This guard stops a loop: refreshCheckedState calls setChecked on items, and that calls
        // back here. By then checkedItem already equals the tag, so the callback does nothing.
        if (checked && !item.getTag().equals(checkedItem)) {
            checkedItem = (MenuItemData) item.getTag();
            refreshCheckedState();
        }
    }

    private void refreshCheckedState() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            FsMenuItem item = (FsMenuItem) itemContainer.getChildAt(i);
            // Each item whose tag equals checkedItem is checked and every other item is unchecked.
            item.setChecked(item.getTag().equals(checkedItem));
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            FsMenuItem item = (FsMenuItem) v;
            itemClickListener.onMenuItemClick(item, (MenuItemData) v.getTag());
        }
        // Posted on every click, whether or not a listener is set.
        EventBus.getDefault().post(new SourceWrapper((MenuItemData)v.getTag()));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        VViewUtils.scaleTo(v, hasFocus ? 1.05f : 1f);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    public void onMenuItemChecked(SourceHolder holder) {
        // Any exception while matching is printed and swallowed, so a bad event leaves the checked
        // item unchanged.
        try {
            if(menus!=null){
                for (MenuItemData menu:menus){
                    // Matches a stored MenuItemData against holder.getView() through equals and
                    // checks the first match.
                    if (menu.equals(holder.getView())){
                        setCheckedItem(menu);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(FsMenuItem v, MenuItemData data);
    }

    public interface MenuItemData {

        String getTitle();

        boolean isVip();

    }

}
