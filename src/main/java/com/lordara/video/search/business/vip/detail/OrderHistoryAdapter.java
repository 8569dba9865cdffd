/*
 * Shows order records as fixed-height rows in a RecyclerView. setOrders replaces the list and
 * redraws it. onCreateViewHolder inflates a row and sizes it to full width and a scaled height.
 * onBindViewHolder fills a row's text views from the order at that position, turning numeric pay
 * status and pay type codes into labels. Item ids are the row positions, which the account screen
 * pairs with stable ids.
 */
package com.lordara.video.search.business.vip.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.data.SohuOrderResq;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

class OrderHistoryAdapter extends RecyclerView.Adapter {

    public interface OrderHistoryListener {

    }

    private Context context;
    private OrderHistoryListener listener;
    private List<SohuOrderResq.Data> data = new ArrayList<>();
    private int textSize;
    private int textColor;

    OrderHistoryAdapter(final Context context) {
        this.context = context;
        // The text size is scaled by LayoutRadio from a base of 24 and kept for the adapter's
        // lifetime.
        textSize = LayoutRadio.rTextSizeOf(24);
        textColor = Color.parseColor("#0188e4");
    }

    void setListener(final OrderHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        return inflateHolder(viewGroup, i);
    }

    public void setOrders(final List<SohuOrderResq.Data> orders) {
        // A null or empty list returns early, so rows already shown stay in place instead of being
        // cleared.
        if (orders == null || orders.isEmpty())
            return;
        data.clear();
        data.addAll(orders);
        // notifyDataSetChanged rebinds every row, since the whole list was replaced.
        notifyDataSetChanged();
    }

    public HistoryViewHolder inflateHolder(final ViewGroup viewGroup, final int i) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_order_history, viewGroup, false);
        final ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // Width and height are set only when the inflated root already has layout params. The cast
        // assumes those params are MarginLayoutParams.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Each row's height is LayoutRadio's scaling of 72 units.
            layoutParams.height = LayoutRadio.rHeightOf(72);
            root.setLayoutParams(layoutParams);
        }
        return new HistoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((HistoryViewHolder) viewHolder, i);
    }

    public void bindItem(final HistoryViewHolder holder, final int i) {
        AppLog.info("#OrderHistoryAdapter", "onBindViewHolder");
        // Null entries from the list are skipped, so that row keeps whatever text it held before.
        final SohuOrderResq.Data derInfo = data.get(i);
        if (derInfo != null) {
            AppLog.info("#OrderHistoryAdapter", "derInfo != nu");
            holder.mOrderTime.setText(derInfo.getPayTime());
            holder.mOrderType.setText(derInfo.getSdkPackageTitle());
            // Appending "" turns the numeric amount into text for setText.
            holder.mOrderMoney.setText(derInfo.getPayAmount() + "");
            holder.mOrderCode.setText(derInfo.getOrderId());
            // Pay statuses 0 to 3 each get a label. Any other value leaves the status view's text
            // unchanged.
            if (derInfo.getPayStatus() == 0) {
                holder.mOrderStatus.setText("未支付");
            } else if (derInfo.getPayStatus() == 1) {
                holder.mOrderStatus.setText("已支付");
            } else if (derInfo.getPayStatus() == 2) {
                holder.mOrderStatus.setText("退款中");
            } else if (derInfo.getPayStatus() == 3) {
                holder.mOrderStatus.setText("已退款");
            }
            // Pay types 1 to 4 each get a label. Other values leave the style view's text as it
            // was.
            if (derInfo.getPayType() == 1) {
                holder.mOrderStyle.setText("支付宝");
            } else if (derInfo.getPayType() == 2) {
                holder.mOrderStyle.setText("微信");
            } else if (derInfo.getPayType() == 3) {
                holder.mOrderStyle.setText("激活码");
            } else if (derInfo.getPayType() == 4) {
                holder.mOrderStyle.setText("赠送");
            }

        }
    }


    @Override
    public long getItemId(final int i) {
        // The id equals the position, so stable ids hold only while rows stay in the same order.
        return i;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_time)
        TextView mOrderTime;
        @BindView(R.id.order_money)
        TextView mOrderMoney;
        @BindView(R.id.order_type)
        TextView mOrderType;
        @BindView(R.id.order_status)
        TextView mOrderStatus;
        @BindView(R.id.order_stytle)
        TextView mOrderStyle;
        @BindView(R.id.order_code)
        TextView mOrderCode;


        HistoryViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView through the matching
            // _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
