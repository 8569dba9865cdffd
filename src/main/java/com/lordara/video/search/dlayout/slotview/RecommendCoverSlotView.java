/*
 * Presents four recommended covers in one focusable slot, with the first drawn largest and on top,
 * and moves a highlight between them with the left and right keys instead of letting the children
 * take focus. onBindSlot parses a JSON list from the slot bundle, and bindCovers hands the first
 * four entries to the item views. focusSearch and moveFocus track the highlighted item through
 * focusIndex and focusedItem, which playItemAnimation and updateItemFocus use to expand, animate
 * and unmask items. A click opens the detail screen for the highlighted cover's data.
 */
package com.lordara.video.search.dlayout.slotview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.bean.ActionDetail;
import com.lordara.video.search.data.bean.LayoutRecommendCover;
import com.lordara.video.search.view.RecommendCoverItemView;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

public class RecommendCoverSlotView extends SlotRelativeLayout {
    /**
     * Item views in fixed order 1 to 4, filled once in initView; focusIndex indexes into this
     * list.
     */
    private List<RecommendCoverItemView> recommendCoverItems;
    /**
     * Kept equal to the element at focusIndex by initView and moveFocus. playItemAnimation acts
     * only on this field, so it may be reassigned only after the old item has been shrunk.
     */
    private RecommendCoverItemView focusedItem;
    private int focusIndex;

    public RecommendCoverSlotView(Context context) {
        this(context, null);
    }

    public RecommendCoverSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCoverSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);

        // Padding scales with LayoutRadio's average ratio and is truncated. For example, a ratio
        // of 1.5 gives 30 pixels left and right and 22 on top (22.5 cut down).
        int padding20 = (int) (LayoutRadio.getRadioAverage() * 20F);
        int padding15 = (int) (LayoutRadio.getRadioAverage() * 15F);
        setPadding(padding20, padding15, padding20, 0);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_cover, this);
        recommendCoverItems = new ArrayList<>();

        RecommendCoverItemView bigCardView = view.findViewById(R.id.recommend_cover_item_1);
        recommendCoverItems.add(bigCardView);

        RecommendCoverItemView recommendCoverItem2 = view.findViewById(R.id.recommend_cover_item_2);
        recommendCoverItems.add(recommendCoverItem2);

        RecommendCoverItemView recommendCoverItem3 = view.findViewById(R.id.recommend_cover_item_3);
        recommendCoverItems.add(recommendCoverItem3);

        RecommendCoverItemView recommendCoverItem4 = view.findViewById(R.id.recommend_cover_item_4);
        recommendCoverItems.add(recommendCoverItem4);

        // Each bringToFront puts a view above the rest, so calling them from item 4 back to item 1
        // stacks item 1 on top, then 2 and 3, with 4 at the bottom.
        recommendCoverItem4.bringToFront();
        recommendCoverItem3.bringToFront();
        recommendCoverItem2.bringToFront();
        bigCardView.bringToFront();

        focusIndex = 0;
        focusedItem = bigCardView;


        // The first card starts expanded with no animation; because hasFocus is false, only its
        // mask is hidden.
        bigCardView.setExpanded(true);
        updateItemFocus(focusedItem.getId(), false);
        // Children never take focus themselves; this view keeps focus and tracks the current item
        // on its own.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    public boolean isClickConsumedInternally() {
        // Returns false, leaving the click to the default path, when there is no highlighted item,
        // no activity, or the item has no data yet.
        if (focusedItem == null) {
            return false;
        }
        Activity activity = getActivity();
        LayoutRecommendCover layoutRecommendCover = focusedItem.getData();
        if (activity == null || layoutRecommendCover == null) {
            return false;
        }
        // Builds the detail request from the highlighted cover's program id, name, picture,
        // episode id and type id.
        ActionDetail actionDetail = new ActionDetail();
        actionDetail.setVideoid(layoutRecommendCover.getProgramId());
        actionDetail.setName(layoutRecommendCover.getName());
        actionDetail.setSkipType(1);
        actionDetail.setUseEpId(false);
        actionDetail.setThumb(layoutRecommendCover.getPicUrl());
        actionDetail.setEpId(layoutRecommendCover.getEpId());
        actionDetail.setTypeid(layoutRecommendCover.getTypeId());
        ActionNavigator.openDetail(activity, 1001, "", "", actionDetail);

        return true;
    }

    @Override
    public void onBindSlot(Activity host, Slot slot, Priority priority) {
        super.onBindSlot(host, slot, priority);
        // Stays null when the slot isn't a VSlot, when the bundle or its jsonData string is
        // missing, or when parsing throws. bindCovers then returns early, and the items keep
        // whatever they showed before.
        List<LayoutRecommendCover> layoutRecommendCovers = null;
        if (slot instanceof VSlot) {
            Bundle subjectSummaryData = ((VSlot) slot).getContentData();
            if (subjectSummaryData != null) {
                String jsonData = subjectSummaryData.getString("jsonData");
                if (jsonData != null) {
                    try {
                        layoutRecommendCovers = new Gson().fromJson(jsonData, new TypeToken<ArrayList<LayoutRecommendCover>>() {
                        }.getType());
                    } catch (Exception e) {
                        // malformed data leaves the covers unbound
                        layoutRecommendCovers = null;
                    }
                }
            }
        }

        bindCovers(layoutRecommendCovers, slot);

    }

    public void bindCovers(List<LayoutRecommendCover> layoutRecommendCovers, Slot slot) {
        // Fewer than four covers leaves every item untouched; entries after the fourth are
        // ignored.
        if (layoutRecommendCovers == null || layoutRecommendCovers.size() < 4) {
            return;
        }
        int cardWidth = 0;
        // Card width is the slot width minus 1034, scaled through LayoutRadio.rWidthOf; a width of
        // 1434, for example, passes 400. Other slot kinds give 0.
        if (slot instanceof AbsoluteSlot) {
            int defaultWidth = 1034;
            cardWidth = LayoutRadio.rWidthOf(((AbsoluteSlot) slot).getWidth() - defaultWidth);
        }
        int needBindNum = 4;
        for (int i = 0; i < needBindNum; i++) {
            LayoutRecommendCover layoutRecommendCover = layoutRecommendCovers.get(i);
            RecommendCoverItemView itemView = recommendCoverItems.get(i);
            if (itemView != null) {
                itemView.setCardWidth(cardWidth);
                itemView.setData(layoutRecommendCover);
            }
        }


    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Without a highlighted item, -1 makes updateItemFocus treat every item alike.
        int focusId = -1;
        if (focusedItem != null) {
            // Grows or shrinks the highlighted item along with the slot's focus, but leaves its
            // expanded state as it is.
            playItemAnimation(false, gainFocus, false);
            focusId = focusedItem.getId();
        }
        updateItemFocus(focusId, gainFocus);
    }


    @Override
    public View focusSearch(int direction) {
        View nextView;
        switch (direction) {
            // Left always returns the current item, so a left press at index 0 returns that same
            // first item.
            case View.FOCUS_LEFT:
                moveFocus(true);
                nextView = focusedItem;
                break;
            case View.FOCUS_RIGHT: {
                int oldId = -1;
                if (focusedItem != null) {
                    oldId = focusedItem.getId();
                }
                moveFocus(false);
                // At the right end, moveFocus keeps index 3 and the same item, so comparing ids
                // tells a real move from a blocked one.
                if (focusIndex == 3 && oldId == focusedItem.getId()) {
                    //查到最后一个，如果焦点没有变，就抛给父父亲焦点查找
                    nextView = super.focusSearch(direction);
                } else {
                    nextView = focusedItem;
                }
                break;
            }
            default:
                nextView = super.focusSearch(direction);
        }
        return nextView;
    }

    private void moveFocus(boolean up) {
        if (up) {
            // The index is clamped to 0..3; index 3 plus one stays 3.
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = 0;
            }
        } else {
            focusIndex++;
            if (focusIndex >= 3) {
                focusIndex = 3;
            }
        }

        RecommendCoverItemView nextFocusItem = recommendCoverItems.get(focusIndex);
        // When clamping leaves the same item, both calls below do nothing, so nothing is collapsed
        // or re-animated.
        boolean sameItemFocus = false;
        if (focusedItem != null) {
            sameItemFocus = nextFocusItem.getId() == focusedItem.getId();
            // Shrinks and collapses the old item while focusedItem still points to it. Reassigning
            // first would animate the new item twice and leave the old one expanded.
            playItemAnimation(true, false, sameItemFocus);
        }
        focusedItem = nextFocusItem;
        playItemAnimation(true, true, sameItemFocus);
    }

    private void updateItemFocus(int focusItemId, boolean hasFocus) {
        for (RecommendCoverItemView recommendCoverItem : recommendCoverItems) {
            // With the slot focused, every mask is hidden; without focus, only the matching item
            // is unmasked and the rest keep their mask.
            if (focusItemId != -1 && recommendCoverItem.getId() == focusItemId) {
                //不论是否focused，focusedView都消除蒙板
                boolean maskHidden = true;
                recommendCoverItem.setNormalMaskHidden(maskHidden);
            } else {
                boolean maskHidden = hasFocus;
                recommendCoverItem.setNormalMaskHidden(maskHidden);
            }
        }
    }

    private void playItemAnimation(boolean updateExpanded, boolean expand, boolean sameItemFocus) {
        // Returns without changes when there is no item or the move stayed on the same item.
        if (focusedItem == null || sameItemFocus) {
            return;
        }
        // Only key moves change the expanded state; slot focus changes just toggle the focus state
        // and play the grow or shrink animation.
        if (updateExpanded) {
            focusedItem.setExpanded(expand);
        }
        focusedItem.setFocusState(expand);
        if (expand) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.recommend_cover_item_to_big);
            focusedItem.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.recommend_cover_item_to_small);
            focusedItem.setAnimation(animation);
        }
    }


    @Override
    public String getSlotType() {
        return "coverstory";
    }

    @Override
    public float getScaleWhenFocused() {
        return -1;
    }

}
