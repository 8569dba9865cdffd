/*
 * Lists at most the first five of the given claim records. Each row shows a name, a received or
 * expired status with its date, and a divider line that is hidden under the last row.
 * onCreateViewHolder and onBindViewHolder delegate to the public create and bind methods.
 */
package com.lordara.video.search.business.vip.goldvip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.GoldVipRecordsBean;
import com.zalnotix.ui.recyclerview.TvViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoldVipRecordsAdapter extends RecyclerView.Adapter{

    private List<GoldVipRecordsBean> records;
    private SimpleDateFormat dateFormat;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces GoldVipRecordViewHolder.
        bindRecord((GoldVipRecordViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    public GoldVipRecordsAdapter(List<GoldVipRecordsBean> list) {
        // 记录限制5条
        if (list.size() >= 5) {
            records = list.subList(0, 5);
        } else {
            records = list;
        }
        // One formatter is shared by every row of this adapter.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public GoldVipRecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_gold_vip, parent, false);
        return new GoldVipRecordViewHolder(view);
    }

    public void bindRecord(GoldVipRecordViewHolder holder, int position) {

        GoldVipRecordsBean record = records.get(position);
        holder.nameView.setText(record.getName());
        // The record time is in seconds and is scaled to milliseconds before formatting.
        String time = dateFormat.format(new Date(record.getTime() * 1000L));
        // 领取状态,0：未领取（已过期） 1：已领取
        if (record.getStatus() == 0) {
            holder.statusView.setText("过期未领取");
            holder.timeView.setText(String.format("领取截止日期：%s", time));
        } else {
            holder.statusView.setText("已领取");
            holder.timeView.setText(String.format("领取日期：%s", time));
        }
        // With five rows, only position 4 hides its divider. Both branches set visibility, so a
        // recycled holder never keeps an earlier row's state.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    class GoldVipRecordViewHolder extends TvViewHolder {

        View lineView;
        TextView nameView; //记录名称
        TextView statusView; //领取状态
        TextView timeView; // 领取日期/领取截止日期

        GoldVipRecordViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.item_gold_vip_line);
            nameView = (TextView) itemView.findViewById(R.id.item_gold_vip_name);
            statusView = (TextView) itemView.findViewById(R.id.item_gold_vip_status);
            timeView = (TextView) itemView.findViewById(R.id.item_gold_vip_time);
        }
    }
}
