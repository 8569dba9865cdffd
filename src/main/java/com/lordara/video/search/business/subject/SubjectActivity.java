/*
 * Shows one subject. It reads subjectId from the intent, asks SubjectPresenter to load it, and
 * builds a layout view chosen by the returned type string. The presenter reports back through
 * showSubject and setCollected, and the collection button sends clicks to toggleCollection. A
 * focus listener lets focus enter the button only by moving up and leave it only by moving down.
 * Lifecycle methods pass pause, scroll and player state to the member layout and the presenter,
 * and visible slots of landscape layouts are reported through StatsReporter.
 */
package com.lordara.video.search.business.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlayer;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.subject.coverflow.CoverFlowScreenView;
import com.lordara.video.search.business.subject.landscape.LandscapeBaseView;
import com.lordara.video.search.business.subject.landscape.LandscapeCustomView;
import com.lordara.video.search.business.subject.landscape.LandscapeSameView;
import com.lordara.video.search.business.subject.landscape.LandscapeSimpleView;
import com.lordara.video.search.business.subject.member.MemberSubjectView;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SubjectItem;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

public class SubjectActivity extends BaseSlotReportActivity implements SubjectContract.SubjectView {

    @BindView(R.id.parent)
    TvFrameLayout mParentView;

    @BindView(R.id.subject_background_img)
    ImageView mBackgroundImg;

    @BindView(R.id.subject_screen_container)
    TvFrameLayout mContainer;

    @BindView(R.id.subject_collection_btn)
    Button mCollectionBtn;

    @BindView(R.id.loading)
    View mLoadingView;

    private SubjectContract.SubjectPresenter presenter;

    /**
     * Set only for the member layout; onDestroy releases it when present.
     */
    private AiqiyiPlayer aiqiyiHelper;

    /**
     * Stays null until showSubject gets a non-empty list, so every use checks for null or its
     * type.
     */
    private BaseSubjectView subjectView;

    /**
     * Starts empty; showSubject replaces it with the subject name used in clicks, the player and
     * slot reports.
     */
    private String sourceName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        initFocusSearch();

        // A missing extra gives subject id 0, which is still passed on to the presenter.
        int subjectId = getIntent().getIntExtra("subjectId", 0);
        // onResult writes this same field when the presenter is handed back through the contract.
        presenter = new SubjectPresenter(this);
        presenter.loadSubject(subjectId);
    }

    private void initFocusSearch() {
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focusedView, int direction, View focusSearchResult) {

                // From the button, only a downward move leaves it, going to the subject view's
                // last focused item when there is one. Any other direction keeps focus on the
                // button.
                if (mCollectionBtn.equals(focusedView)) {
                    if (direction != View.FOCUS_DOWN) return mCollectionBtn;

                    if (subjectView != null) {
                        View lastFocus = subjectView.getLastFocusView();
                        if (lastFocus != null) return lastFocus;
                    }

                } else if (mCollectionBtn.equals(focusSearchResult)) {
                    // Moving onto the button from elsewhere is allowed only upward; in any other
                    // direction focus stays where it is.
                    if (direction != View.FOCUS_UP) {
                       return focusedView;
                    }
                }

                return focusSearchResult;
            }
        });
    }

    @Override
    public void setCollected(boolean isCollected) {
        // Only the button's activated state changes to show whether the subject is collected.
        mCollectionBtn.setActivated(isCollected);
    }

    @Override
    public void showSubject(String type, String name, String picUrl, List<SubjectItem> list, boolean collected) {
        // sourceName is stored first because item clicks, the member player and slot reports all
        // read it.
        this.sourceName = name;
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(this)
                    .load(picUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.bg_home))
                    .into(mBackgroundImg);
        } else {
            // Without a picture URL the previous background is cleared rather than kept.
            mBackgroundImg.setImageDrawable(null);
        }
        // With a null or empty list nothing is built and the button is left unchanged; the loading
        // view is hidden either way.
        mLoadingView.setVisibility(View.GONE);
        if (list != null && !list.isEmpty()) {
            mCollectionBtn.setVisibility(View.VISIBLE);

            // Any type not listed falls back to the simple landscape layout. A null type throws
            // here, because a switch on a String dereferences it.
            switch (type) {
                case "landscape_same":
                    subjectView = new LandscapeSameView(this);
                    break;

                case "landscape_custom":
                    subjectView = new LandscapeCustomView(this);
                    break;

                case "coverflow":
                    subjectView = new CoverFlowScreenView(this);
                    break;

                case "member":
                    subjectView = new MemberSubjectView(this);
                    // Only the member layout creates a player, and it gets the subject name as its
                    // source.
                    aiqiyiHelper = subjectView.createPlayer(sourceName, this);
                    break;

                default:
                    subjectView = new LandscapeSimpleView(this);
                    break;
            }

            subjectView.setOnSubjectItemClickListener(new BaseSubjectView.OnSubjectItemClickListener() {
                @Override
                public void onItemClick(View playerView, SubjectItem item) {

                    // Each clicked item is turned into a SearchItem and opened with the fixed
                    // value 13 and the subject name as its source.
                    SearchItem searchItem = new SearchItem(item.id, item.name, item.thumb, item.typeId, item.skipType, item.epId);

                    ActionNavigator.openSearchItemFrom(SubjectActivity.this, searchItem, 13, sourceName);
                }
            });

            mContainer.addView(subjectView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));

            // Only landscape layouts expose a recycler view, so only they get slot reporting;
            // onSlotsVisible makes the same check.
            if (subjectView instanceof LandscapeBaseView) {
                attachSlotReporter(((LandscapeBaseView) subjectView).getRecyclerView());
            }

            // Data is bound last, after the click listener, container attachment and slot reporter
            // are in place.
            subjectView.bindSubject(Glide.with(this), name, list, collected);
        }
    }

    @OnClick(R.id.subject_collection_btn)
    public void onClick() {
        // The presenter toggles the state; setCollected is how the button's look gets updated.
        presenter.toggleCollection();
    }


    @Override
    public void onResult(SubjectContract.SubjectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with markPendingScroll in onPause for the member layout only.
        if (subjectView instanceof MemberSubjectView) {
            ((MemberSubjectView) subjectView).restoreScrollPosition();
        }
    }

    @Override
    protected void onPause() {
        // The member layout is marked before super.onPause runs, and the presenter is paused after
        // it.
        if (subjectView instanceof MemberSubjectView) {
            ((MemberSubjectView) subjectView).markPendingScroll();
        }
        super.onPause();

        // Runs on every pause and assumes initData has already created the presenter.
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order is trailer tip, then player release, then presenter.onStop, all before
        // super.onDestroy.
        if (subjectView instanceof MemberSubjectView) {
            ((MemberSubjectView) subjectView).hideTrailerTip();
        }
        if (aiqiyiHelper != null) {
            aiqiyiHelper.release();
        }
        // Pending presenter work is stopped from onDestroy, not from onStop.
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    protected void onSlotsVisible(List<Integer> positions) {
        // Only landscape layouts have an adapter to report from.
        if (!(subjectView instanceof LandscapeBaseView)) return;

        LandscapeBaseView.SubjectAdapter adapter = ((LandscapeBaseView) subjectView).getAdapter();

        if (adapter == null) return;

        for (Integer position : positions) {
            // An out-of-range position ends the loop, so later valid positions go unreported. With
            // 5 items, positions [1, 7, 2] report only item 1.
            if (position < 0 || position >= adapter.getItemCount()) break;

            SubjectItem item = (SubjectItem) adapter.getItem(position);
            // Each report carries the activity name, the item's name and type name, and the
            // subject name.
            StatsReporter.reportTopicSlot(getActivityName(), item.name, item.typeName, sourceName);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Adds no key handling of its own; every event goes to the base activity.
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {
        // Adds nothing to the base back handling.
        super.onBackPressed();
    }
}
