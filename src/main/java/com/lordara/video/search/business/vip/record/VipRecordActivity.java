/*
 * Fetches the order list with an OrderReq and shows it as a table on a focus-driven layout.
 * initData builds the views and starts a load. loadOrders switches to the loading state, and the
 * HTTP callbacks route the result through showOrders into either the empty state or the filled
 * list. The loading view's visibility also marks a load in flight: onStop cancels requests, and
 * onRestart reloads only while that view is still showing. Every row, the header included, is a
 * VipRecordRowView, so the header and data columns line up.
 */
package com.lordara.video.search.business.vip.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.detail.AccountActivity;
import com.lordara.video.search.data.OrderReq;
import com.lordara.video.search.data.OrderResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the user's membership orders as a table: one header row, then one focusable row per order.
 * Orders are loaded when the screen is created, and again on return if that load did not finish.
 */
public class VipRecordActivity extends BaseActivity {

    /**
     * Shared by every bound row for both date columns; the pattern puts the date on the first line
     * and the time of day on the second.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.CHINA);
    @BindView(R.id.root)
    TvConstraintLayout mRoot;
    @BindView(R.id.vip_record_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.vip_record_title_row_view)
    VipRecordRowView mTitleRowView;
    @BindView(R.id.vip_record_recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.vip_record_old_record_btn)
    View mOldRecordBtn;
    @BindView(R.id.vip_record_empty_txt)
    View mEmptyView;
    @BindView(R.id.loading_view)
    View mLoadingView;

    /**
     * Created once in initViews and read by showRecords; its items are OrderResp.OrderInfo
     * objects, cast back in onBindViewHolder.
     */
    private RecordAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be set up before loadOrders, because showLoading and the result handlers
        // touch them and showRecords needs mAdapter.
        initViews();
        loadOrders();
    }

    private void initViews() {
        // The focus highlight is drawn inside mRoot with alpha animation off, and the filter
        // accepts only VipRecordRowView instances; the old-records button gives its own feedback
        // by scaling.
        FocusDrawer focusDrawer = new FocusDrawer(getResources().getDrawable(R.drawable.focus_rect_v7_white), mRoot);
        focusDrawer.setAlphaAnimEnable(false);
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                return view instanceof VipRecordRowView;
            }
        });

        mOldRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipRecordActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });
        mOldRecordBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Grows the button by 5% while focused and returns it to normal size when focus
                // leaves.
                VViewUtils.scaleTo(v, hasFocus ? 1.05f : 1f);
            }
        });

        // The header keeps its divider line and is not focusable, so isFocused stays false and it
        // never takes the focused background or hides its line.
        mTitleRowView.setAlwaysHideLine(false);
        mTitleRowView.setFocusable(false);
        mTitleRowView.setRowData("商品名称", "购买时间", "支付金额", "订单状态", "会员到期时间");

        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(this);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Uses INVISIBLE rather than GONE so the other views keep their place. This is the only method
     * that makes mLoadingView VISIBLE, which onRestart relies on.
     */
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mTitleTxt.setVisibility(View.INVISIBLE);
        mTitleRowView.setVisibility(View.INVISIBLE);
        mOldRecordBtn.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Null and empty lists both lead to the empty state; onHttpError passes null, so a failed load
     * looks the same as having no orders.
     */
    public void showOrders(List<OrderResp.OrderInfo> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            showEmpty();
        } else {
            showRecords(orderList);
        }
    }

    /**
     * The title and old-records button stay reachable with no orders; only the header row and the
     * list are hidden.
     */
    private void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mTitleTxt.setVisibility(View.VISIBLE);
        mTitleRowView.setVisibility(View.INVISIBLE);
        mOldRecordBtn.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void showRecords(List<OrderResp.OrderInfo> orderList) {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.INVISIBLE);
        mTitleTxt.setVisibility(View.VISIBLE);
        mTitleRowView.setVisibility(View.VISIBLE);
        mOldRecordBtn.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.set(orderList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here can cut off a load while the screen is hidden, which leaves the loading
        // view up for onRestart to notice.
        cancelRequests();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A load cut off by onStop leaves the loading view up; issue it again.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            loadOrders();
        }
    }

    /**
     * Enters the loading state before sending, so the loading view stays up for the whole time the
     * request may be outstanding; the result returns through onHttpSuccess or onHttpError.
     */
    private void loadOrders() {
        showLoading();
        OrderReq request = new OrderReq();
        request.execute(this, OrderResp.class);
    }

    @Override
    public void onHttpSuccess(String requestTag, Object responseEntity) {
        super.onHttpSuccess(requestTag, responseEntity);
        // The cast matches the OrderResp class passed to execute in loadOrders.
        OrderResp resp = (OrderResp) responseEntity;
        showOrders(resp.getOrderList());
    }

    @Override
    public void onHttpError(String requestTag, int repCode, HttpError error) {
        super.onHttpError(requestTag, repCode, error);
        showOrders(null);
    }

    private void cancelRequests() {
        RequestManager.getInstance().cancelRequest(this);
    }

    /**
     * Builds a new VipRecordRowView for each holder, focusable from its constructor, and fills the
     * five columns in the same order as the header labels.
     */
    private class RecordAdapter extends VSimpleDataAdapter {
        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TvViewHolder(new VipRecordRowView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            VipRecordRowView rowView = (VipRecordRowView) holder.itemView;
            OrderResp.OrderInfo data = (OrderResp.OrderInfo) getItem(position);
            // The price column is the yuan sign, a space, then the value concatenated as returned,
            // so a price of 30 shows as "¥ 30".
            rowView.setRowData(
                    data.getVipName(),
                    DATE_FORMAT.format(data.getPayDate()),
                    "¥ " + data.getPrice(),
                    data.getPayStatusStr(),
                    DATE_FORMAT.format(data.getExpireDate())
            );
        }
    }
}
