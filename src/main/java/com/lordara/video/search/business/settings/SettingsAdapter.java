/*
 * Inflates and fills the rows of the settings list. Each row shows an item's name and value, and
 * the item is stored as the row's tag so the activity's click and key handlers can find which
 * setting a row belongs to.
 */
package com.lordara.video.search.business.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

import java.util.List;

public class SettingsAdapter extends VSimpleDataAdapter {
    SettingsAdapter(List data) {
        super(data);
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        // The inflated row is wrapped in a TvViewHolder with the extra values 1200 and 120.
        return new TvViewHolder(v, 1200, 120);
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SettingsItem item = (SettingsItem) getItem(position);
        // The tag is refreshed on every bind, so a recycled row always points at its current item.
        holder.itemView.setTag(item);

        TextView name = holder.itemView.findViewById(R.id.item_settings_name);
        TextView value = holder.itemView.findViewById(R.id.item_settings_value);
        TextView valueLeft = holder.itemView.findViewById(R.id.item_settings_value_left);
        TextView valueRight = holder.itemView.findViewById(R.id.item_settings_value_right);

        name.setText(item.getName());
        // Name and value are the only fields written from the item.
        value.setText(item.getValue());

    }
}
