/*
 * Shows a horizontal row of goods cards on a TV screen. onCreateViewHolder inflates a card and
 * gives it a fresh view id. onBindViewHolder fills in image, name and price, stores the GoodsItem
 * as a view tag, and sets the adapter itself as the focus and click listener. A focused card
 * scales up, and a clicked card reads its tag back and opens a QR code dialog for that item. The
 * list passed to the constructor is read on every call.
 */
package com.lordara.video.search.business.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.business.task.dialog.GoodsQrCodeDialog;
import com.lordara.video.search.data.bean.GoodsItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private List<GoodsItem> goodsItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemView((TvViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public GoodsAdapter(Context context, List<GoodsItem> goodsItems) {
        this.context = context;
        this.goodsItems = goodsItems;
    }

    public TvViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each card gets its own generated id so that bindItemView can make the last card name
        // itself as its right-hand focus target.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_task_goods, null);
        itemView.setId(View.generateViewId());
        return new TvViewHolder(itemView, 206, 290);
    }

    public void bindItemView(TvViewHolder holder, int position) {
        GoodsItem item = goodsItems.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_goods_img);
        TextView tvName = holder.itemView.findViewById(R.id.tv_goods_name);
        TextView tvPrice = holder.itemView.findViewById(R.id.tv_goods_price);
        //设置图片
        PlaceholderUtils.getRequestManager(context)
                .load(item.getPicUrl())
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .placeholder(PlaceholderUtils.createPlaceholder(180)))
                .into(imageView);
        tvName.setText(item.getName());
        tvPrice.setText(String.valueOf(item.getWacoin()));

        // The tag is the only link from a clicked view back to its item; onClick reads it under
        // the same key.
        holder.itemView.setTag(R.id.key_item_value, item);

        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setOnClickListener(this);

        // Holders are reused, so both branches are needed. The last card points right focus at
        // itself, which keeps the cursor in the row. Every other card is reset to NO_ID, so a
        // recycled former last card lets focus move on again.
        if (position == getItemCount() - 1) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        } else {
            holder.itemView.setNextFocusRightId(View.NO_ID);
        }
    }

    @Override
    public int getItemCount() {
        return goodsItems==null?0:goodsItems.size();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewAnimUtils.animateScaleBounce(v, hasFocus, 1.2f);
    }

    @Override
    public void onClick(View v) {
        GoodsItem goodsItem = (GoodsItem) v.getTag(R.id.key_item_value);
        if (goodsItem != null) {
            GoodsQrCodeDialog dialog = new GoodsQrCodeDialog(context, goodsItem.getQrcode());
            dialog.show();
        }
    }
}
