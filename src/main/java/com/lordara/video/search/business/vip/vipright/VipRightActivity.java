/*
 * Pages through VIP benefit images on a TV ViewPager that the remote's left and right keys move by
 * hand. initData reads the intent extras, animates and focuses the button, and asks
 * VipRightPresenter to load the rights. The presenter then calls showLoading, showVipRights or
 * showError. Each benefit becomes an ImageFragment, and only the first fragment reports loading to
 * this activity, so the overlay hides once the first page's images finish. Left and right presses
 * keep the pager, the arrow hints and the bottom indicator bars in step. The button either opens
 * the payment page or, in transparent mode, just closes. Show and click events are reported with
 * the current page's name.
 */
package com.lordara.video.search.business.vip.vipright;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.TvViewPager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.VipRightsResp;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Show all of vip rights with page and jump to video payment page.
 */
public class VipRightActivity extends BaseActivity implements ImageFragment.OnImageLoadListener, VipRightContract.VipRightView {

    /**
     * When true, the page draws over a dark translucent background, and the button closes it
     * instead of opening payment.
     */
    public final static String KEY_VIP_RIGHT_TRANSPARENT = "vip_right_transparent";
    /**
     * Logo URL shown as the video picture on the first page only.
     */
    public final static String KEY_VIP_RIGHT_VIDEO_LOGO = "vip_right_video_logo";

    @BindView(R.id.vip_right_root)
    ViewGroup mRoot;
    @BindView(R.id.vip_right_loading)
    ViewGroup mLoading;
    @BindView(R.id.vip_right_view_page)
    TvViewPager mViewPager;
    @BindView(R.id.vip_right_tip_left)
    ImageView mTipLeft;
    @BindView(R.id.vip_right_tip_right)
    ImageView mTipRight;
    @BindView(R.id.vip_right_button)
    Button mButton;
    @BindView(R.id.vip_right_tip_bottom)
    TvLinearLayout mLinearLayout;

    private boolean transparent = false;
    /**
     * Null until the presenter responds. It holds one fragment per page.
     */
    private List<Fragment> fragments;
    /**
     * Page names for reporting. It stays empty or null on the error path, where
     * getCurrentVideoName returns "".
     */
    private List<VipRightsResp.PicInfo> picInfos;
    /**
     * The indicator bar currently marked selected. It is cleared before the next one is set.
     */
    private View selectedTip;
    private Animation leftTipAnimation;
    private Animation rightTipAnimation;
    private String videoLogo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initAnimations();
        transparent = getIntent().getBooleanExtra(KEY_VIP_RIGHT_TRANSPARENT, false);
        videoLogo = getIntent().getStringExtra(KEY_VIP_RIGHT_VIDEO_LOGO);
        if (transparent) {
            // The alpha byte F3 gives a nearly opaque black.
            mRoot.setBackgroundColor(Color.parseColor("#F3000000"));
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.small_to_big);
        // Overrides the resource's duration to 800 ms.
        anim.setDuration(800);
        mButton.setAnimation(anim);
        mButton.requestFocus();
        // The presenter is not kept in a field. It reports back through the VipRightView callbacks
        // on this activity.
        new VipRightPresenter(this).loadVipRights();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_right;
    }


    @OnClick(R.id.vip_right_button)
    public void onButtonClick() {
        // Clicks are ignored until onAllLoaded hides the loading overlay.
        if (mLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        DplusEvents.reportMemberBenefitClick(getCurrentVideoName());

        if (transparent) {
            finish();
        } else {
            // Any result from the payment page reports the page show again in onActivityResult.
            Intent intent = PayActivity.createIntent(this, "会员权益");
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Confirm and back keys get default handling, so the focused button can be clicked and
        // back still closes the page.
        if (KeyEvent.KEYCODE_ENTER == keyCode
                || KeyEvent.KEYCODE_DPAD_CENTER == keyCode
                || KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_ESCAPE == keyCode
                || KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode) {
            return super.dispatchKeyEvent(event);
        } else {
            // Of the other keys, only key-down of D-pad left or right is handled. Everything else,
            // including up and down and the key-up of left and right, is consumed by returning
            // true, so focus stays on the button.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    if (null == fragments || fragments.size() == 0) {
                        return super.dispatchKeyEvent(event);
                    }

                    int current = mViewPager.getCurrentItem();
                    // Despite the name, this holds the last index. With 3 pages it is 2, so right
                    // from page 1 lands on 2 and stays there, and left from 0 stays at 0.
                    int size = fragments.size() - 1;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            current = current - 1 < 0 ? 0 : current - 1;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            current = current + 1 >= size ? size : current + 1;
                            break;
                    }

                    mTipLeft.clearAnimation();
                    mTipRight.clearAnimation();
                    // The arrow is hidden on the side with no further page. With a single page
                    // current equals 0, so the first branch runs and updateTipArrow hides the
                    // right arrow too.
                    if (current == 0) {// left
                        mTipLeft.setVisibility(View.INVISIBLE);
                        updateTipArrow(mTipRight, false);
                    } else if (current == size) {// right
                        mTipRight.setVisibility(View.INVISIBLE);
                        updateTipArrow(mTipLeft, true);
                    } else {
                        updateTipArrow(mTipRight, false);
                        updateTipArrow(mTipLeft, true);
                    }

                    if (selectedTip != null) {
                        selectedTip.setSelected(false);
                    }
                    // Indicator children are added one per fragment in page order, so child index
                    // equals page index. The null check covers pages with no indicator, as when
                    // only one page exists.
                    View view = mLinearLayout.getChildAt(current);
                    if (view != null) {
                        selectedTip = view;
                        view.setSelected(true);
                    }
                    mViewPager.setCurrentItem(current);
                    return super.dispatchKeyEvent(event);
                }
            }
            return true;
        }
    }

    /**
     * Hides the arrow when there is at most one page. Otherwise it shows the arrow and attaches
     * the nudge animation for its side.
     */
    private void updateTipArrow(View view, boolean left) {
        view.clearAnimation();
        if (fragments.size() <= 1) {
            view.setVisibility(View.INVISIBLE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (left) {
            view.setAnimation(leftTipAnimation);
        } else {
            view.setAnimation(rightTipAnimation);
        }
    }

    private void initAnimations() {
        // The arrow slides half its own width outward and back. With 3 repeats in REVERSE mode it
        // plays 4 runs of 1000 ms, out, back, out, back, and ends where it started.
        leftTipAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        leftTipAnimation.setRepeatCount(3);
        leftTipAnimation.setRepeatMode(Animation.REVERSE);
        leftTipAnimation.setDuration(1000);

        rightTipAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        rightTipAnimation.setRepeatCount(3);
        rightTipAnimation.setRepeatMode(Animation.REVERSE);
        rightTipAnimation.setDuration(1000);
    }

    /**
     * Adds one 100 by 3 px bar per page with a 3 px right gap. The bars cannot take focus, so
     * D-pad keys never land on them, and the first bar starts selected to match page 0.
     */
    private void addTipIndicators() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }

        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            View view = new View(this);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setBackgroundResource(R.drawable.selector_vip_right_tip);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    100,
                    3
            );
            params.setMargins(0, 0, 3, 0);
            mLinearLayout.addView(view, params);

            if (i == 0) {
                selectedTip = view;
                view.setSelected(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports the page show again when returning from the payment page.
        reportPageShow();
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            mLoading.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipRights(List<VipRightsResp.PicInfo> data) {
        picInfos = data;
        int size = picInfos.size();
        // An empty list falls back to the single default page built by showError.
        if (size == 0) {
            showError();
        } else {
            fragments = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                VipRightsResp.PicInfo info = picInfos.get(i);
                // Only the first page gets the video logo and the load listener. Later pages pass
                // "", which ImageFragment treats as blank and hides.
                if (i == 0) {
                    ImageFragment fragment = ImageFragment.newInstance(info.getPicUrl(), videoLogo);
                    fragment.setLoadListener(this);
                    fragments.add(fragment);
                } else {
                    ImageFragment fragment = ImageFragment.newInstance(info.getPicUrl(), "");
                    fragments.add(fragment);
                }
            }

            setupViewPager();
        }
    }

    @Override
    public void showError() {
        // A blank full URL makes the fragment show its default image and call onAllLoaded at once,
        // which hides the loading overlay.
        ImageFragment fragment = ImageFragment.newInstance("", videoLogo);
        fragment.setLoadListener(this);
        fragments = new ArrayList<>();
        fragments.add(fragment);

        setupViewPager();
    }

    private void setupViewPager() {
        mViewPager.setAdapter(new VipRightAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the first page reports the show again. The initial show is reported
                // at the end of this method.
                if (position == 0) {
                    reportPageShow();
                }
            }
        });
        // Indicators and the right arrow appear only with more than one page. A single page has
        // neither.
        if (fragments.size() > 1) {
            addTipIndicators();
            updateTipArrow(mTipRight, false);
        }

        reportPageShow();
    }

    private void reportPageShow() {
        DplusEvents.reportMemberBenefitShow(getCurrentVideoName());
    }

    private String getCurrentVideoName() {
        // The pager index is clamped into picInfos' range. For example, with 2 names an index of 5
        // uses the last name, at index 1.
        if (picInfos == null || picInfos.isEmpty()) {
            return "";
        }

        int current = mViewPager.getCurrentItem();
        if (current < 0) {
            current = 0;
        } else if (current >= picInfos.size()) {
            current = picInfos.size() - 1;
        }

        return picInfos.get(current).getName();
    }

    @Override
    public void onAllLoaded() {
        showLoading(false);
    }
}
