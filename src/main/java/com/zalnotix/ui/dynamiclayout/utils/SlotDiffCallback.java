/*
 * Tells DiffUtil how two slot lists differ. Item identity comes from Slot.equals. Content equality
 * then compares type and name and, when both slots are VSlot, their content bundles through
 * BundleUtils.equalBundles. Both lists are held as given, and a null list counts as empty for the
 * two size methods.
 */
package com.zalnotix.ui.dynamiclayout.utils;

import android.os.Bundle;
import android.support.v7.util.DiffUtil;

import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

import java.util.List;

public class SlotDiffCallback extends DiffUtil.Callback {

    private List<Slot> mOld;
    private List<Slot> mNew;

    public SlotDiffCallback(List<Slot> oldList, List<Slot> newList) {
        mOld = oldList;
        mNew = newList;
    }

    @Override
    public int getOldListSize() {
        return mOld == null ? 0 : mOld.size();
    }

    @Override
    public int getNewListSize() {
        return mNew == null ? 0: mNew.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is whatever Slot.equals defines; DiffUtil asks areContentsTheSame only for
        // pairs reported the same here.
        return mOld.get(oldItemPosition).equals(mNew.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Slot o = mOld.get(oldItemPosition);
        Slot n = mNew.get(newItemPosition);
        if (!o.getType().equals(n.getType())) {
            return false;
        }

        if (!o.getName().equals(n.getName())) {
            return false;
        }

        // If only one side is a VSlot, the bundles are not compared and the pair still counts as
        // having the same content.
        if (o instanceof VSlot && n instanceof VSlot) {
            Bundle vo = ((VSlot)o).getContentData();
            Bundle vn = ((VSlot)n).getContentData();
            if (!BundleUtils.equalBundles(vo, vn)) {
                return false;
            }
        }

        return true;
    }

}
