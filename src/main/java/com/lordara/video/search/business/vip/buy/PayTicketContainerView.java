/*
 * A frame layout that places an optional wa-coin item first, then one CouponView per coupon in a
 * grid of four per row, giving each child fixed left and top margins. Click and focus events from
 * each child come to this view, which forwards them to the item listeners set by the caller. Each
 * coupon view carries its CouponItem as its tag, and the setCoupon methods read that tag to find a
 * child by coupon id. Call showWaCoin before showCoupons, because the coupon index offset depends
 * on whether the wa-coin view exists.
 */
package com.lordara.video.search.business.vip.buy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lordara.video.search.data.bean.CouponItem;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

public class PayTicketContainerView extends TvFrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Created at most once by showWaCoin and then kept at child index 0; while it exists, coupon
     * views start at index 1.
     */
    private CouponItemView waCoinView;
    private OnFocusChangeListener itemFocusChangeListener;
    private OnClickListener itemClickListener;

    public PayTicketContainerView(Context context) {
        this(context, null);
    }

    public PayTicketContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTicketContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are not clipped to this view's bounds or padding, so they may draw beyond them.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Returns true when a wa-coin view exists after the call, false otherwise. A view created
     * earlier keeps being shown even if the cover URL is now empty or VIP info now exists.
     */
    public boolean showWaCoin(Activity activity, String coverUrl) {
        // The wa-coin view is created at most once, and only when there is a cover URL and no VIP
        // info. After that, later calls reuse the same view.
        if (!TextUtils.isEmpty(coverUrl) && waCoinView == null && !UserSession.hasVipInfo()) {
            waCoinView = new CouponItemView(getContext());
            waCoinView.setOnClickListener(this);
            waCoinView.setOnFocusChangeListener(this);
        }
        if (waCoinView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Adding is skipped when the view is already attached, so repeated calls do not create
            // duplicates.
            if (waCoinView.getParent() == null) {
                addView(waCoinView, 0, lp);
            }
            waCoinView.loadCover(activity, coverUrl);
            DplusEvents.reportCouponCenterShow("哇币");
            // With VIP info, old members (isNew false) see it checked and new members see it
            // unchecked.
            if (UserSession.getVipInfo() != null) {
                boolean isOldMember = !UserSession.getVipInfo().isNew();
                setWaCoinChecked(isOldMember);
            }
            return true;
        }
        return false;
    }

    public void setWaCoinChecked(boolean checked) {
        if (waCoinView != null) {
            waCoinView.setChecked(checked);
        }
    }

    /**
     * Finds children by the couponId of their tagged CouponItem, which relies on showCoupons
     * having set a tag on every CouponView. Checking sets the item's status to 2; unchecking
     * leaves the status unchanged.
     */
    public void setCouponChecked(int couponId, boolean isChecked) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof CouponView) {
                CouponItem couponItem = (CouponItem) childAt.getTag();
                if (couponItem.couponId == couponId) {
                    if (isChecked) {
                        couponItem.status = 2;
                    }
                    ((CouponView) childAt).setChecked(isChecked);
                }
            }
        }
    }

    /**
     * Same lookup as setCouponChecked. Enabling also sets the status to 2; disabling only disables
     * the view.
     */
    public void setCouponEnabled(int couponId, boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof CouponView) {
                CouponItem couponItem = (CouponItem) childAt.getTag();
                if (couponItem.couponId == couponId) {
                    if (enabled) {
                        couponItem.status = 2;
                    }
                    childAt.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * A null or empty list leaves existing coupon views in place. Views are rebuilt only when the
     * count differs; with the same count, the existing views are rebound in order. Example: with a
     * wa-coin view and 3 children, startIndex is 1 and there are 2 coupon views. A list of 2 then
     * rebinds them, while a list of 3 removes both and adds 3.
     */
    public void showCoupons(Activity activity, List<CouponItem> coupons) {
        if (coupons == null || coupons.isEmpty()) {
            return;
        }

        int startIndex = waCoinView == null ? 0 : 1;
        if ((getChildCount() - startIndex) != coupons.size()) {
            // Removes from the end down to startIndex, so the indices still to be removed stay
            // valid and the wa-coin view at 0 is kept.
            for (int i = getChildCount() - 1; i >= startIndex; i--) {
                removeViewAt(i);
            }

            for (int i = 0; i < coupons.size(); i++) {
                CouponItem couponItem = coupons.get(i);
                CouponView couponView = new CouponView(getContext());
                couponView.setOnFocusChangeListener(this);
                couponView.setOnClickListener(this);
                couponView.setActionText("免费领取");
                couponView.applyGetStyle();
                // The grid index includes the wa-coin offset, so coupons continue the grid after
                // it.
                addView(couponView, couponLayoutParams(i + startIndex));
                couponView.setTag(couponItem);
                bindCouponItem(activity, couponView, couponItem);
            }
        } else {
            for (int i = 0; i < coupons.size(); i++) {
                // Assumes each child from startIndex on is a CouponView, in the same order as the
                // list.
                CouponView couponView = (CouponView) getChildAt(i + startIndex);
                CouponItem couponItem = coupons.get(i);
                couponView.setTag(couponItem);
                bindCouponItem(activity, couponView, couponItem);
            }
        }


    }

    /**
     * The checked state mirrors whether the coupon has already been got. A show event is reported
     * each time a not-yet-got coupon is bound.
     */
    private void bindCouponItem(Activity activity, CouponView couponView, CouponItem couponItem) {
        couponView.loadImage(activity, couponItem.couponPic);
        if (couponItem.isDiscountType()) {
            couponView.bindDiscount(couponItem.name, couponItem.expires, couponItem.price);
        } else {
            couponView.bindAmount(couponItem.name, couponItem.expires, couponItem.price);
        }
        couponView.setChecked(couponItem.hasGot());
        if (!couponItem.hasGot()) {
            DplusEvents.reportCouponCenterShow(couponItem.getReportName());
        }
    }

    /**
     * Grid cell from index: column = index % 4 and row = index / 4, with each cell 430 px across
     * and 202 px down. Example: index 5 gives column 1, row 1, so the margins are left 430 and top
     * 202.
     */
    private FrameLayout.LayoutParams couponLayoutParams(int index) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int column = index % 4;
        int row = index / 4;
        lp.setMargins(column * 430, row * 202, 0, 0);
        return lp;
    }


    public void setOnItemFocusChangeListener(OnFocusChangeListener itemFocusChangeListener) {
        this.itemFocusChangeListener = itemFocusChangeListener;
    }

    public void setOnItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clicks from the wa-coin view and from every coupon view arrive here and go to the item
     * listener; with none set, they are dropped.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (itemFocusChangeListener != null) {
            itemFocusChangeListener.onFocusChange(view, b);
        }
    }
}
