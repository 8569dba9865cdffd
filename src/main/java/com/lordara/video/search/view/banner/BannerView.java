/*
 * A ViewPager for banners that slows its page animation, filters repeated left and right D-pad
 * presses, and can advance pages on a timer. startLooper() registers a timer with TimerManager
 * under a key belonging to this view. Each tick calls scrollToNext(), which skips while the pager
 * has focus and otherwise posts a move to the next item. When autoScroll is set, window visibility
 * starts and stops that timer.
 */
package com.lordara.video.search.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.DecelerateInterpolator;

import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.TimerManager;

import java.lang.reflect.Field;

public class BannerView extends ViewPager
{


    public BannerView(Context context)
    {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }

    // Replaces the pager's internal scroller to slow down page changes.
    private void initScroller()
    {
        try
        {
            // Reads the pager's private mScroller by reflection and installs a FixedSpeedScroller2
            // with a decelerating curve; if that fails, the error is logged and the default
            // scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller2 scroller = new FixedSpeedScroller2(getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
            scroller.setDuration(600);
        }
        catch (Exception e)
        {
            Log.d("BannerView", "initViewPagerScroll", e);
        }
    }

    private long lastKeyTime = 0;

    /**
     * Starts as DPAD_DOWN so the first left or right press is never filtered.
     */
    private int lastKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;

    // Repeated left/right presses within 300 ms are swallowed.
    @Override
    public boolean executeKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    // A swallowed press returns before lastKeyTime and lastKeyCode change, so the
                    // 300 ms counts from the last accepted press: presses at 0, 200 and 350 ms
                    // give accepted, swallowed, accepted.
                    if (lastKeyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            && SystemClock.uptimeMillis() - lastKeyTime < 300)
                    {
                        return true;
                    }
                    lastKeyTime = SystemClock.uptimeMillis();
                    break;

                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                {
                    if (lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                            && SystemClock.uptimeMillis() - lastKeyTime < 300)
                    {
                        return true;
                    }


                    break;
                }

            }

            lastKeyTime = SystemClock.uptimeMillis();
        }
        // Updated for key-up events too, so lastKeyCode holds the code of the latest event that
        // got past the filter.
        lastKeyCode = event.getKeyCode();

        return super.executeKeyEvent(event);
    }


    private int interval;

    private boolean autoScroll;

    private boolean canScroll = false;

    /**
     * Current uptime as text, used as this view's timer key in TimerManager so stopLooper() stops
     * the same timer that startLooper() began.
     */
    private String looperKey = String.valueOf(SystemClock.uptimeMillis());


    public void startLooper()
    {
        canScroll = true;
        TimerManager.getInstance().start(looperKey, interval, new TimerManager.TimerCallback()
        {
            @Override
            public void onTick()
            {
                scrollToNext();
            }

            @Override
            public void onFinish()
            {

            }
        }, false);
    }

    public void stopLooper()
    {
        TimerManager.getInstance().stop(looperKey);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        if (autoScroll)
        {
            if (visibility == VISIBLE)
            {
                startLooper();
            }
            else
            {
                stopLooper();
            }
        }
    }

    private void scrollToNext()
    {
        // No automatic move while the user is on the banner or before startLooper() has run.
        if (hasFocus() || !canScroll)
        {
            return;
        }
        AppLog.debug("BannerView", "looper: " + looperKey);
        // The page change is posted to the view's handler; when the view is not attached the
        // handler is null and the tick is dropped.
        Handler handler = getHandler();
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setCurrentItem(getCurrentItem() + 1);
                }
            });
        }
    }

}
