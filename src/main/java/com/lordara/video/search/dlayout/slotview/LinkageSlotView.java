/*
 * A slot in a dynamic layout that shows up to four navigation rows next to one large picture. The
 * row that has focus, or the row reached by auto-rotation, decides which item's image, tip text
 * and corner tag the picture area shows. Items arrive in onBindSlot as JSON inside the slot's
 * content bundle. updateItems then fills the row adapter and calls refreshContent. A
 * handler-posted runnable moves to the next item every LOOP_INTERVAL while nothing inside the slot
 * has focus. Focus on the picture or a row stops it, and focus leaving the slot, attaching, or the
 * window becoming visible starts it again. curItem is the state shared by the focus-frame filters,
 * click handling and rotation, and the adapter's selectedPosition has to be kept in step with it.
 */
package com.lordara.video.search.dlayout.slotview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.bean.LayoutLinkage;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotFrameLayout;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkageSlotView extends SlotFrameLayout {

    private static final String TAG = "#LinkageSlotView";

    /**
     * Delay in milliseconds passed to postDelayed between rotation steps, so each item stays on
     * screen for five seconds unless focus stops the loop.
     */
    private static final long LOOP_INTERVAL = 5000;

    @BindView(R.id.slot_linkage_navigation)
    FocusAtFrontRecyclerView mRecyclerView;
    @BindView(R.id.slot_corner_tag_img)
    ImageView mTagImg;
    @BindView(R.id.slot_corner_tip_txt)
    TextView mTipTxt;
    @BindView(R.id.slot_corner_mask)
    View mMaskView;
    @BindView(R.id.slot_linkage_img)
    ImageView mImageView;
    @BindView(R.id.img_layout)
    View mImageLayout;

    private LinkageNaviAdapter naviAdapter;
    /**
     * Draws the white frame around the picture; its filter rejects the picture when the current
     * item has focusType 2, so it and vipFocusDrawer never both draw for the picture.
     */
    private FocusDrawer focusDrawer;
    /**
     * Frame used instead of focusDrawer only while the current item has focusType 2.
     */
    private FocusDrawer vipFocusDrawer;

    /**
     * Item whose picture and tip are shown; null when there is no data. Row focus, row click,
     * rotation and updateItems all change it.
     */
    private LayoutLinkage.Item curItem;
    /**
     * Holds at most four entries, and is an empty list after a bind without data; it stays null
     * only until the first updateItems.
     */
    public List<LayoutLinkage.Item> items;
    /**
     * Read from the slot helper on each bind and used to size every placeholder drawable.
     */
    private int expectedHeight;

    public LinkageSlotView(Context context) {
        this(context, null);
    }

    public LinkageSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkageSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before ButterKnife.bind, because the binding looks up the ids
        // inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.slot_item_linkage_2, this);
        ButterKnife.bind(this);
        // Clipping is turned off so that focused children scaled up by 1.04 or 1.1, and their
        // frames, can draw past the slot's bounds.
        setClipToPadding(false);
        setClipChildren(false);
        // The picture and the rows take focus, not the slot (a clickable layout is focusable from Android 8 on).
        setFocusable(false);
        // Both calls use the bound views, so they run only after ButterKnife.bind.
        initFocusDrawers();
        initListeners();
    }

    private void initFocusDrawers() {
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View sourceView) {
                // Row views never equal mImageLayout, so neither drawer draws a frame for the
                // rows.
                return sourceView == mImageLayout &&
                        (curItem == null || curItem.focusType != 2); // 当为vip状态时FocusDrawer会被隐藏
            }
        });
        vipFocusDrawer = new FocusDrawer(R.drawable.ic_vip_rect_focus, 0, this);
        vipFocusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View sourceView) {
                return sourceView == mImageLayout &&
                        (curItem != null && curItem.focusType == 2); // 当为非vip状态时vipFocusDrawer会被隐藏
            }
        });
    }

    private void initListeners() {
        mImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemAction();
            }
        });
        mImageLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // One animator drives the picture and both frames, so the frame scales with the
                // picture; it starts on both gain and loss of focus.
                final ValueAnimator animator = VAnimFactory.createFocusedScaleAnim(v, 1.04f);
                focusDrawer.bindAnim(animator);
                vipFocusDrawer.bindAnim(animator);
                animator.start();
                if (hasFocus) {
                    // Rotation stops so the shown item does not change under the focused picture.
                    stopLoop("image got focused");
                    v.bringToFront();
                } else {
                    // The picture is brought to the front on focus so its enlarged form draws over
                    // the rows.
                    mRecyclerView.bringToFront();// 图片失去焦点时，将导航列表置于最上层
                }
            }
        });

        final EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(getContext());
        layoutManager.limitFocusSearchInterval(150);
        mRecyclerView.setLayoutManager(layoutManager);

        naviAdapter = new LinkageNaviAdapter();
        naviAdapter.setAdapterListener(new VOnAdapterListener.SimpleOnAdapterListener() {

            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, View view) {
                // getAdapterPosition gives -1 (NO_POSITION) while a holder is being rebound, which
                // can happen just after setSelectedPosition calls notifyDataSetChanged.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    AppLog.debug(TAG, "onItemClicked position < 0");
                    return;
                }
                // curItem is set from the clicked row, so the action targets that row even if
                // focus had not yet changed the shown item.
                curItem = naviAdapter.getItem(position);
                handleItemAction();
            }

            @Override
            public void onItemFocusChange(RecyclerView.ViewHolder holder, View view, boolean hasFocus) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    AppLog.debug(TAG, "onItemFocusChange position < 0");
                    return;
                }
                if (hasFocus) {
                    stopLoop("item got focused");
                    final LayoutLinkage.Item item = naviAdapter.getItem(position);
                    // Going to the picture and back to the same row does not reload the image,
                    // because the item is compared with the one already shown.
                    if (!item.equals(LinkageSlotView.this.curItem)) {
                        curItem = item;
                        refreshContent();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(naviAdapter);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // 焦点不在导航列表内时，向右走会落到选中的导航项上
        if (!VViewUtils.isDescendant(mRecyclerView, focused) && direction == View.FOCUS_RIGHT) {
            // Moving right from the picture lands on the selected row, not on the row nearest in
            // geometry.
            final int position = naviAdapter.getSelectedPosition();
            return mRecyclerView.getLayoutManager().findViewByPosition(position);
        }
        // 焦点在导航列表上时，向左走会落到图片上
        if (VViewUtils.isDescendant(mRecyclerView, focused) && direction == View.FOCUS_LEFT) {
            return mImageLayout;
        }

        // In any other direction the default search runs; when its result is outside this slot,
        // rotation is scheduled again, since the focus listeners had stopped it.
        View nextView = super.focusSearch(focused, direction);
        if (!VViewUtils.isDescendant(LinkageSlotView.this, nextView)) {
            // 焦点离开本控件时，恢复轮播
            startLoop("focus leaves");
        }
        return nextView;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Moving left into this slot arrives at the rows first, so focus goes to the selected row;
        // if that row has no laid-out view, the default request runs.
        if (direction == View.FOCUS_LEFT) {// 向左进入时，焦点落到选中的导航项上
            final int position = naviAdapter.getSelectedPosition();
            final View view = mRecyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                view.requestFocus(direction);
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onBindSlot(Activity hostActivity, Slot slot, Priority priority) {
        super.onBindSlot(hostActivity, slot, priority);
        // Read before updateItems, because both refreshContent and the empty-state background
        // depend on it.
        this.expectedHeight = mSlotViewHelper.getExpectedHeight();

        List<LayoutLinkage.Item> itemList = null;
        if (slot instanceof VSlot) {
            final Bundle content = ((VSlot) slot).getContentData();
            // A slot that is not a VSlot, a missing bundle or key, or JSON that fails to parse all
            // leave itemList null, which updateItems treats as having no data.
            final String jsonData = content == null ? null : content.getString("jsonData");
            try {
                itemList = jsonData == null ? null : new Gson().fromJson(jsonData, new TypeToken<ArrayList<LayoutLinkage.Item>>() {
                }.getType());
            } catch (Exception ignored) {
            }
        }
        updateItems(itemList);
    }

    private void updateItems(List<LayoutLinkage.Item> newItems) {
        final List<LayoutLinkage.Item> oldItems = items;
        if (newItems == null || newItems.isEmpty()) {
            items = Collections.emptyList();
        } else {
            // For example, six items keep the first four through subList, which is a view backed
            // by the given list.
            if (newItems.size() > 4) {
                items = newItems.subList(0, 4);
            } else {
                items = newItems;
            }
        }

        // Item.equals compares element by element; oldItems is null on the first call, so that
        // call always counts as changed.
        final boolean changed = !items.equals(oldItems);
        if (items.isEmpty()) {
            // With no data the rows are cleared, the tip is hidden, the picture gets a
            // placeholder, the slot background becomes a placeholder, and rotation stops.
            naviAdapter.clear();
            curItem = null;
            refreshContent();
            setBackground(PlaceholderUtils.createSizedPlaceholder(getContext(), expectedHeight));
            stopLoop("updateItems[no data]");
        } else {
            setBackground(null);
            if (changed) {
                naviAdapter.set(items);
                // A new list always restarts from its first item, and the adapter's selection is
                // reset to 0 to match.
                naviAdapter.setSelectedPosition(0);
                curItem = items.get(0);
                refreshContent();
            } else {
                // Binding the same content again keeps the current item and selection instead of
                // jumping back to the first item.
                AppLog.debug(TAG, "updateItems, no change");
            }
            if (curItem != null) {
                // startLoop schedules nothing unless there are at least two items.
                startLoop("updateItems");
            }
        }
    }

    /**
     * Runs only with an activity, a current item and a non-empty actionType; the type decides
     * which field of curItem goes to the navigator, and unknown types are ignored.
     */
    private void handleItemAction() {
        final Activity activity = getActivity();
        if (activity == null || curItem == null || TextUtils.isEmpty(curItem.actionType)) {
            return;
        }
        if (L.isOpenLog()) {
            AppLog.debug("onSlotClick", "actionType=" + curItem.actionType);
        }
        switch (curItem.actionType) {
            case "common":
                ActionNavigator.jumpToAction(activity, curItem.common, null);
                break;
            case "detail":
                ActionNavigator.openDetail(activity, 1001, "", "", curItem.detail);
                break;
            case "subject":
                ActionNavigator.openSubject(activity, curItem.subject);
                break;
            default:
                break;
        }
    }

    private void startLoop(String hint) {
        // Nothing is scheduled while detached (no handler); onAttachedToWindow starts it later.
        if (getHandler() != null && items.size() > 1) {
            AppLog.debug(TAG, "startLoop: " + hint);
            // Removing before posting keeps a single pending step, so repeated calls push the next
            // step a full interval after the latest call.
            getHandler().removeCallbacks(loopRunnable);
            getHandler().postDelayed(loopRunnable, LOOP_INTERVAL);
        }
    }

    public void stopLoop(String hint) {
        if (getHandler() != null) {
            AppLog.debug(TAG, "stopLoop: " + hint);
            getHandler().removeCallbacks(loopRunnable);
        }
    }

    /**
     * Each run posts itself again, so rotation goes on until stopLoop runs or a run finds focus
     * inside the slot and returns without posting again.
     */
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (items == null || items.isEmpty()) {
                return;
            }
            if (findFocus() != null) {
                return;
            }
            // The index wraps around: with three items and curItem at index 2, pos becomes 3,
            // which is not below the size, so it returns to 0; an item no longer in the list gives
            // -1 and so index 0.
            int pos = curItem != null ? items.indexOf(curItem) : -1;
            if (++pos >= items.size()) {
                pos = 0;
            }
            curItem = items.get(pos);
            // Scrolling and setting the selection keep the highlighted row in line with the item
            // shown in the picture.
            mRecyclerView.scrollToPosition(pos);
            naviAdapter.setSelectedPosition(pos);
            refreshContent();

            if (LinkageSlotView.this.getHandler() != null) {
                LinkageSlotView.this.getHandler().postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    private void refreshContent() {
        // A placeholder replaces the previous item's image at once, so that image does not stay on
        // screen while the new one loads.
        mImageView.setImageDrawable(PlaceholderUtils.createSizedPlaceholder(getContext(), expectedHeight));
        // 刷新文案
        if (curItem != null && !TextUtils.isEmpty(curItem.infoTip)) {
            mTipTxt.setText(curItem.infoTip);
            mMaskView.setVisibility(View.VISIBLE);
            // infoType 1 picks the yellow text color; every other value picks white.
            if (curItem.infoType == 1) {
                mTipTxt.setTextColor(0xffffBD00);// 黄色
            } else {
                mTipTxt.setTextColor(0xffffffff);// 白色
            }
        } else {
            mTipTxt.setText(null);
            mMaskView.setVisibility(View.GONE);
        }

        final Activity activity = getActivity();
        // Without an item or an activity, only the tip area is updated; the image stays a
        // placeholder.
        if (curItem == null || activity == null) {
            return;
        }
        // 刷新图片
        Glide.with(activity).load(curItem.url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(PlaceholderUtils.createSizedPlaceholder(getContext(), expectedHeight))
                        .centerCrop())
                .into(mImageView);
        // 刷新角标
        if (!TextUtils.isEmpty(curItem.tagUrl)) {
            // The previous tag is cleared first so it does not show while the new one loads.
            mTagImg.setImageDrawable(null);
            mTagImg.setVisibility(VISIBLE);
            Glide.with(activity).load(curItem.tagUrl).into(mTagImg);
        } else {
            mTagImg.setVisibility(GONE);
        }
    }

    public LayoutLinkage.Item getCurItem() {
        return curItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarted only with data and no focused child, since runs do nothing while focus is
        // inside the slot.
        if (curItem != null && getFocusedChild() == null) {
            startLoop("onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop("onDetachedFromWindow");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only GONE stops rotation; INVISIBLE neither stops nor starts it.
        if (visibility == View.GONE) {
            stopLoop("onWindowVisibilityChanged");
        } else if (visibility == View.VISIBLE && curItem != null && getFocusedChild() == null) {
            startLoop("onWindowVisibilityChanged");
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public String getSlotType() {
        return "linkage";
    }

    /**
     * 联动导航列表
     */
    private class LinkageNaviAdapter extends VSimpleDataAdapter<LayoutLinkage.Item> {

        /**
         * Position of the row drawn as activated; row focus updates it, and rotation and
         * updateItems set it from outside.
         */
        private int selectedPosition = 0;
        /**
         * Item view last marked activated, so a focus change can switch that single view off
         * without rebinding every row.
         */
        private View activeView;

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        public TvViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slot_item_linkage_navi, parent, false);
            return new TvViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final LayoutLinkage.Item item = getItem(position);

            final TextView titleView = (TextView) holder.itemView.findViewById(R.id.slot_linkage_navi_title);
            final TextView subTitleView = (TextView) holder.itemView.findViewById(R.id.slot_linkage_navi_subTitle);

            titleView.setText(item.title);
            subTitleView.setText(item.subTitle);

            // focusType 2 selects the vip color selectors and row background, matching the vip
            // frame used for the picture.
            final boolean vipFocused = item.focusType == 2;

            int titleColorId;
            int subTitleColorId;
            int bgResId;
            if (vipFocused) {
                titleColorId = R.color.selector_linkage_navi_title_vip;
                subTitleColorId = R.color.selector_linkage_navi_sub_title_vip;
                bgResId = R.drawable.bg_slot_linkage_navi_item_vip;
            } else {
                titleColorId = R.color.selector_linkage_navi_title_normal;
                subTitleColorId = R.color.selector_linkage_navi_sub_title_normal;
                bgResId = R.drawable.bg_slot_linkage_navi_item;
            }

            titleView.setTextColor(getResources().getColorStateList(titleColorId));
            subTitleView.setTextColor(getResources().getColorStateList(subTitleColorId));
            holder.itemView.setBackgroundResource(bgResId);
            // Both branches set the activated state, because recycled holders may still carry it
            // from another position.
            if (position == selectedPosition) {
                holder.itemView.setActivated(true);
                activeView = holder.itemView;
            } else {
                holder.itemView.setActivated(false);
            }
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
            super.onItemFocusChange(holder, v, hasFocus);
            // The row scales on both gain and loss of focus.
            VAnimFactory.createFocusedScaleAnim(v, 1.1f).start();
            if (hasFocus) {
                final View view = holder.itemView;
                // Only the two affected views change here, with no notifyDataSetChanged, so the
                // focused row is not rebound while it holds focus.
                selectedPosition = holder.getAdapterPosition();
                activeView.setActivated(false);
                view.setActivated(true);
                activeView = view;
            }
        }

        /**
         * @return selected position
         */
        int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * sets the selected position and refreshes the list
         */
        void setSelectedPosition(int position) {
            selectedPosition = position;
            // Rebinding every row lets onBindViewHolder move the activated state and activeView to
            // the new position.
            notifyDataSetChanged();
        }
    }
}
