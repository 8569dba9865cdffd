/*
 * Connects the six TextView fields of an order-history row holder to the views in an inflated row
 * and releases them again. The constructor looks up each id under source with a TextView class
 * check, and a missing id makes the lookup throw. unbind drops the stored target before nulling
 * the fields, so a second call throws instead of repeating.
 */
package com.lordara.video.search.business.vip.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class OrderHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
    private OrderHistoryAdapter.HistoryViewHolder target;

    public OrderHistoryAdapter$HistoryViewHolder_ViewBinding(OrderHistoryAdapter.HistoryViewHolder target, View source) {
        this.target = target;

        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
        target.mOrderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'mOrderMoney'", TextView.class);
        target.mOrderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'mOrderType'", TextView.class);
        target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
        target.mOrderStyle = Utils.findRequiredViewAsType(source, R.id.order_stytle, "field 'mOrderStyle'", TextView.class);
        target.mOrderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'mOrderCode'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared, so the view fields can
        // still be nulled afterwards.
        OrderHistoryAdapter.HistoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderTime = null;
        target.mOrderMoney = null;
        target.mOrderType = null;
        target.mOrderStatus = null;
        target.mOrderStyle = null;
        target.mOrderCode = null;
    }
}
