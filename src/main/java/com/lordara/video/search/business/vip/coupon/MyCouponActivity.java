/*
 * Lists the user's usable coupons in a four-column focusable grid and opens the payment screen
 * with the chosen coupon. The presenter is created in initData and registered for page lifecycle.
 * onResume asks it to reload, which shows the loading view and later calls showCoupons. A null or
 * empty list gives the empty state; any other list fills the adapter. A click reports the coupon
 * and starts PayActivity with its card id and name.
 */
package com.lordara.video.search.business.vip.coupon;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.buy.CouponView;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;
import java.util.Locale;

public class MyCouponActivity extends BaseActivity implements MyCouponContract.MyCouponView {

    @BindView(R.id.root) TvFrameLayout mRoot;
    @BindView(R.id.my_coupon_title_txt) TextView mTitleTxt;//标题
    @BindView(R.id.my_coupon_rcy_view) EnhanceRecyclerView mRecyclerView;//优惠券列表
    @BindView(R.id.my_coupon_empty_txt) View mEmptyView;//暂无优惠券
    @BindView(R.id.loading_view) View mLoadingView;

    private FocusDrawer focusDrawer;
    private CouponAdapter adapter;

    private MyCouponContract.MyCouponPresenter presenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        presenter = new MyCouponPresenterImpl(this);
        setLifecycleListener(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    private void initRecyclerView() {
        // Highlight drawn over the recycler for the focused cell.
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);

        EnhanceGridLayoutManager gridLayoutManager = new EnhanceGridLayoutManager(this, 4);
        gridLayoutManager.limitFocusSearchInterval(150L);
        gridLayoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            // Keeps focus at the last focused position while it is in range and clamps it to the
            // last item when the list has shrunk. For example, a last focus of 9 in a list of 6
            // gives 5. A negative position gives 0. With an empty adapter and a position of 0 or
            // more the result is -1.
            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView parent) {
                int focusPosition = mRecyclerView.getLastFocusAdapterPosition();
                if (focusPosition >= 0 && focusPosition < adapter.getItemCount()) {
                    return focusPosition;
                } else if (focusPosition >= adapter.getItemCount()) {
                    return adapter.getItemCount() - 1;
                }
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(48, 33));
        adapter = new CouponAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while another screen was in
        // front.
        presenter.loadCoupons();
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCoupons(List<Coupon> list) {
        // Null also arrives from the presenter on request errors and empty responses.
        if(list == null || list.isEmpty()){
            showEmpty();
        }else{
            showCouponList(list);
        }
    }

    /**
     * The title stays visible in both the empty and filled states, and loading is hidden in both.
     */
    private void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mTitleTxt.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showCouponList(List<Coupon> coupons) {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        mTitleTxt.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        adapter.set(coupons);
    }

    private class CouponAdapter extends VSimpleDataAdapter {

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder viewHolder, View view) {
            super.onItemClicked(viewHolder, view);

            int pos = viewHolder.getAdapterPosition();
            // The coupon is looked up by adapter position at click time, so the clicked cell's
            // current data is used.
            Coupon coupon = (Coupon) adapter.getItem(pos);
            reportCouponUse(coupon);

            // Only the card id and name come from the coupon; the other arguments are fixed at -1L
            // and empty strings.
            PayActivity.startWithCard(MyCouponActivity.this, -1L, "", "", coupon.cardId, coupon.name, "");
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder viewHolder, View view, boolean hasFocus) {
            super.onItemFocusChange(viewHolder, view, hasFocus);
            // Scales to 1.1 on focus and 1.0 on blur, with the highlight bound to the same
            // animation.
            ValueAnimator anim = VAnimFactory.createScaleAnim(view, hasFocus ? 1.1f : 1.f);
            focusDrawer.bindAnim(anim);
            anim.start();
        }

        @Override
        public void onBindViewHolder(TvViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            CouponView couponView = (CouponView) viewHolder.itemView;
            Coupon coupon = (Coupon) getItem(position);

            couponView.loadImage(MyCouponActivity.this, coupon.pic);
            // The discount type selects bindDiscount; every other coupon is bound as an amount.
            // Both end with the same action text and use style.
            if(coupon.isDiscountType()){
                couponView.bindDiscount(coupon.name, coupon.expires, coupon.price);
            }else {
                couponView.bindAmount(coupon.name, coupon.expires, coupon.price);
            }

            couponView.setActionText("去使用");
            couponView.applyUseStyle();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // RecyclerView calls this overload. The cast holds because onCreateViewHolder always
            // builds a TvViewHolder.
            onBindViewHolder((TvViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCouponViewHolder(parent, viewType);
        }

        public TvViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
            CouponView couponView = new CouponView(parent.getContext());
            return new TvViewHolder(couponView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A discount price is formatted with one decimal and amounts with two, each with its own
     * suffix; for example 8.5 becomes "8.5" and 30 becomes "30.00" before the suffix. Locale.CHINA
     * fixes the decimal point as a dot.
     */
    private void reportCouponUse(Coupon coupon){
        if(coupon != null){
            String priceText;
            if(coupon.isDiscountType()){
                priceText = String.format(Locale.CHINA, "%.1f折", coupon.price);
            }else{
                priceText = String.format(Locale.CHINA,"%.2f元", coupon.price);
            }
            DplusEvents.reportMyCouponClick(coupon.isDiscountType()? "折扣" : "现金抵扣", priceText);
        }
    }
}
