/*
 * Fills each grid cell from a TrackItem: a thumbnail loaded through Glide with a placeholder, a
 * history or collected badge chosen by item type, the name, and an episode line. The episode
 * line's wording depends on the updated flag given with each data set. Focus switches the two text
 * lines between a scrolling marquee and an end ellipsis. The base adapter handles item storage,
 * listeners and the fixed 260 by 366 item size.
 */
package com.lordara.video.search.business.catchvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.base.adapter.BaseAdapter2;
import com.lordara.video.search.base.adapter.BaseViewHolder;
import com.lordara.video.search.data.bean.TrackItem;
import com.lordara.video.search.utils.PlaceholderUtils;

import java.util.List;

class CatchAdapter extends BaseAdapter2<TrackItem> {

    private Context context;
    //true:已更新到 false:将更新
    private boolean updated = false;

    CatchAdapter(Context context) {
        this.context = context;
    }


    /**
     * The flag is stored before the null check. A null list keeps the old items, but any later
     * rebind uses the new wording.
     */
    public void setData(List<TrackItem> items, boolean updated) {
        this.updated = updated;
        if (items == null) {
            return;
        }
        super.setItems(items);
    }


    @Override
    protected void bindData(BaseViewHolder baseViewHolder, TrackItem trackItem, int position) {
        ImageView image = (ImageView) baseViewHolder.findViewById(R.id.image);
        ImageView label = (ImageView) baseViewHolder.findViewById(R.id.label);
        TextView title = (TextView) baseViewHolder.findViewById(R.id.title);
        TextView msg = (TextView) baseViewHolder.findViewById(R.id.msg);

        if (trackItem != null) {
            PlaceholderUtils.getRequestManager(context)
                    .load(trackItem.getThumb())
                    .apply(new RequestOptions().placeholder(PlaceholderUtils.createDefaultPlaceholder()).centerCrop())
                    .into(image);

            // Type 1 shows the history badge and type 2 the collected badge; any other type hides
            // the label so recycled cells drop an old badge.
            switch (trackItem.getItemType()) {
                case 1:
                    label.setVisibility(View.VISIBLE);
                    label.setImageResource(R.mipmap.ic_cache_item_history);
                    break;
                case 2:
                    label.setVisibility(View.VISIBLE);
                    label.setImageResource(R.mipmap.ic_cache_item_collected);
                    break;
                default:
                    label.setVisibility(View.GONE);
                    break;
            }
            title.setText(trackItem.getName());

            int begin = trackItem.getBegin();
            int end = trackItem.getEnd();
            // When begin equals end, only the first argument is formatted. For example, updated
            // with 3 and 3 gives "已更新至 3 集", and not updated with 3 and 5 gives "将更新第 3-5 集".
            msg.setText(String.format((updated ? "已更新至 " : "将更新第 ") + ((begin == end) ? "%d 集" : "%d-%d 集"), begin, end));
        }
    }

    @Override
    protected void onItemFocus(BaseViewHolder holder, boolean hasFocus) {
        super.onItemFocus(holder, hasFocus);
        TextView title = (TextView) holder.findViewById(R.id.title);
        TextView msg = (TextView) holder.findViewById(R.id.msg);
        // A TextView runs its marquee only while selected, so selection follows focus and the
        // ellipsize mode is swapped with it.
        title.setSelected(hasFocus);
        msg.setSelected(hasFocus);
        if (hasFocus) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            msg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            title.setEllipsize(TextUtils.TruncateAt.END);
            msg.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cache_item;
    }

    @Override
    protected int getItemWidth() {
        return 260;
    }

    @Override
    protected int getItemHeight() {
        return 366;
    }
}
