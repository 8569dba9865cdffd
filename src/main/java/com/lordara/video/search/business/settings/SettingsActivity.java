/*
 * Shows a one-row settings list on a TV-style screen and toggles auto-play from it. The stored
 * auto-play flag is read into a field, a single item is built from it, and the adapter tags each
 * row with its item. A click or a left/right key on the focused row is routed to handleItemClick
 * by item type. The toggle flips the field, saves it to shared preferences, updates the item's
 * label and refreshes only that row.
 */
package com.lordara.video.search.business.settings;

import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements VOnAdapterListener {
    @BindView(R.id.settings_recycler_view)
    EnhanceRecyclerView mEnhanceRecyclerView;
    /**
     * Current auto-play state; overwritten from preferences in initData and kept in step with the
     * stored value on each toggle.
     */
    private boolean autoPlay = true;
    private List<SettingsItem> items;
    private SettingsAdapter adapter;
    /**
     * Last row that gained focus; used so left/right keys act on the focused setting.
     */
    private View focusedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Preferences default to true, so auto-play starts enabled until the user turns it off.
        autoPlay = SharedPrefs.getInstance().getBoolean("isAutoPlay", true);
        mEnhanceRecyclerView.addItemDecoration(new OffsetDecoration(0, 5));
        mEnhanceRecyclerView.setLayoutManager(new EnhanceLinearLayoutManager(this));
        // With no item animator, refreshing the toggled row updates its label without a change
        // animation.
        mEnhanceRecyclerView.setItemAnimator(null);
        setupRecyclerView();
    }

    @Override
    public void onItemClicked(RecyclerView.ViewHolder viewHolder, View targetView) {
        Object tag = targetView.getTag();
        // Only rows tagged with a SettingsItem by the adapter react; other clicks are ignored.
        if (tag == null || !(tag instanceof SettingsItem)) return;
        SettingsItem item = (SettingsItem) tag;
        handleItemClick(item);
    }

    @Override
    public void onItemFocusChange(RecyclerView.ViewHolder viewHolder, View targetView, boolean hasFocus) {
        if (hasFocus) focusedView = targetView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right toggle the focused setting and consume the key; any other key, or
                // a focus without an item tag, falls through to the default handling.
                if (focusedView != null) {
                    Object tag = focusedView.getTag();
                    if (tag != null && tag instanceof SettingsItem) {
                        SettingsItem item = (SettingsItem) tag;
                        handleItemClick(item);
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupRecyclerView() {
        items = new ArrayList<>();
        // The row's label reflects the stored flag: the enabled text when auto-play is on, the
        // disabled text when it is off.
        SettingsItem autoPlayItem = new SettingsItem(0, "自动播放推荐内容", autoPlay
                ? "已开启" : "未开启");
        items.add(autoPlayItem);
        adapter = new SettingsAdapter(items);
        adapter.setAdapterListener(this);
        mEnhanceRecyclerView.setAdapter(adapter);
    }

    private void handleItemClick(SettingsItem item) {
        switch (item.getType()) {
            // type 0: auto-play switch
            case 0:
                toggleAutoPlay(item);
                break;
        }
    }

    private void toggleAutoPlay(SettingsItem item) {
        autoPlay = !autoPlay;
        SharedPrefs.getInstance().putBoolean("isAutoPlay", autoPlay);
        // SettingsItem does not override equals, so indexOf finds the very object held in the
        // list.
        int index = items.indexOf(item);
        item.setValue(autoPlay ? "已开启" : "未开启");
        updateItem(index, item);
    }

    private void updateItem(int index, SettingsItem item) {
        items.set(index, item);
        // Only the changed row is rebound, which reads the new value from the same item.
        adapter.notifyItemChanged(index);
    }
}
