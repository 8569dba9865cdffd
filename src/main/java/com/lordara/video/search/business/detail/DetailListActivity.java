/*
 * Base screen for a titled grid of items that arrive after the screen opens. Subclasses supply the
 * adapter, title format, span count, padding, item spacing and focus highlight. initData creates
 * the focus drawer and then the RecyclerView, which calls the subclass hooks for padding, span
 * count, offsets and adapter. Subclasses then call setItems, which switches between the loading
 * view and the content and fills the title and adapter. onDestroy cancels pending requests tied to
 * this activity.
 */
package com.lordara.video.search.business.detail;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.List;
import java.util.Locale;

public abstract class DetailListActivity<DATA> extends BaseActivity {

    @BindView(R.id.root)
    protected TvConstraintLayout mRoot;
    @BindView(R.id.detail_list_title_txt)
    protected TextView mTitleTxt;
    @BindView(R.id.detail_list_recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    protected View mLoadingView;
    private FocusDrawer focusDrawer;
    protected VSimpleDataAdapter<DATA> adapter;
    /**
     * Reused buffer that the subclass fills in computePadding; its values are passed through
     * LayoutRadio.rWidthOf and rHeightOf before being applied as padding.
     */
    private Rect paddingRect = new Rect();


    protected abstract String getTitleFormat();

    protected abstract VSimpleDataAdapter<DATA> createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    protected abstract FocusDrawer createFocusDrawer();

    protected abstract int getSpanCount();

    protected abstract void computePadding(Rect rect);

    protected abstract void computeItemOffsets(Rect outRect);

    @Override
    protected void initData(Bundle savedInstanceState) {
        initFocusDrawer();
        initRecyclerView();
    }

    private void initFocusDrawer() {
        focusDrawer = createFocusDrawer();
        focusDrawer.setAlphaAnimEnable(false);
        // Only views inside the recycler view get the focus highlight; focus anywhere else on the
        // screen is ignored by the drawer.
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View view) {
                return VViewUtils.isDescendant(mRecyclerView, view);
            }
        });
    }

    protected void initRecyclerView() {
        // Horizontal sides are scaled by width and vertical sides by height, so for example a left
        // value of 40 becomes LayoutRadio.rWidthOf(40) pixels.
        computePadding(paddingRect);
        mRecyclerView.setPadding(
                LayoutRadio.rWidthOf(paddingRect.left),
                LayoutRadio.rHeightOf(paddingRect.top),
                LayoutRadio.rWidthOf(paddingRect.right),
                LayoutRadio.rHeightOf(paddingRect.bottom));
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, getSpanCount());
        layoutManager.limitFocusSearchInterval(150L);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // super resets outRect, then the subclass sets it. computeItemOffsets receives no
                // view or position, so every item gets the same offsets.
                super.getItemOffsets(outRect, view, parent, state);
                computeItemOffsets(outRect);
            }
        });
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }


    protected void showLoading() {
        mTitleTxt.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        mTitleTxt.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }


    protected void setItems(List<DATA> items) {
        // A null or empty list shows the loading view and leaves the adapter's previous items in
        // place.
        if (items == null || items.isEmpty()) {
            showLoading();
        } else {
            showContent();
            // The format receives the item count as its only argument, so with a format like "%d
            // items" and 12 items the title reads "12 items"; Locale.CHINA fixes how the number is
            // formatted.
            mTitleTxt.setText(String.format(Locale.CHINA, getTitleFormat(), items.size()));
            adapter.set(items);
        }
    }

    protected void animateFocusScale(View v, float endScale) {
        ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(v, endScale);
        focusDrawer.bindAnim(anim);
        anim.start();
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this activity are cancelled before the base class tears the
        // screen down.
        cancelRequests();
        super.onDestroy();
    }

    private void cancelRequests() {
        RequestManager.getInstance().cancelRequest(this);
    }
}
