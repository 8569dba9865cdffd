/*
 * Builds the top row of slot views from the top-bar data held in UserSession, and rebuilds it when
 * the view attaches to a window and whenever an UpdateTopDataEvent arrives on the main thread.
 * Entries of type simpleTitle are dropped, the rest are sorted by left offset and turned into
 * views by DynamicSlotViewFactory. Each view gets a sequential id, chained left/right focus, and
 * its own width, height and left margin. Focus changes scale the view and go to an optional
 * SlotFocusListener. Clicks are reported, then offered in turn to SlotClickHandler, the slot view
 * itself and DefaultActionHandler.
 */
package com.lordara.video.search.business.main.top;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.dlayout.DynamicSlotViewFactory;
import com.lordara.video.search.dlayout.PlaceholderGlideLoader;
import com.lordara.video.search.dlayout.SlotClickHandler;
import com.lordara.video.search.dlayout.slotview.CheckUpdateSlotView;
import com.lordara.video.search.data.TopResp;
import com.lordara.video.search.data.event.UpdateTopDataEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.dynamiclayout.action.ActionHandler;
import com.zalnotix.ui.dynamiclayout.action.DefaultActionHandler;
import com.zalnotix.ui.dynamiclayout.bean.SlotBean;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.component.SlotType;
import com.zalnotix.ui.dynamiclayout.converter.DefaultSlotConverter;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.report.Reporter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.IImageSlotView;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TopBar extends TvFrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "TopBar";
    /**
     * Read once when the class loads; it gates only the debug logging of click routing in onClick.
     */
    private static final boolean logEnabled = Log.isLoggable("Action", Log.VERBOSE);
    private DefaultSlotConverter slotConverter;
    private Reporter reporter;
    private SlotClickHandler actionInterceptor;
    private Activity activity;
    private ActionHandler actionHandler;
    private SlotFocusListener callback;
    private ImageLoader imageLoader;
    private DynamicSlotViewFactory slotViewFactory;

    public TopBar(Context context) {
        super(context);
        initView();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setCallback(SlotFocusListener callback) {
        this.callback = callback;
    }

    /**
     * Both constructors call this, and getContext() is cast to Activity, so a TopBar created with
     * a non-Activity context throws ClassCastException at construction.
     */
    private void initView() {
        activity = (Activity) getContext();
        setClipChildren(false);
        setClipToPadding(false);
        slotViewFactory = new DynamicSlotViewFactory();
        slotConverter = new DefaultSlotConverter();
        actionInterceptor = new SlotClickHandler(activity);
        actionHandler = new DefaultActionHandler();
        imageLoader = new PlaceholderGlideLoader();
        // The reporter fills default keys for each event, using a fixed label as the title for
        // CheckUpdateSlotView. The slot's own report data is merged last with putAll, so any key
        // it shares with the defaults replaces the default value.
        reporter = new Reporter() {
            @Override
            public void reportSlotClicked(View view, VSlot slot) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("channel", AppUtils.getChannel(getContext()));
                if (view instanceof CheckUpdateSlotView) {
                    data.put("坑位标题", "不支持的坑位");
                } else {
                    data.put("坑位标题", slot.getName());
                }
                data.put("导航标签", "顶部栏");
                data.put("头部内容id", -1);
                if (slot.getReportData() != null) {
                    data.putAll(slot.getReportData());
                }
                DplusEvents.reportHomeSlotClickExtra(data);
            }

            @Override
            public void reportSlotsShown(List<ISlotView> slotViews) {
                for (ISlotView slotView : slotViews) {
                    VSlot slot = (VSlot) slotView.getSlot();
                    if (slot != null) {
                        HashMap<String, Object> data = new HashMap<>();
                        if (slotView instanceof CheckUpdateSlotView) {
                            data.put("坑位标题", "不支持的坑位");
                        } else {
                            data.put("坑位标题", slot.getName());
                        }
                        data.put("导航标签", "顶部栏");
                        data.put("头部内容id", -1);
                        data.put("来源", "首页");
                        if (slot.getReportData() != null) {
                            data.putAll(slot.getReportData());
                        }
                        StatsReporter.reportSlotMap(data);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onAttachedToWindow can run again after a detach, and EventBus.register throws if the
        // subscriber is already registered, so the check guards re-registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        refreshSlots();
    }

    /**
     * MAIN delivery matters because refreshSlots removes and adds child views, which must happen
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateTopDataEvent event) {
        refreshSlots();
    }

    @SuppressLint("ResourceType")
    private void refreshSlots() {
        // Returning early on missing or empty data leaves the views already built untouched,
        // because removeAllViews only runs after this check.
        TopResp bean = UserSession.getTopBarInfo();
        if (bean == null || bean.cluster == null
                || bean.cluster.getSlots() == null
                || bean.cluster.getSlots().isEmpty()) {
            AppLog.debug(TAG, "no data");
            return;
        }
        ArrayList<SlotBean> slotBeans = new ArrayList<>();
        for (SlotBean entry : bean.cluster.getSlots()) {
            if (!"simpleTitle".equals(entry.getType())) {
                slotBeans.add(entry);
            }
        }
        // Clears the previous build so repeated refreshes replace the row instead of stacking
        // views.
        removeAllViews();
        // size counts only the entries that get a view, since simpleTitle entries are left out above.
        final int size = slotBeans.size();
        // Ascending left offset makes list order match on-screen left-to-right order, which the
        // sequential ids and focus chain below depend on.
        Collections.sort(slotBeans, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLeft((SlotBean) lhs,
                        (SlotBean) rhs);
            }

            public int compareByLeft(SlotBean lhs,
                                     SlotBean rhs) {
                return lhs.getLeft() - rhs.getLeft();
            }
        });
        for (int i = 0; i < size; i++) {
            SlotBean slot = slotBeans.get(i);
            AppLog.debug(TAG, slot.getType() + ": " + slot.getName());
            if ("simpleTitle".equals(slot.getType())) {
                continue;
            }
            // The slot's type string picks the view class through SlotType.viewTypeOf; image slots
            // then get the placeholder Glide loader, and slot views are bound immediately.
            View child = slotViewFactory.createSlotView(getContext(), SlotType.viewTypeOf(slot.getType()));
            AppLog.info(TAG,"toptype" +slot.getType());
            if (child instanceof IImageSlotView) {
                ((IImageSlotView) child).setImageLoader(imageLoader);
            }
            if (child instanceof ISlotView) {
                ((ISlotView) child).onBindSlot(activity, slotConverter.convert(slot), Priority.IMMEDIATE);
            }
            AppLog.debug(TAG, child + "");
            // Ids are a base plus the index, so neighbours are exactly id-1 and id+1. With three
            // slots the ids are 45678912, 45678913 and 45678914: the first points left to itself
            // and right to 45678913, the middle points to 45678912 and 45678914, and the last
            // points left to 45678913 and right to itself.
            child.setId(45678912 + i);
            if (i == 0) {
                child.setNextFocusLeftId(child.getId());
            }else if (i == size -1) {
                child.setNextFocusRightId(child.getId());
            }
            if ((i + 1) < size) {
                child.setNextFocusRightId(child.getId() + 1);
            }
            if (i > 0) {
                child.setNextFocusLeftId(child.getId() - 1);
            }
            child.setOnFocusChangeListener(this);
            child.setOnClickListener(this);
            // The FrameLayout places each child only by its left margin, so width, height and
            // horizontal position all come straight from the slot data.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(slot.getWidth(), slot.getHeight());
            params.leftMargin = slot.getLeft();
            addView(child, params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration in onAttachedToWindow so a detached bar stops receiving update
        // events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus decides the direction of the bounce, with 1.1 as the scale factor.
        ViewAnimUtils.animateScaleBounce(v, hasFocus, 1.1f);
        if (callback != null) {
            callback.onSlotFocusChange(v, hasFocus);
        }
    }

    /**
     * Only VSlot clicks are reported, and reporting happens before interception, so such clicks
     * are counted even when a later step stops them. SlotClickHandler goes first; returning true
     * ends handling. The view's own consumption comes second, and DefaultActionHandler is reached
     * only for a VSlot that neither stopped.
     */
    @Override
    public void onClick(View v) {
        ISlotView slotView;
        if (v instanceof ISlotView) {
            slotView = (ISlotView) v;
        } else {
            Log.w(TAG, "Click a view which is not a ISlotView. View: " + v);
            return;
        }
        Slot slot = slotView.getSlot();
        if (slot == null) {
            Log.w(TAG, "Click a view which has no slot. View: " + v);
            return;
        }
        boolean isVSlot = slot instanceof VSlot;
        if (isVSlot) {
            reporter.reportSlotClicked(v, (VSlot) slot);
        }
        if (actionInterceptor.onSlotClicked(v, slot)) {
            if (logEnabled) {
                Log.d(TAG, slot + "'s click event was intercepted by listener!");
            }
            return;
        }
        if (slotView.isClickConsumedInternally()) {
            // Consume the click event internally
            if (logEnabled) {
                Log.d(TAG, slot + "'s click event was consumed by itself!");
            }
            return;
        }
        if (isVSlot) {
            boolean consumed = actionHandler.onSlotClicked(activity, v, (VSlot) slot);
            if (logEnabled) {
                if (consumed) {
                    Log.d(TAG, slot + "'s click event was consumed by action handler, " + actionHandler);
                } else {
                    Log.w(TAG, slot + "'s click event was ignored, nothing happen!");
                }
            }
        }
    }

    /**
     * Lets the owner react when focus moves between slots, since onFocusChange forwards each
     * change here after the scale animation starts.
     */
    public interface SlotFocusListener {
        void onSlotFocusChange(View view, boolean focus);
    }
}
