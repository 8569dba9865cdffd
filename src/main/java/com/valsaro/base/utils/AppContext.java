/*
 * Process-wide singleton that init(context) creates once and fills with the context. It works out
 * whether the app is in the foreground by counting foreground notifications from activities. For
 * each change it posts an InnerRunnable to a Handler, which calls updateAppState to compare the
 * top task's package and the screen-lock flag. Transitions are logged through Logger as action
 * 1002 (start), 2001 (background) and 2002 or 2003 (back to foreground), and a shared timer
 * measures run time. A screen broadcast receiver feeds lock state into the same path. The static
 * accessors dereference _instance, so init must run first.
 */
package com.valsaro.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.valsaro.base.api.SohuPlayerClient;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.config.PlayerNetwork;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.UserActionLogItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppContext implements Observer {

	public static final String SOHU_VIDEO_PLAYER_PACKAGE_NAME = "com.valsaro.player";

	public static final String APPKEY_FOR_MUT_VIDEO = "YOUR_APP_KEY";

	/**通知栏进入*/
	public static final int APP_ENTRANCE_PUSH=1;
	
	/** eventPrimaryKey key */
	public static final String EVENT_PRIMARY_KEY = "eventPrimaryKey";
	/** runningInForegroundEventId key */
	public static final String RUNNING_IN_FOREGROUND_EVENT_ID = "runningInForegroundEventId";

    /**
     * Null until the first init call; getContext, getSystemService and startService throw
     * NullPointerException before that.
     */
    private static AppContext _instance = null;

    private Context _context = null;

    private boolean isRunningForeground = false;

    private boolean isAppNormalStart = false;
    /** 打开的activity的数量 */
    private int mForegroundActivityCount = 0;

    /** 用户来搜狐视频的周期， 周期为启动为准，第一次启动是1， 第二次进入后台后再启动是2，依次累加 */
    private int mActiveTime = 0;
    /** 是否是用户的第一次的启动 */
    private boolean mIsNewUser = false;

    /** 给出任务级别的 唯一标识 */
    private String mStartId = "";
    /** 给出进入的特殊标识 */
    private String mEnterId = "0";

    /**
     * Makes resetParamsWhenAppStart set the new-user flag and start id only once, until
     * resetForegroundActivityCountWhenNeed clears it.
     */
    private boolean hasSetAppStartParams = false;

    /** 定时器 的时间间隔为 1000毫秒 */
    public static final int GLOBLE_TIMER_INTEVAL = 1000;
    
    /** 开启APP LOG 内容,用于 打开 APP发送到日志平台 */
    private UserActionLogItem mAppStartLogItem = null;
    
    private PlayerNetwork.NetworkObserver mNetworkObserver; 
    
    private Object mLock = new Object();

    private boolean hasInited = false;
    
    private  SohuPlayerClient playerClient;

    private AppContext() {
    }
    
    /**
     * Start item with action 1002 and extra info "0", stamped with the current millis.
     * sendAppStartLog uses it, while checkToSendAppStartLog logs its own 1002 item with "1".
     */
    private void buildAppStartLogItem() {
            this.mAppStartLogItem = new UserActionLogItem();
            this.mAppStartLogItem.setActionId(1002);
            this.mAppStartLogItem.setStartTime(StringUtil
                            .toString(System.currentTimeMillis()));
            this.mAppStartLogItem.setExtraInfo("0");
    }
    
    // **********************************
    //
    // singleton
    //
    // **********************************
    
    public synchronized static void init(Context context) {
        // Only the first call has any effect; later contexts are ignored. The new AppContext also
        // creates mHandler, so this thread needs a Looper.
        if (_instance == null) {
            _instance = new AppContext();
            _instance._context = context;
            // This tag string must match the one used in enterBackground, enterForeground and
            // getAppRunTime, since they all drive the same timer.
            TimerUtil.getTimerByTag("com.sohu.app.tag.app_runtime").start();
            _instance._init();

        }
    }
    
	public void release() {
	}
	
    private void _init() {
		// DeviceConstants is set up first because initBDStat and later start-log code read
		// DeviceConstants.getInstance().
		DeviceConstants.initInstance(_context);
        initBDStat();
        initScreenState();
        registerScreenStateReceiver();
	}
    
    private void initScreenState() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Seeds the screen flag at startup; ScreenStateReceiver updates it afterwards.
        mIsScreenOn = powerManager.isScreenOn();
    }

	public static AppContext getInstance() {
		return _instance;
	}

	public static Context getContext() {
		return _instance._context;
	}

	public String getDataDir() {
		return _context.getApplicationInfo().dataDir;
	}

	public void setNewUser(boolean isNewUser) {
		this.mIsNewUser = isNewUser;
	}

	public boolean isNewUser() {
		return mIsNewUser;
	}

	public void setEnterId(String enterId) {
		this.mEnterId = enterId;
	}

	public String getEnterId() {
		return mEnterId;
	}

	public void setStartId(String startId) {
		this.mStartId = startId;
	}

	public String getStartId() {
		return this.mStartId;
	}
	
	/**
	 * Checks only the single most recent task. The result is true just when its top activity
	 * belongs to this package and the screen is not locked; an empty list gives false.
	 */
	private boolean isTopActivity() {
		ActivityManager am = (ActivityManager)(_context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		
		if (list.size() > 0) {
			SdkLogger.d("topActivity:" + list.get(0).topActivity);
			String topTaskPackageName = list.get(0).topActivity.getPackageName();
			if (!_context.getPackageName().equals(topTaskPackageName)) {
				return false;
			} else {
				return !isScreenLocked();
			}
		}
		return false;
	}

	/**
	 * 根据是否有cativity进行来判断 进入或退出程序、 在多个activity切换的过程要算为未退出程序。
     * 注意：退出时多个activity都会调用onResume的，只能通过mForegroundActivityCount计数
	 */
    private synchronized void updateAppState(Activity activity, boolean foreground) {
        // Background is entered only when currently foreground, not on top, and the event is not a
        // foreground one. Foreground is entered only when currently background and the event is
        // foreground. Example: a foreground event while already foreground changes nothing.
        boolean isTop = isTopActivity();
        SdkLogger.d("updateAppState, isTop:" + isTop + ", foreground:"
                + foreground + (activity == null ? "" : activity.getClass().getName()));
        if (isRunningForeground && !isTop && !foreground) {
            enterBackground();
        } else if (!isRunningForeground && foreground) {
            enterForeground(activity);

        }
    }

    private void enterBackground() {
        isRunningForeground = false;
        // Pausing the run-time timer here, and restarting it in enterForeground, is what keeps
        // background time out of getAppRunTime.
        TimerUtil.getTimerByTag("com.sohu.app.tag.app_runtime").pause();
        UserActionLogItem logItem = new UserActionLogItem();
        logItem.setActionId(2001);
        Logger.log(logItem);
        SdkLogger.d("enterBackground, actionid:" + logItem.getActionId());
        // Clears the enter id so a later push entry can set it again through updateEnterIdIfNeed.
        resetEnterIdWhenEnterBackgroud();
        SdkLogger.d("duration:"+TimerUtil.getTimerByTag("com.sohu.app.tag.app_runtime").getDuration());
    }

    private void enterForeground(Activity activity) {
        SdkLogger.d("enterForeground");
        isRunningForeground = true;
        TimerUtil.getTimerByTag("com.sohu.app.tag.app_runtime").restart();
        // Counts foreground entries: the first becomes 1, and each return from background adds
        // one.
        mActiveTime++;
        if (mActiveTime == 1 && activity != null) {
            SdkLogger.d("activity:" + activity.getClass().getName());
        }
        // A count of exactly 1 is the case where checkToSendAppStartLog already logged the 1002
        // start item, so no second item is sent.
        if (mForegroundActivityCount != 1) { // 如果是开启log另行处理，无需再发送。
            // 无条件发送activity状态的变化日志。
            UserActionLogItem logItem = new UserActionLogItem();
            // 如果视频暂停没有重置，则返回2003，视频播放，没有上报数据。如果在日志队列并发送失败，则会产生日志丢失。
            if (VideoPlayFlow.getInstance().checkIfPausedAndReset()) {
                VideoPlayFlow.getInstance().logBreakOff();
                logItem.setActionId(2003);
            } else {
                logItem.setActionId(2002);
            }
            Logger.log(logItem);

            SdkLogger.d("enterForeground, actionid:" + logItem.getActionId());
        }
    }

	public static Object getSystemService(String name) {
		return _instance._context.getSystemService(name);
	}

	public static void startService(Intent service) {
		_instance._context.startService(service);
	}

    /**
     * Its no-arg constructor binds to the Looper of the thread that constructs AppContext, which
     * is where InnerRunnable and updateAppState run.
     */
    private static class InnerHandler extends Handler {
        
    }
    
    /**
     * Weak references keep a pending runnable from holding the activity or AppContext. If AppContext,
     * or an activity that was passed, is gone when run, nothing is updated.
     */
    private static class InnerRunnable implements Runnable {
        private WeakReference<AppContext> mWrapper;
        private WeakReference<Activity> mActivityWrapper;
        boolean mForeground;
        /**
         * Stored but not read by run(); the 500 ms delay for destroy is chosen in
         * onActivityStateChanged.
         */
        boolean mOnDestroy;
        /** run() 方法要处理与UI层相关的操作，调整到了主线程上来。 */
        InnerRunnable(AppContext appContext, Activity activity, boolean foreground, boolean onDestroy) {
            mWrapper = new WeakReference<AppContext>(appContext);
            mActivityWrapper = activity == null ? null : new WeakReference<Activity>(activity);
            mForeground = foreground;
            mOnDestroy = onDestroy;
        }

        @Override
        public void run() {
            AppContext ctx = mWrapper.get();
            Activity activity = mActivityWrapper == null ? null : mActivityWrapper.get();
            if (ctx == null || (mActivityWrapper != null && null == activity)) {
                return;
            }
            // updateAppState is synchronized, so runnables posted from several callbacks change
            // the foreground flag one at a time.
            ctx.updateAppState(activity, mForeground);
            SdkLogger.i("App is running foreground?" + ctx.isRunningForeground);
            if (!ctx.isRunningForeground) {
                // getAppRunTime is divided by 1000 for whole seconds, so 65432 gives 65.
                SdkLogger.i("App has run " + (ctx.getAppRunTime() / 1000) + " second(s)");
            }
        }
    }

    Handler mHandler = new InnerHandler();
    
	/**
	 * Entry point for activity lifecycle callbacks: foreground true on show, false on hide.
	 */
	public void onActivityStateChanged(Activity activity, boolean foreground) {
	    onActivityStateChanged(activity, foreground, false);

	}

    private void onActivityStateChanged(Activity activity, boolean foreground,
            boolean onDestroy) {
        // 发送开启App的日志数据。单独处理。
        checkToSendAppStartLog(foreground, activity);
        Runnable r = new InnerRunnable(this, activity, foreground, onDestroy);
        // activity destroy时，延时500ms；onDestroy时可以不要判断。
        mHandler.postDelayed(r, onDestroy ? 500 : 0);
    }

    /**
     * Only foreground events count. The count is never decremented here, and screen events with a
     * true state also add to it. Only resetForegroundActivityCountWhenNeed sets it back to 0.
     */
    private void checkToSendAppStartLog(boolean foreground, Activity activity) {
        if (foreground == false) {
            return;
        }
        // 多activity在切换的过程中，也算在程序未在后台运行中。 按照activity打开的数量累加。
        mForegroundActivityCount += 1;
        SdkLogger.d("mForegroundActivityCount:" + mForegroundActivityCount);
        // 只有第一次打开 自己的程序界面 才算 。 这里是根据 activity打开的数量，判断 是否第一次打开 程序的界面。
        if (mForegroundActivityCount == 1) {
            resetParamsWhenAppStart(activity);
            UserActionLogItem logItem = new UserActionLogItem();
            logItem.setActionId(1002);
            logItem.setExtraInfo("1");
            String begin = "App start log, url = ";
            String end = ", memo = 1"; 
            SdkLogger.d(begin + logItem.getActionId() + end);
            Logger.log(logItem);
        }
    }

	private void resetParamsWhenAppStart(Activity activity) {
	    if (hasSetAppStartParams) {
	            return;
	        }
	        // The user counts as new whenever the DeviceConstants gen type is anything other than
	        // 2.
	        setNewUser(DeviceConstants.getInstance().getGenType() != 2);
	        // The start id is the current time in millis as a string, fixed until the guard is
	        // cleared.
	        setStartId(StringUtil.toString(System.currentTimeMillis()));
	        hasSetAppStartParams = true;
	}
	
    public void sendAppStartLog(Activity activity) {
        resetParamsWhenAppStart(activity);
        buildAppStartLogItem();
        // buildAppStartLogItem has just set the item, so this branch always runs. Clearing the
        // item afterwards means each call logs exactly one start item.
        if (mAppStartLogItem != null) {
            String begin = "App start log, url = ";
            String end = ", memo = 0";
            SdkLogger.d(begin + mAppStartLogItem.getActionId() + end);
            Logger.log(mAppStartLogItem);
            mAppStartLogItem = null;
            this.isAppNormalStart = true;
        }
    }

    public long getAppRunTime() {
        // Timer duration, which init starts, enterBackground pauses and enterForeground restarts.
        return TimerUtil.getTimerByTag("com.sohu.app.tag.app_runtime").getDuration();
    }
    
    private void registerScreenStateReceiver() {
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered on the stored context; release() does not unregister it.
        _context.registerReceiver(new ScreenStateReceiver(), screenStateFilter);
    }
    
    /**
     * Set on SCREEN_OFF and cleared on SCREEN_ON and USER_PRESENT. isTopActivity reads it, so a
     * locked screen counts as not on top.
     */
    private boolean isScreenLocked = false;
    public static final int SCREEN_STATE_IDLE = -1;
    public static final int SCREEN_STATE_OFF = 0;
    public static final int SCREEN_STATE_ON = 1;
    public static final int SCREEN_STATE_USER_PRESENT = 2;

    /**
     * Starts as USER_PRESENT, so isUserPresent() is true before any broadcast arrives.
     */
    private int mScreenState = SCREEN_STATE_USER_PRESENT;
    
    private boolean mIsScreenOn = false;
    private boolean mIsUserPresent = true;
    
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These defaults mean an unmatched action is recorded as screen off with no user
            // present.
            int screenState = SCREEN_STATE_OFF;
            boolean isUserPresent = false;
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isScreenLocked = true;
                mIsScreenOn = false;
                mIsUserPresent = false;
                screenState = SCREEN_STATE_OFF;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // 这里没有 过滤掉 亮屏时候有密码的情况，因此可能接下来会收到第三个结果。
                isScreenLocked = false;
                mIsScreenOn = true;
                screenState = SCREEN_STATE_ON;
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // 屏幕已经点亮，用户要做操作
                isScreenLocked = false;
                screenState = SCREEN_STATE_USER_PRESENT;
                isUserPresent = true;
                mIsUserPresent = true;
            }
            mScreenState = screenState;
            // Screen events are ignored until at least one foreground activity has been counted.
            if (mForegroundActivityCount <= 0) {
                return;
            }
            // Acts only in the process named after the package. A null process name also returns
            // here.
            if (!SOHU_VIDEO_PLAYER_PACKAGE_NAME.equals(getCurProcessName(context))) {
                return;
            }
            // 加上标志，防止发生状态变化时由于处理时序问题发生应用上报状态确闪动。
            boolean presentState = isScreenLocked ? false : (isUserPresent ? true : false);  ;
            // With a null activity, InnerRunnable skips its activity check and runs whenever
            // AppContext is still reachable.
            onActivityStateChanged(null, presentState);
            if (mOnScreenStateNotifyListener != null) {
                mOnScreenStateNotifyListener.onScreenStateNotify(screenState);
            }
        }
    }
    
    public boolean isScreenLocked() {
        return isScreenLocked;
    }
    
    public static interface OnScreenStateNotifyListener {
        public void onScreenStateNotify(int state);
    }
    
    private OnScreenStateNotifyListener mOnScreenStateNotifyListener;
    public void setOnScreenStateChangedListener(OnScreenStateNotifyListener listener) {
        mOnScreenStateNotifyListener = listener;
    }
    
    
    public boolean isUserPresent() {
        // Reads the last broadcast state, while isScreenEnable reads the two separate flags.
        return mScreenState == SCREEN_STATE_USER_PRESENT;
    }

    /* 亮屏并且有可用的锁屏了 */
    public boolean isScreenEnable() {
        // After SCREEN_OFF then SCREEN_ON without USER_PRESENT, this stays false because
        // mIsUserPresent was cleared on screen off.
        return this.mIsScreenOn && this.mIsUserPresent;
    }

    public void updateEnterIdIfNeed(int eventId) {
        // The enter id changes only while backgrounded, so a push event in the foreground leaves
        // it alone.
        if (isRunningForeground) {
            return;
        }
        switch (eventId) {
            case APP_ENTRANCE_PUSH:
                setEnterId("1");
                break;
            default:
                break;
        }
    }

    private void resetEnterIdWhenEnterBackgroud() {
        setEnterId("");
    }
    
    public void resetForegroundActivityCountWhenNeed() {
        // Clearing these lets the next foreground event log a fresh 1002 item and set the start
        // params again.
        mForegroundActivityCount = 0;
        hasSetAppStartParams = false;
        isAppNormalStart = false;
    }

    public void onActivityDestory(Activity activity, boolean foreground) {
        // The foreground argument is ignored: a destroy is always reported as not foreground, with
        // the 500 ms delay.
        onActivityStateChanged(activity, false, true);
        
    }
    
    public boolean isAppNormalStart() {
        return isAppNormalStart;
    }

    @Override
    public void update(Observable observable, Object data) {
        
    }

	private synchronized void initPlayerClient() {
		if (null == playerClient) {
			// Built from the app and system versions in DeviceConstants, so init must have run.
			playerClient = new SohuPlayerClient(DeviceConstants.getInstance().mAppVersion, DeviceConstants.getInstance().mSystemVersion);
		}

	}
	
	public SohuPlayerClient getPlayerClient() {
		// This first unsynchronized check skips locking once the client exists; initPlayerClient
		// checks again under the lock so only one client is built.
		if (null == playerClient) {
			 initPlayerClient();
		}
		return playerClient;
	}
	
	public void cancelTask(AsyncTask<?, ?, ?> task) {
        // Null and finished tasks are left alone; cancel(true) may interrupt a running task.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
	   
    private void initBDStat() {
        SdkLogger.d("initBDStat");
        DeviceConstants.getInstance().getmUID();
        String genType = "" + DeviceConstants.getInstance().getGenType();

		NetworkUtil.checkNetState(_context);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		String networkName = null;
		if (cm != null) {
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (null != ni) {
				String extraInfo = ni.getExtraInfo();
				if (!TextUtils.isEmpty(extraInfo)) {
					networkName = extraInfo.toLowerCase();
				}
			}
		}

        if (!TextUtils.isEmpty(DeviceConstants.getInstance().mPID)) {
			String cardNum = DeviceConstants.getInstance().mPID;
		}
		String pcv =  DeviceConstants.getInstance().mDeviceName;
		if (!TextUtils.isEmpty(pcv)) {
			pcv = pcv.replaceAll(" ", "");
		}
        String screenParam = DeviceConstants.getInstance().mScreenWidth + "*"
                + DeviceConstants.getInstance().mScreenHeight;
		String hasSim = DeviceConstants.getInstance().mHasSim;
	}

    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running processes and returns that entry's name,
        // or null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
