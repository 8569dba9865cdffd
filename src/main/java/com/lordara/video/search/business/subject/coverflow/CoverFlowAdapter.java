/*
 * Feeds subject items to a cover-flow view as an endless list. getCount reports Integer.MAX_VALUE
 * for any non-empty list, and each position is mapped back with position modulo the item count, so
 * scrolling wraps round. getView inflates a landscape card, loads its thumbnail through Glide and
 * shows its title. It also attaches a focus listener that lifts the mask off the focused card and
 * reports the raw position to the listener set by setItemFocusListener.
 */
package com.lordara.video.search.business.subject.coverflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.SubjectItem;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.TextViewUtils;
import com.lordara.video.search.view.coverflow.CoverFlowLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {
    private int reflectHeight = 0;
    /**
     * Held by reference, not copied; it starts empty so that getCount returns 0 when the
     * constructor receives null.
     */
    private List<SubjectItem> items = new ArrayList<>();
    private OnItemFocusChangeListener itemFocusListener;
    private Context context;

    CoverFlowAdapter(Context context, List<SubjectItem> subjectData, int reflectHeight) {
        this.context = context;
        this.reflectHeight = reflectHeight;
        if (subjectData != null) {
            this.items = subjectData;
        }
    }

    public void setItemFocusListener(OnItemFocusChangeListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    /**
     * Null or empty input is ignored and the current items stay, so the list cannot become empty
     * through this method.
     */
    public void setItems(List<SubjectItem> subjectItems){
        if (subjectItems == null || subjectItems.isEmpty())
            return;
        this.items = subjectItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;  // 当数据为空的时候，显示空白
    }

    @Override
    public Object getItem(int position) {
        // Example: with 5 items, position 503 maps to 503 % 5 = 3. This needs a non-empty list,
        // since the divisor is the item count.
        int realPosition = position % items.size();
        return items.get(realPosition);
    }

    @Override
    public long getItemId(int position) {
        // The id repeats every items.size() positions, so all copies of one item in the endless
        // list share an id.
        return position % items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_landscape, parent, false);
            // The card is sized to the scaled 312x432 only when a view is first inflated; recycled
            // views keep that size.
            CoverFlowLayout.LayoutParams lp = (CoverFlowLayout.LayoutParams) convertView.getLayoutParams();
            if (lp != null) {
                lp.width = LayoutRadio.rWidthOf(312);
                lp.height = LayoutRadio.rHeightOf(432);
                convertView.setLayoutParams(lp);
            }
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        int realPosition = position % items.size();
        SubjectItem subjectItem = items.get(realPosition);
        if (subjectItem != null) {
            PlaceholderUtils.getRequestManager(context)
                    .load(subjectItem.thumb)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.itemImage);
            // subjectItem.thumb is loaded center-cropped into the card image.
            String title = subjectItem.title;   // 部分节目视频title为空 将其设置为name
            if (TextUtils.isEmpty(title)) {
                title = subjectItem.name;
            }
            holder.itemTitle.setText(title);
            holder.itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rTextSizeOf(36));
        }
        // The listener is replaced on each bind, so a recycled view reports its new position
        // rather than the one it was created for.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemFocusListener != null)
                    itemFocusListener.onItemFocusChange(v, position, hasFocus);
                TextViewUtils.setTextEllipsis(holder.itemTitle, hasFocus);
                // The mask covers every card except the one that has focus.
                holder.maskView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image)
        ImageView itemImage;
        @BindView(R.id.mask)
        View maskView;
        @BindView(R.id.title)
        TextView itemTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(View v, int position, boolean hasFocus);
    }
}
