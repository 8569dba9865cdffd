/*
 * Playback settings screen with three pairs of mutually exclusive buttons: hard or soft decoding,
 * skipping or not skipping, and original or full-screen picture. initData reads the stored choices
 * from SharedPrefs and marks one button of each pair selected, and goToPolicy writes a new choice
 * back, flips the pair's selection and, depending on the pair, reports it or posts a SourceHolder
 * on EventBus. Focus gains on any of the six buttons run through updateFocusAnimation, which grows
 * the newly focused button and shrinks the one held in focusedView.
 */
package com.lordara.video.search.business.history;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.detail.SourceHolder;
import com.lordara.video.search.business.detail.view.FSMenuListView;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.report.DplusEvents;

import org.greenrobot.eventbus.EventBus;

public class PlaySettingActivity extends BaseActivity {

    @BindView(R.id.playsetting_hard)
    Button btnHard;

    @BindView(R.id.playsetting_soft)
    Button btnSoft;

    @BindView(R.id.playsetting_jump)
    Button btnJump;

    @BindView(R.id.playsetting_nojump)
    Button btnNoJump;

    @BindView(R.id.playsetting_origin)
    Button btnOrigin;

    @BindView(R.id.playsetting_full)
    Button btnFull;

    @BindView(R.id.playsetting_tag)
    View tagView;

    @BindView(R.id.play_tag)
    TextView tvTag;

    /**
     * Static, so it is shared by every instance and rebuilt by each initData through
     * initAnimation.
     */
    private static ScaleAnimation scaleAnimation;


    /**
     * The button last enlarged by updateFocusAnimation, null until the first focus gain; it is the
     * one shrunk when focus moves on.
     */
    private View focusedView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playsetting;
    }

    /**
     * Builds a scale from 1.0 to 1.2 around the view's centre (pivot 0.5, 0.5 of its own size),
     * 200 ms long, played once and held at its end.
     */
    private void initAnimation(){
        // 放大1.2倍
        scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(0);//动画的重复次数
        scaleAnimation.setFillAfter(true);//设置为true，动画转化结束后被应用
    }
    @Override
    protected void initData(Bundle bundle) {
        initAnimation();
        // Focus listeners are attached before the requestFocus calls below, so focus changes they
        // cause go through updateFocusAnimation.
        bindFocusListeners();
        // With nothing stored, hard decoding, skipping and original picture are the defaults,
        // while isSoftServer defaults to false.
        boolean isHard = SharedPrefs.getInstance().getBoolean("isHard",true);
        boolean isSkip = SharedPrefs.getInstance().getBoolean("isSkip",true);
        boolean isOriginal = SharedPrefs.getInstance().getBoolean("isOriginal",true);

        PropertyUtils.get("ro.product.model");
        boolean isSoftServer = SharedPrefs.getInstance().getBoolean("isSoftServer",false);

        // isSoftServer overrides isHard: the hard button and tag are hidden and soft is selected
        // and focused. tvTag becomes INVISIBLE rather than GONE, so it still takes its space in
        // the layout.
        if(isSoftServer){
            AppLog.info("TAG","isSoftServer  "+isSoftServer);
            btnHard.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            tvTag.setVisibility(View.INVISIBLE);
            btnSoft.requestFocus();
            btnSoft.setSelected(true);
        }else{
            if(isHard){
                btnHard.requestFocus();
                btnHard.setSelected(true);

            }else{
                btnSoft.requestFocus();
                btnSoft.setSelected(true);
            }
        }

        // Selection here only marks the stored choice; focus stays on the decoding button chosen
        // above.
        if(isSkip){
            btnJump.setSelected(true);
        }else{
            btnNoJump.setSelected(true);
        }

        if(isOriginal){
            btnOrigin.setSelected(true);
        }else{
            btnFull.setSelected(true);
        }
    }

    /**
     * All six buttons route here; each case requests focus, saves its pair's preference, selects
     * its button, deselects the partner and calls updateFocusAnimation with true.
     */
    @OnClick({R.id.playsetting_full,R.id.playsetting_hard,R.id.playsetting_origin,R.id.playsetting_soft,R.id.playsetting_jump,R.id.playsetting_nojump})
    public void goToPolicy(View view){
        switch(view.getId()){

            case R.id.playsetting_hard:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isHard",true);
                btnHard.setSelected(true);
                btnSoft.setSelected(false);
                DplusEvents.reportUserHardDecode("硬解");
                AppLog.info("goToPolicy","playsetting_hard");
                // If btnHard already has focus, focusedView equals it, so only the grow animation
                // is replayed and no other button shrinks.
                updateFocusAnimation(btnHard, true);
                break;
            case R.id.playsetting_soft:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isHard",false);
                btnHard.setSelected(false);
                btnSoft.setSelected(true);
                AppLog.info("goToPolicy","playsetting_soft");
                updateFocusAnimation(btnSoft, true);
                // Soft decoding reports the build's channel and the ro.product.model property,
                // where hard decoding only sends a fixed label.
                String mModel = PropertyUtils.get("ro.product.model");
                String channelValue = AppUtils.getChannel(this);
                AppLog.info("PlaySetting","mModel "+mModel);
                AppLog.info("PlaySetting","channelValue  "+channelValue);
                DplusEvents.reportUserSoftDecode(channelValue,mModel);
                break;
            case R.id.playsetting_jump:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isSkip",true);
                AppLog.info("goToPolicy","playsetting_jump");
                btnNoJump.setSelected(false);
                btnJump.setSelected(true);
                updateFocusAnimation(btnJump, true);
                // The skip and picture cases post a SourceHolder with a label key so EventBus
                // subscribers to SourceHolder receive the new choice; the hard and soft cases post
                // nothing.
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("skip_yes")));

                break;
            case R.id.playsetting_nojump:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isSkip",false);
                btnJump.setSelected(false);
                btnNoJump.setSelected(true);
                AppLog.info("goToPolicy","playsetting_nojump");
                updateFocusAnimation(btnNoJump, true);
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("skip_no")));

                break;
            case R.id.playsetting_origin:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isOriginal",true);
                btnFull.setSelected(false);
                btnOrigin.setSelected(true);
                AppLog.info("goToPolicy","playsetting_origin");
                updateFocusAnimation(btnOrigin, true);
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("radio_origin")));

                break;
            case R.id.playsetting_full:
                view.requestFocus();
                SharedPrefs.getInstance().putBoolean("isOriginal",false);
                btnOrigin.setSelected(false);
                btnFull.setSelected(true);
                AppLog.info("goToPolicy","playsetting_full");
                updateFocusAnimation(btnFull, true);
                EventBus.getDefault().post(new SourceHolder(FSMenuListView.LabelMenuItem.of("radio_fullscreen")));
                break;
        }
    }

    /**
     * Public and called from initData; each of the six buttons gets the same listener body,
     * forwarding to updateFocusAnimation.
     */
    public void bindFocusListeners() {
        btnHard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });

        btnSoft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });
        btnJump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });
        btnNoJump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });
        btnOrigin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });
        btnFull.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                updateFocusAnimation(v, hasFocus);
            }
        });
    }

    /**
     * Acts only on focus gain; losses are ignored because the next gain shrinks focusedView.
     * Example: moving from btnHard to btnSoft shrinks btnHard 1.2 to 1.0 and grows btnSoft 1.0 to
     * 1.2, both over 100 ms, then focusedView becomes btnSoft.
     */
    private void updateFocusAnimation(View focusView, boolean hasFocus){
        if(hasFocus){
            if(focusedView!= null && focusedView!= focusView){
                //缩小
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation1.setDuration(100);
                scaleAnimation1.setFillAfter(true);//设置为true，动画转化结束后被应用
                focusedView.startAnimation(scaleAnimation1);
            }
            //放大
            ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(100);
            scaleAnimation1.setFillAfter(true);//设置为true，动画转化结束后被应用
            focusView.startAnimation(scaleAnimation1);
            // fillAfter keeps the button at 1.2 after the animation, and bringToFront draws it
            // over neighbours it now overlaps.
            focusView.bringToFront();
            focusedView = focusView;
        }
    }
}
