/*
 * List adapter for 哇币 detail rows. addItems appends records and notifies the list, and getView
 * fills a row with the description, the formatted time and the signed amount. Each row keeps its
 * ViewHolder in its tag, so views are looked up only when a row is first inflated.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.data.WaCoinResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 哇币-明细
 */

class WaBiDetailItemAdapter extends BaseAdapter {

    private Context context;
    private List<WaCoinResp.Item> items;
    private SimpleDateFormat dateFormat;

    WaBiDetailItemAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        //CP 返回的时间戳 timestamp 为秒
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate; null or empty input returns
     * without a refresh.
     */
    void addItems(List<WaCoinResp.Item> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id names a slot rather than a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wa_bi_detail, parent, false);
            holder = new ViewHolder(convertView);
            // The holder stored in the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WaCoinResp.Item item = items.get(position);
        holder.mTitle.setText(item.getDesc());

        // Seconds become millis, and the 1000L makes the product long; for example, 1700000000 s
        // becomes 1700000000000 ms without int overflow. Formatting then uses the device time
        // zone.
        long timeInMillis = item.getTimestamp() * 1000L;
        String time = dateFormat.format(timeInMillis);
        holder.mTime.setText(time);

        int value = item.getWacoin();
        String result;
        //数值改变颜色逻辑
        if (value < 0) {
            // Negative values already carry their minus sign, so -20 shows as "-20" in the first
            // colour. Zero and positive values get a plus, so 0 shows as "+0" in the second
            // colour.
            result = "" + value;
            holder.mValue.setTextColor(Color.parseColor("#FFFF3049"));
        } else {
            result = "+" + value;
            holder.mValue.setTextColor(Color.parseColor("#FFFECD38"));
        }
        holder.mValue.setText(result);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_wa_bi_detail_title)
        TextView mTitle;

        @BindView(R.id.item_wa_bi_detail_time)
        TextView mTime;

        @BindView(R.id.item_wa_bi_detail_value)
        TextView mValue;

        /**
         * Binding fills the three fields through the generated binder, using this row view as the
         * source.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
