/*
 * Drives a prize wheel: a highlight steps from item to item on Handler ticks. The tick interval
 * first shortens to speed up, then lengthens to slow down before stopping on a chosen prize.
 * startLottery starts the ticks, and stopAtPrize picks the target slot and sets stopRequested no
 * sooner than three seconds after the start. Each tick moves lightIndex, checks the stop condition
 * and schedules the next tick through getDelayTime. The view and its tick handler share
 * lightIndex, delay, stopRequested, running and selectedIndex, and a listener hears onStart and
 * onStop.
 */
package com.lordara.video.search.business.lottery.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.PrizeBean;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class LotteryView extends TvConstraintLayout {
    @BindViews({R.id.lottery_item_1, R.id.lottery_item_2,
            R.id.lottery_item_3, R.id.lottery_item_4,
            R.id.lottery_item_5, R.id.lottery_item_6,
            R.id.lottery_item_7, R.id.lottery_item_8})
    List<LotteryItemView> mLotteryItemViews;
    @BindView(R.id.item_center_wacoin)
    TextView mWaCoinsView;
    @BindView(R.id.lottery_light)
    ImageView mLightView;

    /**
     * Index of the highlighted item. startLottery does not reset it, so a new run continues from
     * where the last one stopped.
     */
    private int lightIndex = 0;
    /**
     * Ticks since startLottery; getDelayTime uses it to start speeding up only after one full lap.
     */
    private int tickCount = 0;
    //选中的奖品
    private PrizeBean selectedPrize;
    /**
     * Position of the target in prizes, which matches the item view at the same index.
     */
    private int selectedIndex = 0;
    //当前是否开始抽奖
    private boolean running = false;
    //是否需要停止
    private boolean stopRequested = false;
    //转盘的奖品
    private List<PrizeBean> prizes;

    //默认转动的速度
    private int delay = 150;
    //开始时间
    private long startTime;
    //奖品转动的状态监听
    private LotteryStateListener stateListener;

    /**
     * Created with the view, so it posts to the looper of the thread that constructs the view.
     */
    private LotteryTickHandler tickHandler = new LotteryTickHandler(this);

    public LotteryView(Context context) {
        super(context);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cview_lottery_view, this);
        ButterKnife.bind(this);
    }

    public void setTipText(String str) {
        mWaCoinsView.setText(str);
    }

    /**
     * Prize i goes to item view i, in the binding's order, so the list must hold no more prizes
     * than there are item views.
     */
    @SuppressWarnings("ConstantConditions")
    public void setPrizes(RequestManager requestManager, List<PrizeBean> prizes) {
        this.prizes = prizes;
        //将奖品显示到对应的item上
        for (int i = 0; i < this.prizes.size(); i++) {
            PrizeBean prize = this.prizes.get(i);
            //奖品
            LotteryItemView itemView = this.mLotteryItemViews.get(i);
            //加载图片
            itemView.loadPrizeImage(requestManager, prize.getPrizeImg());
            //设置名字
            itemView.setName(prize.getPrizeName());
        }
    }

    /**
     * 开始抽奖
     */
    public void startLottery() {
        // A call while spinning is ignored, so onStart fires once per run.
        if (running) {
            return;
        }
        if (stateListener != null) {
            stateListener.onStart();
        }

        //初始设置
        startTime = SystemClock.uptimeMillis();
        // Resets the speed state so each run starts at 150 ms. The first tick is scheduled through
        // getDelayTime, which counts it as tick one.
        running = true;
        stopRequested = false;
        tickCount = 0;
        delay = 150;
        tickHandler.sendEmptyMessageDelayed(LotteryTickHandler.MSG_WHAT_TICK, getDelayTime());
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * 停止在一个奖品上
     */
    public void stopAtPrize(int prizeId) {
        // With no prizes there is nothing to match, and the wheel keeps spinning.
        if (prizes == null || prizes.isEmpty()) {
            AppLog.warn("LotteryView", "奖品列表为空，不能停止");
            return;
        }
        int index = -1;
        // The loop does not break, so if two prizes share an id the last one wins.
        for (int i = 0; i < prizes.size(); i++) {
            PrizeBean prize = prizes.get(i);
            if (prizeId == prize.getPrizeId()) {
                this.selectedPrize = prize;
                index = i;
            }
        }

        // An unknown id ends the run at once instead of slowing down.
        if (index < 0) {
            //找不到正确的index，则直接退出
            onPrizeNotFound(prizeId);
            return;
        } else {
            this.selectedIndex = index;
        }
        //开始进入减速转动阶段
        //确保从开始到减速不少于3秒
        long now = SystemClock.uptimeMillis();
        long time = now - startTime;
        //已经转动了3秒以上
        if (time >= 3000) {
            // Example: a call 1200 ms after start sets stopRequested after a further 1800 ms; a
            // call at 3500 ms sets it right away.
            stopRequested = true;
        } else {
            // Posted on the view's own message queue rather than through tickHandler.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRequested = true;
                }
            }, 3000 - time);
        }
    }

    /**
     * 找不到奖品
     *
     * @param prizeId 奖品id
     */
    private void onPrizeNotFound(int prizeId) {
        // Ends the run with no prize: it clears the flags and pending ticks, turns off every
        // item's activated state and reports onStop(null).
        AppLog.warn("LotteryView", "找不到对应id的奖品：" + prizeId);
        //修正status
        running = false;
        stopRequested = true;
        //移除转盘剩余所有消息
        tickHandler.removeCallbacksAndMessages(null);
        //重置所以选中的数据
        for (LotteryItemView lotteryItemView : mLotteryItemViews) {
            lotteryItemView.setActivated(false);
        }
        if (stateListener != null) {
            stateListener.onStop(null);
        }
    }

    /**
     * 获取延时的时间
     *
     * @return 延时
     */
    private long getDelayTime() {
        //转动的次数加一
        tickCount += 1;
        // While stopping, each tick adds 10 ms up to 150. For example, from the 50 ms floor it
        // takes ten ticks to reach 150, and only then can the wheel stop.
        if (stopRequested) {
            //如果需要停止，则延时时间加长
            delay += 10;
            //最高延长到150
            if (delay > 150) {
                delay = 150;
            }
        } else {
            // Integer division gives zero until the eighth tick, so the first lap runs at 150 ms.
            // After that each tick takes off 10 ms (tick 8 gives 140, tick 17 gives 50), and the
            // delay stays at the 50 ms floor.
            if (tickCount / mLotteryItemViews.size() > 0) {
                //移动一圈后，开始加快速度
                delay -= 10;
            }
            if (delay < 50) {
                delay = 50;
            }
        }

        return delay;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Skips the animation update while the view has no parent.
        if (getParent() == null) {
            return;
        }
        updateLightAnimation();
    }

    /**
     * The light image's drawable must be an AnimationDrawable or the cast throws. It plays only
     * while this view and all its ancestors are visible.
     */
    private void updateLightAnimation() {
        if (isShown()) {
            ((AnimationDrawable) mLightView.getDrawable()).start();
        } else {
            ((AnimationDrawable) mLightView.getDrawable()).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLightAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((AnimationDrawable) mLightView.getDrawable()).stop();
    }

    /**
     * 设置奖品转动状态的监听器
     *
     * @param lotteryStateListener 状态监听器
     */
    public void setLotteryStateListener(LotteryStateListener lotteryStateListener) {
        this.stateListener = lotteryStateListener;
    }


    /**
     * Holds the view only weakly, so pending ticks do not keep a discarded view in memory. A tick
     * that arrives after the view is collected does nothing.
     */
    private static class LotteryTickHandler extends Handler {

        private WeakReference<LotteryView> viewRef;
        public static final int MSG_WHAT_TICK = 1002;

        LotteryTickHandler(LotteryView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //滚动
                case MSG_WHAT_TICK: {
                    final LotteryView view = viewRef.get();
                    if (view == null) {
                        return;
                    }
                    //将上一个取消选中
                    int old = view.lightIndex;
                    // Wraps past the last item back to zero, so the light circles the items in
                    // binding order.
                    view.lightIndex += 1;
                    if (view.lightIndex >= view.mLotteryItemViews.size()) {
                        view.lightIndex = 0;
                    }
                    view.mLotteryItemViews.get(old).setActivated(false);
                    //当前设置为选中状态
                    view.mLotteryItemViews.get(view.lightIndex).setActivated(true);
                    //判断是否还需要继续转
                    if (view.stopRequested && view.delay == 150 && view.selectedIndex == view.lightIndex) {
                        // Stops only when a stop is requested, the slowdown has reached 150 ms and
                        // the light is on the target; otherwise it keeps circling at 150 ms until
                        // it reaches selectedIndex. The listener hears onStop 500 ms later through
                        // this handler.
                        view.running = false;
                        //完成抽奖
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view.stateListener != null) {
                                    view.stateListener.onStop(view.selectedPrize);
                                }
                            }
                        }, 500);
                    }
                    //获取延时时间，继续抽奖
                    if (view.running) {
                        // Clearing running above is what ends the tick chain, because no further
                        // message is scheduled.
                        view.tickHandler.sendEmptyMessageDelayed(MSG_WHAT_TICK, view.getDelayTime());
                    }
                    break;
                }
            }
        }
    }

    /**
     * onStop receives null when stopAtPrize was given an id that matches no prize.
     */
    public interface LotteryStateListener {
        /**
         * 抽奖开始时
         */
        void onStart();

        /**
         * 抽奖停止时
         *
         * @param prize 选中的奖品。可能为空。视为失败
         */
        void onStop(PrizeBean prize);
    }


}
