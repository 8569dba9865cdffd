/*
 * Concrete history screen that uses one RecyclerView for two grids: five columns for history and
 * favorites, and four for subject favorites. The layout manager and adapter are swapped when the
 * tab changes. An "agreement" intent extra switches to a mode where the tabs are the agreement
 * menu names, and each tab shows a hidden AgreementFragment found under that name instead of a
 * list. Outside that mode an about fragment is added hidden, and tab index 3 shows it. Every tab
 * selection first hides all fragments, the title, the list, the spinner and the empty view, then
 * either shows a fragment or hands over to the base class, which loads data through the presenter.
 */
package com.lordara.video.search.business.history;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.business.agreement.AgreementFragment;
import com.lordara.video.search.business.agreement.AgreementStore;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.data.bean.AgreementBean;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.sidenavigation.DefaultNavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.recyclerview.VOnAdapterLongClickListener;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;

public class HistoryActivity extends BaseHistoryActivity {

    @BindView(R.id.parent)
    TvConstraintLayout mParentView;
    @BindView(R.id.history_navigation_layout)
    SideNavigationLayout mNavigationLayout;
    @BindView(R.id.history_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty2_title)
    TextView mEmptyTitleTxt;
    @BindView(R.id.empty2_msg)
    TextView mEmptyMsgTxt;

    @BindView(R.id.loading)
    View mLoadingView;
    //    提示按钮
    @BindView(R.id.history_notification_img)
    ImageView mNotificationImg;

    /**
     * Shared by tabs 0 and 1, so loading favorites replaces the history items in the same adapter.
     */
    private HistoryAdapter historyAdapter;
    private HistoryAdapter2 subjectAdapter;

    /**
     * Kept so that a tab switch reinstalls the same manager instead of building a new one.
     */
    private GridLayoutManager historyLayoutManager;
    private GridLayoutManager subjectLayoutManager;
    /**
     * Draws the focus frame over the list's items; both adapters bind their focus scale animation
     * to it.
     */
    private FocusDrawer focusDrawer;
    /**
     * Read before super.initData, so the overridden getTabNames and getTabName already see it
     * while initNavigation runs.
     */
    private boolean agreementMode = false;

    /**
     * Stays null in agreement mode, because addFragments creates it only outside that mode.
     */
    private Fragment aboutFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        agreementMode = getIntent().getBooleanExtra("agreement", false);
        if (agreementMode) {
            // No tip image in agreement mode.
            showTip = false;
        }
        super.initData(savedInstanceState);
        addFragments();
        // The empty view starts hidden with white text, whatever the layout sets.
        mEmptyView.setVisibility(View.GONE);
        mEmptyTitleTxt.setTextColor(Color.WHITE);
        mEmptyMsgTxt.setTextColor(Color.WHITE);
    }

    private void addFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!agreementMode) {
            aboutFragment = new AboutFragment();
            transaction.add(R.id.fragment_container, aboutFragment);
            transaction.hide(aboutFragment);
        }
        // 有协议时的处理逻辑
        if (agreementMode && AgreementStore.getInstance().hasValidAgreement()) {
            List<AgreementBean> beans = AgreementStore.getInstance().getBeanList();
            for (AgreementBean bean : beans) {
                AgreementFragment fragment = AgreementFragment.newInstance(bean);
                transaction.add(R.id.fragment_container, fragment, bean.getMenuName());
                transaction.hide(fragment);
            }
        }
        // Lets the commit go ahead even if state was already saved, at the cost of losing this
        // change on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected HistoryContract.HistoryContractPresenter createPresenter() {
        return new HistoryPresenter(this, false);
    }

    @Override
    protected TvConstraintLayout getParentView() {
        return mParentView;
    }

    @Override
    protected EnhanceRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected List<String> getTabNames() {
        // In agreement mode the tabs are exactly the agreement menu names, so a tab index maps
        // directly onto getMenuNameList.
        if (agreementMode) {
            return AgreementStore.getInstance().getMenuNameList();
        } else {
            List<String> list = super.getTabNames();
            if (agreementMode && AgreementStore.getInstance().hasValidAgreement()) {
                list.addAll(AgreementStore.getInstance().getMenuNameList());
            }
            return list;
        }
    }

    @Override
    protected void onFocusEnterList() {
        // Reports an exposure, tagged with the startFrom source, each time focus enters the list;
        // onStart reports the same event.
        DplusEvents.reportHistoryFavoriteExposure(startFrom);
    }

    @Override
    protected void initFocus() {
        super.initFocus();
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    @Override
    protected SideNavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    @Override
    protected void initNavigation() {
        // Set before super.initNavigation passes the tab names to the layout.
        mNavigationLayout.setNavigationFactory(new DefaultNavigationItemFactory());
        super.initNavigation();
    }

    @Override
    protected String getTabName(int index) {
        // In agreement mode the index goes straight into the menu-name list; otherwise the base
        // names are used, which are empty for anything but 0 and 1.
        if (agreementMode) {
            return AgreementStore.getInstance().getMenuNameList().get(index);
        }
        if (index > 3 && agreementMode) {
            index = index - 4;
            return AgreementStore.getInstance().getMenuNameList().get(index);
        } else {
            return super.getTabName(index);
        }
    }

    @Override
    protected void onTabSelected(int index) {
        // These calls go to this class's own private resetViews and showTipIfNeeded; the base
        // class's private methods of the same names are neither overridden nor called from here.
        resetViews();
        showTipIfNeeded();
        // 协议模式 不显示关于界面
        if (agreementMode) {
            // The index picks the menu name, which is also the fragment tag; if no fragment has
            // that tag, the screen stays blank.
            String tag = AgreementStore.getInstance().getMenuNameList().get(index);
            showAgreementFragment(tag);
        } else {
            // The base handling resets focus memory and scroll and loads data for indexes 0 to 2.
            super.onTabSelected(index);
            if (index == 3) {
                // This calls this class's handleMenuKey, which shows the about fragment and has
                // nothing to do with the menu-key handling in the base class.
                handleMenuKey();
            } else if (index > 3 && agreementMode) {
                index = index - 4;
                String tag = AgreementStore.getInstance().getMenuNameList().get(index);
                showAgreementFragment(tag);
            }
        }
    }

    private void showAgreementFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // Uses commit rather than commitAllowingStateLoss, so it throws IllegalStateException
            // if called after state has been saved.
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
    }

    private void resetViews() {
        mTitleTxt.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every fragment the manager holds, so only the fragment shown afterwards is
        // visible.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void handleMenuKey() {
        // Reached only from the non-agreement branch of onTabSelected, where aboutFragment has
        // been created.
        getSupportFragmentManager().beginTransaction().show(aboutFragment).commit();
    }

    /**
     * Shows no tip, unlike the base method of the same name; it clears the title, list, spinner
     * and empty view so that a fragment or the next result appears alone.
     */
    private void showTipIfNeeded() {
        mTitleTxt.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        hideLoading();
        hideEmptyView();
    }

    @Override
    protected void initRecyclerViews() {
        // History and favorites use five columns and subjects four; limitFocusSearchInterval(150)
        // is applied to both managers.
        EnhanceGridLayoutManager gridLayoutManager = new EnhanceGridLayoutManager(this, 5);
        gridLayoutManager.limitFocusSearchInterval(150);
        historyLayoutManager = gridLayoutManager;

        EnhanceGridLayoutManager gridLayoutManager2 = new EnhanceGridLayoutManager(this, 4);
        gridLayoutManager2.limitFocusSearchInterval(150);
        subjectLayoutManager = gridLayoutManager2;

        // One decoration serves both grids: NormalVideoItemView cells get horizontal 20 and
        // vertical 6, other cells horizontal 20 and vertical 10, each scaled through
        // LayoutRadio.rWidthOf.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int leftAndRight = LayoutRadio.rWidthOf(20);
                int topAndBottomDefault = LayoutRadio.rWidthOf(6);
                int topAndBottomBig = LayoutRadio.rWidthOf(10);
                if (view instanceof NormalVideoItemView) {
                    outRect.set(leftAndRight, topAndBottomDefault, leftAndRight, topAndBottomDefault);
                } else {
                    outRect.set(leftAndRight, topAndBottomBig, leftAndRight, topAndBottomBig);
                }
            }
        });
        historyAdapter = new HistoryAdapter(Glide.with(this));
        historyAdapter.setAdapterListener(new VOnAdapterListener() {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, View view) {
                HistoryItem item = historyAdapter.getItem(holder.getAdapterPosition());
                // The item name goes in the fourth argument here; the subject listener below
                // passes it in the fifth instead.
                DplusEvents.reportHistoryFavoriteSlotClick(item.getId(), item.getEpId(), getCurrentTabName(), item.getName(), "");
                openDetail(item);
            }

            @Override
            public void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean hasFocus) {
                // hasFocus is not read, so the same scale-to-1.1 animation is created and bound
                // for both focus gain and loss.
                ValueAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(itemView, 1.1f);
                focusDrawer.bindAnim(scaleAnim);
                scaleAnim.start();
            }
        });
        historyAdapter.setAdapterLongListener(new VOnAdapterLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView.ViewHolder holder, View itemView) {
                // Returning true marks the long press as consumed.
                manageItemAt(holder.getAdapterPosition());
                return true;
            }
        });

        subjectAdapter = new HistoryAdapter2(Glide.with(this));
        subjectAdapter.setAdapterListener(new VOnAdapterListener() {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, View view) {
                HistoryItem item = subjectAdapter.getItem(holder.getAdapterPosition());
                DplusEvents.reportHistoryFavoriteSlotClick(item.getId(), item.getEpId(), getCurrentTabName(), "", item.getName());
                openSubject(item);
            }

            @Override
            public void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean hasFocus) {
                ValueAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(itemView, 1.1f);
                focusDrawer.bindAnim(scaleAnim);
                scaleAnim.start();
            }
        });
        subjectAdapter.setAdapterLongListener(new VOnAdapterLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView.ViewHolder holder, View itemView) {
                manageSubjectItem(holder.getAdapterPosition());
                return true;
            }
        });
    }

    private void manageItemAt(int index) {
        HistoryItem item = historyAdapter.getItem(index);
        // Does nothing when getItem returns null.
        if (item != null) {
            showManageDialog(item);
        }
    }

    @Override
    protected void manageHistoryItem(int index) {
        manageItemAt(index);
    }

    @Override
    protected void manageCollectItem(int index) {
        // Favorites use the same history adapter, so the same lookup serves both tabs.
        manageItemAt(index);
    }

    @Override
    protected void manageSubjectItem(int index) {
        HistoryItem item = subjectAdapter.getItem(index);
        if (item != null) {
            showManageDialog(item);
        }
    }

    protected void showManageDialog(HistoryItem item) {
        // The tag check stops a second manage dialog from opening while one is showing; the
        // selected tab index is passed as the type.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("manageHistory");
        if (fragment == null) {
            int type = mNavigationLayout.getCurrentSelectedPosition();
            ManageFragment.newInstance(item.getName(), item.getId(), type, false).show(getSupportFragmentManager(), "manageHistory");
        }
    }

    private void showHistoryList(List<HistoryItem> items) {
        mTitleTxt.setVisibility(View.VISIBLE);
        mTitleTxt.setText(getCurrentTabName());
        // Right padding is 0 here but 60 scaled units for subjects, because the two grids share
        // one view.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), 0, mRecyclerView.getPaddingBottom());
        historyAdapter.set(items);
        // The manager and adapter are replaced only when another tab's pair is installed; the
        // items are set before attaching, so a newly attached adapter already holds them.
        if (!historyLayoutManager.equals(mRecyclerView.getLayoutManager())) {
            mRecyclerView.setLayoutManager(historyLayoutManager);
        }
        if (!historyAdapter.equals(mRecyclerView.getAdapter())) {
            mRecyclerView.setAdapter(historyAdapter);
        }
    }

    @Override
    protected void showHistoryItems(List<HistoryItem> records) {
        this.showHistoryList(records);
    }

    @Override
    protected void showHistoryEmpty() {
        super.showHistoryEmpty();
        mTitleTxt.setVisibility(View.GONE);
    }

    @Override
    protected void showCollectItems(List<HistoryItem> items) {
        this.showHistoryList(items);
    }

    @Override
    protected void showCollectEmpty() {
        super.showCollectEmpty();
        mTitleTxt.setVisibility(View.GONE);
    }

    @Override
    protected void showSubjectItems(List<HistoryItem> items) {
        mTitleTxt.setVisibility(View.VISIBLE);
        // The subject tab gets a fixed title string, because getTabName has no name for index 2.
        mTitleTxt.setText(getResources().getString(R.string.history_subject_collected));
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), LayoutRadio.rWidthOf(60), mRecyclerView.getPaddingBottom());
        subjectAdapter.set(items);
        if (!subjectLayoutManager.equals(mRecyclerView.getLayoutManager())) {
            mRecyclerView.setLayoutManager(subjectLayoutManager);
        }
        if (!subjectAdapter.equals(mRecyclerView.getAdapter())) {
            mRecyclerView.setAdapter(subjectAdapter);
        }
    }

    @Override
    protected void showSubjectEmpty() {
        super.showSubjectEmpty();
        mTitleTxt.setVisibility(View.GONE);
    }

    @Override
    protected ImageView getNotificationImg() {
        return mNotificationImg;
    }

    @Override
    protected View getEmptyView() {
        return mEmptyView;
    }

    @Override
    protected TextView getEmptyTitleTxt() {
        return mEmptyTitleTxt;
    }

    @Override
    protected TextView getEmptyMsgTxt() {
        return mEmptyMsgTxt;
    }

    @Override
    protected View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports an exposure on every start, which includes coming back from the detail or
        // subject screen.
        DplusEvents.reportHistoryFavoriteExposure(startFrom);
    }
}
