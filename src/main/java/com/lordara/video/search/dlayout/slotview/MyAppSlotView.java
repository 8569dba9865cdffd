/*
 * Shows a horizontal row of up to six launchable, non-system apps, followed by an app-manager
 * entry, and opens an app when its item is clicked. refreshAppList rebuilds the whole row once the
 * slot is bound, on every attach and on each black/white list update. Install and remove events
 * instead patch the shown list in place through updateAppData, insertApp and removeApp. Every app
 * entry comes from getInstalledApps, which filters, sorts by name and caps the list at six. The
 * reportData map, filled in onBindSlot, is sent with every exposure, click and open report.
 */
package com.lordara.video.search.dlayout.slotview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.business.main.BlackWhiteManager;
import com.lordara.video.search.data.event.BlackWhiteUpdateEvent;
import com.lordara.video.search.data.event.PackageInstalledEvent;
import com.lordara.video.search.data.event.PackageRemovedEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.layout.AbsoluteLayoutHelper;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAppSlotView extends SlotConstraintLayout {
    @BindView(R.id.my_app_recycler_view)
    FocusAtFrontRecyclerView mRecyclerView;
    /**
     * After every refresh its data ends with the app-manager entry. The minus-one and index
     * arithmetic in updateAppData, insertApp and removeApp depends on that trailing entry.
     */
    private AppAdapter adapter;
    /**
     * Set only by onBindSlot. Until then refreshAppList returns at once, so an attach or list
     * update that comes before the first bind leaves the row empty.
     */
    private boolean bound = false;
    private SlotReporter slotReporter;
    /**
     * Extra fields passed to every exposure, click and open report. onBindSlot copies the slot's
     * navigation value into it.
     */
    private HashMap<String, Object> reportData = new HashMap<>();

    public MyAppSlotView(Context context) {
        super(context);
        setId(View.generateViewId());

        // Asks for the white and black lists that getInstalledApps reads when it filters packages.
        BlackWhiteManager.getInstance().requestBlackWhite();

        LayoutInflater.from(context).inflate(R.layout.slot_view_my_app, this);
        // Must come after inflation, because it looks up the recycler view inside the inflated
        // layout. Must come before setupViews, which uses that view.
        ButterKnife.bind(this);
        setClipChildren(false);
        // The apps take focus, not the row (a clickable layout is focusable from Android 8 on).
        setFocusable(false);
        setupViews();

    }

    private void setupViews() {
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.limitFocusSearchInterval(150);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a right gap of 18 scaled units after every item, the last one included.
                outRect.set(0, 0, LayoutRadio.rWidthOf(18), 0);
            }
        });
        adapter = new AppAdapter();
        mRecyclerView.setAdapter(adapter);

        // Reports one exposure for each visible index, in order. It stops at the first index
        // outside the adapter's current range, so an index left from a longer list ends the loop
        // instead of reading past the data. The manager entry is reported like any app.
        slotReporter = new SlotReporter(mRecyclerView) {
            @Override
            public void onSlotsReported(List<Integer> visibleIndices) {
                for (Integer index : visibleIndices) {
                    if (index >= 0 && index < adapter.getItemCount()) {
                        AppInfo2 ai = (AppInfo2) adapter.getItem(index);
                        DplusEvents.reportAppExposure(ai.getAppName(), ai.getPackageName(),
                                true, false, ai.getVersionCode(), false, reportData);
                    } else {
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);
        if (slot instanceof VSlot) {
            // If the slot carries no report data, the navigation value stored by an earlier bind
            // stays in reportData.
            HashMap<String, Object> doReportData = ((VSlot) slot).getReportData();
            if (doReportData != null) {
                Object bar = doReportData.get("导航标签");
                this.reportData.put("所在导航", bar);
            }
        }
        // Set before the refresh, because refreshAppList returns early while this flag is false.
        bound = true;
        refreshAppList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same object registers twice, and a view can be attached again
        // after a detach, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Events are not delivered while the view is detached, so this full rebuild picks up
        // installs or removals that happened in between.
        refreshAppList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 黑白名单更新
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackWhiteUpdateEvent(BlackWhiteUpdateEvent event) {
        // A changed white or black list can change any entry, so the row is rebuilt rather than
        // patched.
        refreshAppList();
    }

    /**
     * 安装事件
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPackageInstallEvent(PackageInstalledEvent event) {
        // POSTING runs this on whatever thread posted the event. updateAppData decides whether the
        // install changes the row at all.
        updateAppData(true, event.mPackageName);
    }

    /**
     * 卸载事件
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPackageRemovedEvent(PackageRemovedEvent event) {
        String packageName = event.packageName;
        // Only a package that is currently shown triggers an update. Removing an app that sorted
        // past the sixth place leaves the row as it is.
        List<AppInfo2> data = adapter.getData();
        for (AppInfo2 info : data) {
            if (packageName.equals(info.getPackageName())) {
                updateAppData(false, packageName);
                // Stops right away, because updateAppData may change the very list this loop
                // walks.
                break;
            }
        }
    }

    private void refreshAppList() {
        if (!bound) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // getInstalledApps excludes "com.lordara.apps" through isSettingsApp, so the manager
        // appears only as the entry built here.
        List<AppInfo2> dataList = getInstalledApps(activity);
        AppInfo2 info2 = new AppInfo2();
        info2.setAppName("应用管理");
        info2.setIcon(ContextCompat.getDrawable(activity, R.drawable.icon_app_manager));
        // Uses the first of the two manager packages that is installed. If neither is installed,
        // the entry still points at "com.lordara.apps".
        if (PackageUtils.isPackageInstalled(getContext(), "com.zalnotix.mos.apps")) {
            info2.setVersionCode(PackageUtils.getVersionCode(activity, "com.zalnotix.mos.apps"));
            info2.setPackageName("com.zalnotix.mos.apps");
        } else {
            info2.setVersionCode(PackageUtils.getVersionCode(activity, "com.lordara.apps"));
            info2.setPackageName("com.lordara.apps");
        }
        dataList.add(info2);
        adapter.set(dataList);

        // Schedules an exposure check for the rebuilt row without clearing, since clearOnCheck is
        // false.
        exposeItem("initAppData", false);
    }

    private void updateAppData(boolean isInsert, String packageName) {
        AppLog.info("#MyAppSlotView", getId() + "\nupdateAppData  isInstall:" + isInsert + "\tpackageName:" + packageName);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<AppInfo2> installedApps = getInstalledApps(activity);
        List<AppInfo2> shownApps = adapter.getData();

        // Skips the update only when the fresh list is non-empty, every fresh entry is already
        // shown and the counts match. Entries match on name, package and version. Example: shown
        // [A,B,Mgr] and fresh [A,B] give sizeSame true, so nothing changes.
        boolean haveSize = installedApps.size() != 0;
        boolean containsAll = shownApps.containsAll(installedApps);
        // Subtracts one for the manager entry at the end of shownApps.
        boolean sizeSame = (shownApps.size() - 1) == installedApps.size();
        AppLog.debug("#MyAppSlotView", "haveSize:" + haveSize + "\tcontainsAll:" + containsAll + "\tsizeSame:" + sizeSame + "\n" + shownApps + "\n" + installedApps);
        if (!haveSize || !containsAll || !sizeSame) {
            if (isInsert) {
                insertApp(installedApps, shownApps, packageName);
            } else {
                removeApp(installedApps, shownApps, packageName);
            }
        } else {
            AppLog.debug("#MyAppSlotView", "containsAll return");
        }
    }

    /**
     * Places the new package at its sorted position in the fresh list installedApps. It returns
     * if the package is not there, either because it was filtered out or because it sorts past
     * the sixth place.
     */
    private void insertApp(List<AppInfo2> installedApps, List<AppInfo2> shownApps, String packageName) {
        int installedCount = installedApps.size();
        int shownCount = shownApps.size();

        int deIndex; // shownApps 新安装app的索引
        int indexTag = -1;
        // After the break, deIndex equals indexTag, which is the new app's sorted position in the
        // fresh list.
        for (deIndex = 0; deIndex < installedCount; deIndex++) {
            if (packageName.equals(installedApps.get(deIndex).getPackageName())) {
                indexTag = deIndex;
                break;
            }
        }

        if (indexTag == -1) {
            return;
        }

        // The fresh list grew, so the new app is inserted into shownApps at its sorted index.
        if (installedCount > shownCount - 1) {
            // Example: shown [A,C,Mgr] and installing B give fresh [A,B,C] and deIndex 1, so the
            // row becomes [A,B,C,Mgr].
            shownApps.add(deIndex, installedApps.get(deIndex));
            adapter.notifyItemInserted(deIndex);
            for (int i = deIndex; i < shownCount; i++) {
                adapter.notifyItemChanged(i);
            }
        } else if (installedCount == shownCount - 1) {
            for (int j = deIndex; j < installedCount; j++) {
                shownApps.remove(j);
                shownApps.add(j, installedApps.get(j));
                adapter.notifyItemChanged(j);
            }
        }
    }

    private void removeApp(List<AppInfo2> installedApps, List<AppInfo2> shownApps, String packageName) {
        int deIndex; // shownApps 删除app的索引
        int indexTag = -1;
        int shownCount = shownApps.size();
        // Searches the shown list, because the removed package is no longer in the fresh one.
        for (deIndex = 0; deIndex < shownCount; deIndex++) {
            if (packageName.equals(shownApps.get(deIndex).getPackageName())) {
                indexTag = deIndex;
                break;
            }
        }

        if (indexTag == -1) {
            return;
        }

        adapter.remove(deIndex);
        // A fresh list of six after the removal means an app that sorted past the cap now moves
        // up. It goes in at index 5, just before the manager entry. Example: shown
        // [A,B,C,D,E,F,Mgr] with G hidden; removing C leaves [A,B,D,E,F,Mgr], and fresh
        // [A,B,D,E,F,G] supplies G.
        if (installedApps.size() == 6) {
            AppInfo2 ai = installedApps.get(5);
            List<AppInfo2> adapterData = adapter.getData();
            adapterData.add(5, ai);
            adapter.notifyItemInserted(5);
        }
    }


    /**
     * Returns an empty list when the package manager or its package list is null, so callers
     * always get a list.
     */
    private List<AppInfo2> getInstalledApps(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            return new ArrayList<>();
        }

        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if (packages == null) {
            return new ArrayList<>();
        }

        List<String> whiteList = BlackWhiteManager.getInstance().getWhiteList();
        List<String> blackList = BlackWhiteManager.getInstance().getBlackList();

        AppLog.debug("#MyAppSlotView", (whiteList == null ? "whiteList is null" : whiteList.toString()) +
                "\n" + (blackList == null ? "blackList is null" : blackList.toString()));

        List<AppInfo2> appData = new ArrayList<>();
        String packageName = activity.getPackageName();

        AppLog.debug("#MyAppSlotView", "start------:" + this.getId());

        // Collects skipped names only for the debug log below.
        List<String> systemApp = new ArrayList<>(100);
        for (PackageInfo info : packages) {
            if (info == null || info.applicationInfo == null) {
                AppLog.warn("#MyAppSlotView", "info null");
                continue;
            }
            String name = info.applicationInfo.packageName;

            // Skips empty names, this app's own package and system apps.
            if (TextUtils.isEmpty(name) || name.equals(packageName) || PackageUtils.isSystemApplication(activity, name)) {
                systemApp.add(name);
                continue;
            }

            // Skips packages with no launch intent, since onClick could not open them.
            if (pm.getLaunchIntentForPackage(name) == null) {
                AppLog.info("#MyAppSlotView", "intent:\t" + name);
                continue;
            }

            // 过滤设置项、白名单和黑名单
            if (isSettingsApp(name)
                    || (whiteList != null && whiteList.size() > 0 && !whiteList.contains(name))
                    || (blackList != null && blackList.size() > 0 && blackList.contains(name))) {
                AppLog.info("#MyAppSlotView", "黑白名单:\t" + name);
                continue;
            }

            AppLog.info("#MyAppSlotView", "success:\t" + name);
            Drawable icon = PackageUtils.getApplicationIcon(activity, name);
            String appName = PackageUtils.getApplicationName(activity, name);
            int versionCode = PackageUtils.getVersionCode(activity, name);

            AppInfo2 appInfo = new AppInfo2();
            appInfo.setIcon(icon);
            appInfo.setAppName(appName);
            appInfo.setPackageName(name);
            appInfo.setVersionCode(versionCode);
            appData.add(appInfo);
        }

        AppLog.debug("#MyAppSlotView", "system:" + systemApp);
        AppLog.debug("#MyAppSlotView", "end------:" + this.getId());

        // Sorts by app name with a Chinese-locale collator. insertApp relies on this order to find
        // the index where a new app belongs.
        Collections.sort(appData, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareApps(((AppInfo2) o1), ((AppInfo2) o2));
            }

            public int compareApps(AppInfo2 a, AppInfo2 b) {
                return Collator.getInstance(Locale.CHINA).compare(a.getAppName(), b.getAppName());
            }
        });

        int maxSize = 6;
        // subList returns a view backed by the sorted list, so the manager entry that
        // refreshAppList adds afterwards goes into that view.
        if (appData.size() > maxSize) {
            appData = appData.subList(0, maxSize);
        }
        AppLog.info("#MyAppSlotView", "result:" + appData);
        return appData;
    }

    /**
     * 过滤当前机型设置项
     *
     * @param packageName 包名
     * @return true，即当前应用为设置项【过滤】
     */
    public static boolean isSettingsApp(String packageName) {
        // These packages never appear as regular entries, whatever the white and black lists say.
        return "com.lordara.setting.rk3128".equals(packageName)
                || "com.android.settings".equals(packageName)
                || "com.livetv.filemanager".equals(packageName)
                || "com.rk_itvui.settings".equals(packageName)
                || "com.lordara.setting".equals(packageName)
                || "android.settings".equals(packageName)
                || "com.zalnotix.mos2.setting".equals(packageName)
                || "com.lordara.apps".equals(packageName);
    }

    public void exposeItem(final String tag, final boolean clearOnCheck) {
        slotReporter.scheduleCheck(tag, clearOnCheck);
    }


    @Override
    public String getSlotType() {
        return "myApp";
    }

    /**
     * Every bound item uses this adapter as its click and focus listener. The item's tag carries
     * its AppInfo2 for onClick.
     */
    private class AppAdapter extends VSimpleDataAdapter implements View.OnClickListener, View.OnFocusChangeListener {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public TvViewHolder createItemView(ViewGroup parent, int viewType) {
            AbsoluteLayoutHelper.AbsoluteParams layoutParams;

            // Each item gets a fixed 236 by 232 size at the origin of the absolute layout.
            layoutParams = new AbsoluteLayoutHelper.AbsoluteParams(236, 232, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the layout params set on the next line are the ones in
            // effect.
            View itemView = inflater.inflate(R.layout.slot_view_app_local, null);
            itemView.setLayoutParams(layoutParams);
            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AppInfo2 info = ((AppInfo2) getItem(position));
            ImageView iconView = holder.itemView.findViewById(R.id.image);
            TextView nameView = holder.itemView.findViewById(R.id.title_text);
            iconView.setImageDrawable(info.getIcon());
            nameView.setText(info.getAppName());
            holder.itemView.setTag(info);

            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            PackageManager pm = MyAppSlotView.this.getContext().getPackageManager();
            if (pm == null) {
                return;
            }

            AppInfo2 info2 = (AppInfo2) v.getTag();
            Intent intent = pm.getLaunchIntentForPackage(info2.getPackageName());
            // The click is reported before the launch attempt, so it is recorded even when the
            // launch fails.
            DplusEvents.reportAppClick(info2.getAppName(), info2.getPackageName(), true, false, info2.getVersionCode(), true, reportData);

            if (intent != null) {
                // setFlags replaces any flags on the launch intent with CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    Activity activity = MyAppSlotView.this.getActivity();
                    if (activity == null) {
                        // A missing activity is thrown here so that the catch below reports it as
                        // an open failure, the same way as a failed launch.
                        throw new NullPointerException("activity");
                    }
                    activity.startActivity(intent);
                    DplusEvents.reportAppOpenSuccess(info2.getAppName(), info2.getPackageName(), info2.getVersionCode(), reportData);
                } catch (Exception e) {
                    e.printStackTrace();
                    DplusEvents.reportAppOpenFail(info2.getAppName(), info2.getPackageName(), info2.getVersionCode(), e.toString(), reportData);
                }
            } else {
                DplusEvents.reportAppOpenFail(info2.getAppName(), info2.getPackageName(), info2.getVersionCode(), "getLaunchIntentForPackage is nul", reportData);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            TextView textView = v.findViewById(R.id.title_text);
            // Selected and activated both follow focus, so the title's styling can react to focus.
            textView.setSelected(hasFocus);
            textView.setActivated(hasFocus);

            // Scales the item to 1.1 over 100 ms, with a new animator on every focus change.
            ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(v, 1.1F);
            anim.setDuration(100);
            anim.start();
        }
    }


    /**
     * One row entry. Its name, package and version are also what the reports send.
     */
    private class AppInfo2 {
        private Drawable icon;
        private String appName;
        private String packageName;
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        Drawable getIcon() {
            return icon;
        }

        void setIcon(Drawable icon) {
            this.icon = icon;
        }

        String getAppName() {
            return appName;
        }

        void setAppName(String appName) {
            this.appName = appName;
        }

        String getPackageName() {
            return packageName;
        }

        void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Used by containsAll in updateAppData. The icon is ignored, so an app whose version
         * changed counts as a different entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AppInfo2 appInfo = (AppInfo2) o;
            return appName.equals(appInfo.getAppName())
                    && packageName.equals(appInfo.getPackageName())
                    && versionCode == appInfo.getVersionCode();
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal entries hash alike.
            int result = 22;
            result = 31 * result + (appName == null ? 0 : appName.hashCode());
            result = 31 * result + (packageName == null ? 0 : packageName.hashCode());
            result = 31 * result + versionCode;
            return result;
        }

        @Override
        public String toString() {
            // JSON-like text used only in the log lines.
            return "{\"packageName\":\"" + packageName + "\", \"appName\":\"" + appName + "\"" + ", \"version\":\"" + versionCode + "\"}";
        }
    }
}
