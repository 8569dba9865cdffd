/*
 * Provides a base fragment that shows selectable text labels in a six-column grid, with a
 * "page/total" indicator driven by focus. The label list and its adapter are created in
 * onViewCreated, so subclasses can only add labels after that. Each click toggles a label's
 * activated state on both the view and its LabelTagBean. It then tells the subclass through
 * onLabelSelected and passes the change to the LabelSelectListener, tagged with the subclass's
 * isChannelLevel value.
 */
package com.lordara.video.search.business.recommend.label;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.business.recommend.view.LabelView;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.ArrayList;
import java.util.List;

abstract class BaseSelectLabelFragment extends Fragment {
    @BindView(R.id.fragment_select_label_page)
    TextView mPageText;
    @BindView(R.id.fragment_select_label_content)
    EnhanceRecyclerView mRecyclerView;

    private LabelSelectListener listener;

    /**
     * Shared between the fragment and the adapter. The adapter is given this same list, and the
     * click handler writes selection state back into it by position.
     */
    protected List<LabelTagBean> labels;
    protected LabelAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_label, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both fields are null until this point, so subclasses must not add labels before their
        // view has been created.
        labels = new ArrayList<>();
        adapter = new LabelAdapter(labels);

        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 20));
        mRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 6));
        mRecyclerView.setAdapter(adapter);
    }

    // Shows "current page/total pages", 12 labels per page
    protected void updatePage(int position) {
        int total = 0;
        if (labels != null) {
            total = labels.size();
        }
        // Nothing is shown for an empty or null list, which also avoids reporting a "0 pages"
        // state.
        if (total == 0) {
            return;
        }
        // This is a ceiling division. For example, 25 labels gives 25/12 = 2 with remainder 1, so
        // 3 pages; focusing position 13 gives 13/12 + 1 = 2, so the text reads "2/3".
        int pages = total / 12;
        if (total % 12 != 0) {
            pages++;
        }
        int index = position / 12 + 1;
        mPageText.setText(index + "/" + pages);
    }

    public void setListener(LabelSelectListener listener) {
        this.listener = listener;
    }

    protected abstract void onLabelSelected(String name, boolean selected);

    protected abstract boolean isChannelLevel();

    protected class LabelAdapter extends VSimpleDataAdapter {

        LabelAdapter(List<LabelTagBean> data) {
            super(data);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TvViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public TvViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Each cell is a LabelView sized 260 by 260 by the TvViewHolder.
            return new TvViewHolder(new LabelView(parent.getContext()), 260, 260);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            LabelTagBean bean = labels.get(position);
            // The position is stored on the bean so the focus and click handlers can recover it
            // from the view tag after recycling.
            bean.setPosition(position);

            LabelView view = (LabelView) holder.itemView;
            view.setText(bean.getTagName());
            view.setTag(bean);
            // This restores the selection state from the bean, so a recycled or rebound view shows
            // what was clicked earlier.
            view.setActivated(bean.isActivated());

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    VAnimFactory.createFocusedScaleAnim(v, 1.05f).start();
                    LabelTagBean tagBean = (LabelTagBean) v.getTag();
                    // The page indicator follows focus, not scrolling; subclasses can disable it
                    // by overriding updatePage.
                    updatePage(tagBean.getPosition());
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelView labelView = (LabelView) v;

                    // The new state is the inverse of the view's current activated flag, so each
                    // click toggles it.
                    boolean selected = !labelView.isActivated();
                    labelView.setActivated(selected);

                    LabelTagBean tagBean = (LabelTagBean) v.getTag();
                    onLabelSelected(tagBean.getTagName(), selected);

                    // The state is written back to the list so that a later rebind at setActivated
                    // above shows the same state.
                    labels.get(tagBean.getPosition()).setActivated(selected);

                    if (listener != null) {
                        // The listener is optional; without one, only the subclass hook above is
                        // told.
                        listener.onLabelChanged(isChannelLevel(), selected, tagBean);
                    }
                }
            });
        }
    }

    interface LabelSelectListener {
        void onLabelChanged(boolean channel, boolean selected, LabelTagBean bean);
    }
}
