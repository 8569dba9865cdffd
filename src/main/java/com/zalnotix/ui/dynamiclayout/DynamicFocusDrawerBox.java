/*
 * Groups FocusDrawer instances so that each one draws focus only on slot views whose VSlot
 * focus-drawer type equals the type it was registered with. Every drawer added gets its own
 * SlotViewFilter and the shared position delegation, which lets each slot view decide whether the
 * decoration sits below it. bindAnim and invalidateFocusDrawers pass the call on to every
 * registered drawer. Both do nothing until the first drawer is added, because the list is created
 * lazily.
 */
package com.zalnotix.ui.dynamiclayout;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.focuslib.DecorationPositionDelegation;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.focuslib.ViewFilter;
import com.zalnotix.ui.tvlayout.Decoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存 FocusDrawer 的集合，支持根据 {@link VSlot} 的焦点绘制类型有选择性得绘制焦点。
 */
public class DynamicFocusDrawerBox {

    /**
     * Shared instance with no drawers, so its fan-out calls do nothing; a drawer added to it would
     * be seen by every holder of this reference.
     */
    public static final DynamicFocusDrawerBox EMPTY = new DynamicFocusDrawerBox();

    protected List<FocusDrawer> mFocusDrawers;

    public DynamicFocusDrawerBox() {
        super();
    }

    /**
     * See {@link #addFocusDrawer(int, FocusDrawer)}.
     */
    public void addFocusDrawer(int focusDrawerType, int drawerRes, ViewGroup parent) {
        // The drawer is built from drawerRes with parent as its host, then registered for slots
        // whose type equals focusDrawerType.
        addFocusDrawer(focusDrawerType, new FocusDrawer(drawerRes, 0, parent));
    }

    /**
     * 添加 FocusDrawer 用于实现不同的焦点
     *
     * @param slotToDraw 需要使用此 FocusDrawer 的 slot 类型。
     * @param drawer     要添加的 FocusDrawer
     */
    public void addFocusDrawer(int slotToDraw, FocusDrawer drawer) {
        // Sets the filter so this drawer only draws on slot views whose type equals slotToDraw.
        drawer.setViewFilter(new SlotViewFilter(slotToDraw));
        // mPositionDelegation is an instance field initialiser, so it already holds a value before
        // any method runs, even though it is declared further down.
        drawer.setDecorationPositionDelegation(mPositionDelegation);
        if (mFocusDrawers == null) {
            mFocusDrawers = new ArrayList<>();
        }
        // Duplicates are not checked, so adding the same drawer twice makes bindAnim and
        // invalidation reach it twice.
        mFocusDrawers.add(drawer);
    }

    public void bindAnim(ValueAnimator anim) {
        if (mFocusDrawers != null) {
            for (FocusDrawer focusDrawer : mFocusDrawers) {
                focusDrawer.bindAnim(anim);
            }
        }
    }

    public void invalidateFocusDrawers() {
        if (mFocusDrawers != null) {
            for (FocusDrawer focusDrawer : mFocusDrawers) {
                focusDrawer.invalidateDrawable();
            }
        }
    }

    private static class SlotViewFilter implements ViewFilter {

        private final int mFocusDrawerType;

        SlotViewFilter(int slotToDraw) {
            mFocusDrawerType = slotToDraw;
        }

        @Override
        public boolean apply(View child) {
            if (child instanceof ISlotView) {
                Slot slot = ((ISlotView) child).getSlot();
                if (slot instanceof VSlot) {
                    int focusDrawerType = ((VSlot) slot).getFocusDrawerType();
                    // Negative types never match: a slot with type -1 gets no focus drawn, even
                    // from a drawer registered with -1.
                    return focusDrawerType >= 0 && focusDrawerType == mFocusDrawerType;
                }
            }
            // Views that are not ISlotView, or whose slot is not a VSlot, get no focus from any
            // drawer in the box.
            return false;
        }

    }

    private DecorationPositionDelegation mPositionDelegation = new DecorationPositionDelegation() {
        @Override
        public boolean isDecorationBelowView(Decoration decoration, View view) {
            if (view instanceof ISlotView) {
                // The slot view itself decides the layering; views that are not slot views always
                // get the decoration drawn above them.
                return ((ISlotView) view).isFocusDrawerBelowView();
            }
            return false;
        }
    };
}
