/*
 * Shows a horizontal row of app tiles that the user can edit from the remote. onBindSlot parses
 * the slot's JSON into an AppRcmdBean. bindAppRcmd builds the tile list on a background thread,
 * from the recommended apps or from the saved database once the "app_rcmd_edit" flag is set, and
 * showApps posts it to the adapter on the UI thread. The Menu key turns on edit mode, where clicks
 * remove tiles, and Back turns it off. The add tile opens an app picker, and onSelectAppEvent
 * receives the choice over EventBus and stores it.
 */
package com.lordara.video.search.dlayout.slotview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.ThreadUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.data.bean.AppRcmdBean;
import com.lordara.video.search.data.event.SelectAppEvent;
import com.lordara.video.search.database.app.AppDatabase;
import com.lordara.video.search.database.app.AppItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.layout.AbsoluteLayoutHelper;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotConstraintLayout;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The editMode flag, the "app_rcmd_edit" preference and the app database are shared by the bind,
 * remove and add paths, so a change in one path shows up in the others on the next bind.
 */
public class AppRcmdSlotView extends SlotConstraintLayout {
    private AppRcmdAdapter adapter;
    @BindView(R.id.recycler_view)
    FocusAtFrontRecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.tip)
    ImageView mTipView;

    /**
     * Read when a tile is bound and inside its click and focus listeners. While true, clicks on
     * slot and package tiles remove the tile instead of opening it.
     */
    private boolean editMode = false;
    /**
     * Calls reportVisibleItems with the visible positions. Checks are scheduled after each data
     * load and through reportLoad.
     */
    private SlotReporter visibleWatcher;
    /**
     * Extra fields sent with every exposure, click, open and download report. onBindSlot fills in
     * the navigation tab, and buildSlot copies that tab into each tile's own report map.
     */
    private HashMap<String, Object> reportData = new HashMap<>();
    /**
     * Set before the first pre-download pass runs, so later onBindSlot calls on the same view
     * download nothing more.
     */
    private boolean preDownloaded = false;

    public AppRcmdSlotView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.slot_view_app_rcmd, this);
        ButterKnife.bind(this);

        // Lets the tiles scaled to 1.1x by animateFocus draw past the row's bounds.
        setClipChildren(false);
        // The tiles take focus, not the row (a clickable layout is focusable from Android 8 on).
        setFocusable(false);

        initRecyclerView();
    }

    private void initRecyclerView() {
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        layoutManager.limitFocusSearchInterval(150);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every tile, including the last, gets a right gap of rWidthOf(18) and no other
                // spacing.
                outRect.set(0, 0, LayoutRadio.rWidthOf(18), 0);
            }
        });

        //recyclerview数据源
        adapter = new AppRcmdAdapter();
        mRecyclerView.setAdapter(adapter);

        //类型为1的item不进入回收池
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);

        visibleWatcher = new SlotReporter(mRecyclerView) {
            @Override
            public void onSlotsReported(List<Integer> visiblePositions) {
                reportVisibleItems(visiblePositions);
            }
        };


    }

    /**
     * Reports one exposure per visible position. Package tiles (type 2) take their name and
     * version from the installed package. The add tile (type 3) is reported under a fixed name and
     * the picker's package. Other types use the stored fields.
     */
    private void reportVisibleItems(List<Integer> visiblePositions) {
        //上报可见item数据
        for (Integer visiblePosition : visiblePositions) {
            // This is break, not continue, so the first stale position (for example 5 after the
            // list shrank to 4 items) also skips every position after it.
            if (!(visiblePosition >= 0 && visiblePosition < adapter.getItemCount())) {
                break;
            }
            AppItem appItem = adapter.getItem(visiblePosition);
            String pkg = appItem.getPackageName();
            boolean isApp;
            if (2 == appItem.getType()) {
                isApp = true;
            } else {
                isApp = false;
            }
            boolean isInstalled = PackageUtils.isPackageInstalled(getContext(), pkg);
            boolean isPreDownload = appItem.isPreDownload();
            String appName = appItem.getName();
            int appVersion = appItem.getVersion();
            if (isApp) {
                appName = PackageUtils.getApplicationName(getContext(), pkg);
                appVersion = PackageUtils.getVersionCode(getContext(), pkg);
            } else if (3 == appItem.getType()) {
                appName = "自定义";
                pkg = "com.zalnotix.mos.apps";
                isInstalled = PackageUtils.isPackageInstalled(getContext(), pkg);
                appVersion = PackageUtils.getVersionCode(getContext(), "com.zalnotix.mos.apps");
            }

            DplusEvents.reportAppExposure(appName, pkg, isInstalled, isPreDownload, appVersion, isApp, reportData);
        }
    }


    /**
     * Only VSlot is handled. If content data is missing, the JSON is empty or parsing fails, the
     * method returns and leaves the current title and tiles in place.
     */
    @Override
    public void onBindSlot(Activity activity, Slot slot, Priority priority) {
        super.onBindSlot(activity, slot, priority);
        if (slot instanceof VSlot) {
            final VSlot vslot = (VSlot) slot;
            HashMap<String, Object> map = vslot.getReportData();
            if (map != null) {
                // If the map has no tab entry, a null value is stored under the navigation key,
                // and later reports carry that null.
                Object tab = map.get("导航标签");
                reportData.put("所在导航", tab);
            }

            Bundle contentData = vslot.getContentData();
            if (contentData == null) {
                AppLog.error("AppRcmdSlotView", "contentData is null");
                return;
            }
            final String jsonData = contentData.getString("jsonData");
            if (TextUtils.isEmpty(jsonData)) {
                AppLog.error("AppRcmdSlotView", "jsonData is null");
                return;
            }
            AppRcmdBean bean = null;
            // Gson errors are only printed, so a malformed payload leaves bean null and skips the
            // binding below.
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(jsonData, AppRcmdBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                mTitleView.setText(bean.title);
                bindAppRcmd(bean);
            }
        }
    }

    /**
     * Pre-download is scheduled with the server list even when the display comes from the
     * database, so edited rows still trigger downloads of recommended apps.
     */
    private void bindAppRcmd(final AppRcmdBean bean) {
        final List<AppItem> recommendApps = bean.appList;
        preDownloadApps(recommendApps);
        ThreadUtils.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                List<AppItem> dataResult = new ArrayList<>();
                // If the list was never edited, the server list is shown and saved. Otherwise the
                // saved list is shown and the server list is ignored for display.
                if (!SharedPrefs.getInstance().getBoolean("app_rcmd_edit")) {
                    //初始化添加数据
                    addRecommendedApps(dataResult, bean);
                    addCustomApp(dataResult);
                    showApps(dataResult);
                } else {
                    List<AppItem> dbItemList = AppDatabase.getInstance().getAppItemDao().getAll();
                    if (dbItemList != null && !dbItemList.isEmpty()) {
                        for (AppItem appItem : dbItemList) {
                            // Non-package rows are kept as stored. Package rows are shown only
                            // while the package is still installed; uninstalled ones are hidden
                            // but stay in the database.
                            if (appItem.getType() != 2) {
                                dataResult.add(appItem);
                            } else {
                                boolean isInstalled = PackageUtils.isPackageInstalled(getContext(), appItem.getPackageName());
                                if (isInstalled) {
                                    dataResult.add(appItem);
                                } else {
                                    AppLog.info("AppRcmdSlotView", appItem.getPackageName() + " had uninstalled");
                                }
                            }
                        }
                    }
                    // The add tile is appended last. onSelectAppEvent relies on this when it
                    // removes the final item before adding a new app.
                    addCustomApp(dataResult);
                    showApps(dataResult);
                }
            }
        });
    }

    /**
     * Adds the add tile (type 3) only when the picker package is installed, so without that
     * package no add tile appears.
     */
    private void addCustomApp(List<AppItem> dataResult) {
        boolean isInstalled = PackageUtils.isPackageInstalled(getContext(), "com.zalnotix.mos.apps");
        if (isInstalled) {
            dataResult.add(new AppItem(3));
        }
    }

    /**
     * An empty or null server list leaves the database untouched and adds nothing. A non-empty
     * list replaces every saved row, so the next edit starts from this list.
     */
    private void addRecommendedApps(List<AppItem> dataResult, AppRcmdBean bean) {
        if (bean.appList == null || bean.appList.isEmpty()) {
            AppLog.warn("AppRcmdSlotView", "返回推荐app列表数据为空");
        } else {
            AppDatabase.getInstance().getAppItemDao().deleteAll();
            AppDatabase.getInstance().getAppItemDao().insertAll(bean.appList);
            dataResult.addAll(bean.appList);
        }
    }

    /**
     * Called from the background thread. post moves the adapter change onto the UI thread, and the
     * forced check then reports exposure for the tiles now visible.
     */
    private void showApps(final List<AppItem> data) {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.set(data);
                visibleWatcher.scheduleCheck("loadAppData", true);
            }
        });
    }

    /**
     * Each AppItem's type is its view type. Type 3 gets the add layout, type 2 the
     * installed-package layout, and every other type an AppSlotView.
     */
    private class AppRcmdAdapter extends VSimpleDataAdapter<AppItem> {
        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean isFocus) {
            super.onItemFocusChange(holder, itemView, isFocus);
            animateFocus(itemView);
        }

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // A new params object is made for each holder, so no two tiles share one LayoutParams
            // instance.
            AbsoluteLayoutHelper.AbsoluteParams params = new AbsoluteLayoutHelper.AbsoluteParams(236, 232, 0, 0);

            if (viewType == 3) {
                View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_view_app_custom, null);
                addView.setLayoutParams(params);
                return new TvViewHolder(addView);
            }

            if (viewType == 2) {
                View appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_view_app_local, null);
                appView.setLayoutParams(params);
                return new TvViewHolder(appView);
            }

            AppSlotView appSlotView = new AppSlotView(parent.getContext());
            appSlotView.setLayoutParams(params);
            return new TvViewHolder(appSlotView);
        }

        @Override
        public void onBindViewHolder(final TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // With no activity, nothing is bound and the holder keeps the listeners from its last
            // bind.
            final Activity activity = AppRcmdSlotView.this.getActivity();
            if (activity == null) {
                return;
            }

            // Binding is routed by type: 1 to bindSlotItem, 2 to bindAppItem, and every other type
            // gets the app-picker click.
            if (getItemViewType(position) == 1) {
                bindSlotItem(holder, position, activity);
            } else if (getItemViewType(position) == 2) {
                bindAppItem(holder, position, activity);
            } else {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 区分于推荐
                        Activity activity = AppRcmdSlotView.this.getActivity();
                        if (activity == null) {
                            AppLog.error("AppRcmdSlotView", "getActivity is null");
                            return;
                        }

                        // Opens the picker with request code 666. The chosen package comes back
                        // through a SelectAppEvent, not through this request's result.
                        Intent selectAppIntent = new Intent("com.lordara.app.SELECT_APP");
                        selectAppIntent.putExtra("com.lordara.apps.REQUEST_TYPE", "SELECT_APP");
                        activity.startActivityForResult(selectAppIntent, 666);

                        DplusEvents.reportAppClick("自定义", "com.zalnotix.mos.apps", true, false, 0, false, reportData);
                        // EventBus throws when a subscriber registers twice, so repeated clicks
                        // before an event arrives are guarded here. onSelectAppEvent and
                        // onDetachedFromWindow unregister.
                        if (!EventBus.getDefault().isRegistered(AppRcmdSlotView.this)) {
                            EventBus.getDefault().register(AppRcmdSlotView.this);
                        }
                        // Leaves edit mode, because setEditMode rebinds every item and restores
                        // the plain titles.
                        setEditMode(false);
                    }
                });
            }
        }

        /**
         * package 类型的item
         */
        private void bindAppItem(TvViewHolder holder, final int position, final Activity activity) {
            // The icon and name are read from the package manager on each bind, not from the
            // stored AppItem.
            final String pkgName = getItem(position).getPackageName();
            Drawable icon = PackageUtils.getApplicationIcon(activity, pkgName);
            final String appName = PackageUtils.getApplicationName(activity, pkgName);
            ImageView imageView = holder.itemView.findViewById(R.id.image);
            final TextView titleText = holder.itemView.findViewById(R.id.title_text);
            PlaceholderUtils.getRequestManager(activity)
                    .load(icon)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(LayoutRadio.rWidthOf(35))))
                    .into(imageView);
            titleText.setText(appName);

            // 焦点变化时更新标题背景和文字
            holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    @DrawableRes int titleBg = editMode ? R.drawable.bg_slot_app_title_edit : R.drawable.bg_slot_app_title;
                    titleText.setBackgroundResource(titleBg);
                    titleText.setSelected(hasFocus);
                    titleText.setActivated(hasFocus);
                    animateFocus(v);
                    if (editMode) {
                        titleText.setText(hasFocus ? "删除" : appName);
                    } else {
                        titleText.setText(appName);
                    }

                }
            });

            // 点击事件
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 编辑模式
                    if (editMode) {
                        // Uses the holder's current position, not the captured one, because
                        // earlier removals shift the positions after a bind.
                        removeItem(holder.getAdapterPosition());
                        return;
                    }

                    // The click is reported before launch. A start exception and a missing launch
                    // intent are each reported as an open failure with their own reason.
                    int appVersion = PackageUtils.getVersionCode(AppRcmdSlotView.this.getContext(), pkgName);
                    DplusEvents.reportAppClick(appName, pkgName, true, false, appVersion, true, reportData);

                    Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (launchIntentForPackage != null) {
                        // CLEAR_TOP is added so that, if the target activity is already in the
                        // task, the activities above it are closed.
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            activity.startActivity(launchIntentForPackage);
                            DplusEvents.reportAppOpenSuccess(appName, pkgName, appVersion, reportData);
                        } catch (Exception e) {
                            DplusEvents.reportAppOpenFail(appName, pkgName, appVersion, e.toString(), reportData);
                        }
                        return;
                    }

                    AppLog.error("AppRcmdSlotView", "getLaunchIntentForPackage is nul");
                    DplusEvents.reportAppOpenFail(appName, pkgName, appVersion, "getLaunchIntentForPackage is nul", reportData);
                }
            });
        }

        /**
         * slot类型的item
         */
        private void bindSlotItem(TvViewHolder holder, final int position, final Activity activity) {
            // The tile is bound through a full AbsoluteSlot, so the AppSlotView shows the item's
            // icon, title and download data.
            AppItem item = getItem(position);
            AppSlotView appSlotView = (AppSlotView) holder.itemView;
            appSlotView.onBindSlot(activity, buildSlot(item), Priority.IMMEDIATE);
            // Outside edit mode this listener does nothing.
            appSlotView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 编辑模式
                    if (editMode) {
                        removeItem(holder.getAdapterPosition());
                        return;
                    }
                }
            });
        }


        /**
         * Skips positions outside the list, such as -1 from a holder no longer in the adapter. It
         * then removes the row, sets the edit flag so later binds read the database, and deletes
         * the row on the background executor.
         */
        private void removeItem(int adapterPosition) {
            if (!(adapterPosition >= 0 && adapterPosition < getItemCount()))
                return;

            final String packageName = getItem(adapterPosition).getPackageName();
            AppLog.info("AppRcmdSlotView", "removeItem: " + packageName);
            remove(adapterPosition);
            SharedPrefs.getInstance().putBoolean("app_rcmd_edit", true);
            // The add tile has no package, so removing it touches only the list.
            if (!TextUtils.isEmpty(packageName)) {
                MainApplication.exec(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase.getInstance().getAppItemDao().deleteByPackageName(packageName);
                    }
                });
            }
        }

        /**
         * Copies the current editMode into the slot's extras. setEditMode rebinds every item, so a
         * mode change rebuilds each slot with the new flag.
         */
        private AbsoluteSlot buildSlot(AppItem item) {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("name", item.getName());
            extraBundle.putString("packageName", item.getPackageName());
            extraBundle.putString("url", item.getUrl());
            extraBundle.putString("md5", item.getMd5());
            extraBundle.putInt("version", item.getVersion());
            extraBundle.putBoolean("editMode", editMode);

            Bundle contentData = new Bundle();
            contentData.putString("img", item.getIcon());
            contentData.putString("imgTag", item.getImgTag());
            contentData.putString("title", item.getName());


            HashMap<String, Object> map = new HashMap<>();
            // Each tile's report map carries the pre-download flag and the navigation tab copied
            // from reportData.
            map.put("预下载类型", item.isPreDownload() ? "是" : "否");
            if (reportData != null) {
                Object homeTab = reportData.get("所在导航");
                map.put("导航标签", homeTab);
            }

            AbsoluteSlot slot = new AbsoluteSlot(199L, item.getName(), "app");
            slot.setFocusDrawerType(-1);
            slot.setContentData(contentData);
            slot.setExtraData(extraBundle);
            slot.setReportData(map);
            return slot;
        }

        /**
         * Scales the view to 1.1x over 100 ms. It is called on both focus gain and loss.
         */
        private void animateFocus(View itemView) {
            ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(itemView, 1.1F);
            anim.setDuration(100L);
            anim.start();
        }
    }

    /**
     * Runs on the UI thread 3000 ms after binding. preDownloaded is set before the null check, so
     * a null list still uses up the single pass. Only items marked for pre-download that are not
     * installed are fetched.
     */
    private void preDownloadApps(final List<AppItem> recommendApps) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preDownloaded) {
                    return;
                }
                preDownloaded = true;
                if (recommendApps == null) {
                    return;
                }
                for (AppItem item : recommendApps) {
                    if (item.isPreDownload() && !PackageUtils.isPackageInstalled(getContext(), item.getPackageName())) {
                        AppLog.info("AppRcmdSlotView", "预下载【" + item.getName() + "】------" + item.getPackageName());
                        preDownloadApp(item);
                    }
                }
            }
        }, 3000L);
    }

    /**
     * Download progress is ignored. Failures are reported with the error id, HTTP status and
     * message; success is reported only when the file was actually downloaded, not already on
     * disk.
     */
    private void preDownloadApp(final AppItem item) {
        DownloadManager.url(item.getUrl())
                .execute(new DownloadListener() {
                    @Override
                    public void onStart(FileDownloader loader, String url) {
                    }

                    @Override
                    public void onUpdate(FileDownloader loader, int percent) {

                    }

                    @Override
                    public void onFailure(FileDownloader loader, String url, DownloadError error, boolean cancelByPrepend) {
                        String failedReason = "id=" + error.getId() + ", sc=" + error.getHttpStatusCode() + ", msg=" + error.getMessage();
                        DplusEvents.reportAppDownloadEnd(item.getName(), item.getPackageName(), item.getVersion(), true, false, failedReason, reportData);

                    }

                    @Override
                    public void onSuccess(FileDownloader loader, File saveFile, boolean fileExistDownloaded, int type) {
                        if (!fileExistDownloaded) {
                            DplusEvents.reportAppDownloadEnd(item.getName(), item.getPackageName(), item.getVersion(), true, true, "", reportData);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public String getSlotType() {
        return "appRcmd";
    }

    //增加app时候的回调
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSelectAppEvent(SelectAppEvent event) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (TextUtils.isEmpty(event.pkgName)) {
            return;
        }

        AppLog.info("AppRcmdSlotView", "选择包名：" + event.pkgName);

        // Items are counted before the add tile is removed. With 20 items the check passes, the
        // add tile is removed (19), and the new app plus a new add tile brings the count to 21.
        if (adapter.getItemCount() > 20) {
            ToastUtils.showLongToast("自定义失败，最多只能显示20个应用");
            return;
        }

        // 去重
        List<AppItem> data = adapter.getData();
        for (AppItem appItem : data) {
            if (event.pkgName.equals(appItem.getPackageName())) {
                ToastUtils.showLongToast("该应用已存在，请勿重复添加");
                return;
            }
        }

        // Takes off the last item, expected to be the add tile, so the new app can go before a
        // fresh add tile.
        if (adapter.getItemCount() > 0) {
            adapter.remove(adapter.getItemCount() - 1);
        }

        final AppItem appItem = new AppItem(2, event.pkgName);

        // The database write runs on the background executor, while the list change below happens
        // on the calling thread.
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance().getAppItemDao().insert(appItem);
            }
        });

        List<AppItem> appItems = new ArrayList<>();
        appItems.add(appItem);
        addCustomApp(appItems);
        adapter.insert(appItems);

        // 标记为已编辑过
        SharedPrefs.getInstance().putBoolean("app_rcmd_edit", true);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Keys act only on release and only while a tile inside this row has focus. Menu is
        // consumed only when it turns edit mode on; Back and Escape are consumed only when they
        // turn it off, so otherwise Back still reaches the activity.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            final View focusedChild = getFocusedChild();
            if (focusedChild == null) {
                return super.dispatchKeyEvent(event);
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                if (enterEditMode()) {
                    return true;
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                if (exitEditMode()) {
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean enterEditMode() {
        if (!editMode) {
            setEditMode(true);
            return true;
        }

        return false;
    }

    private boolean exitEditMode() {
        if (editMode) {
            setEditMode(false);
            return true;
        }

        return false;
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise the tip view's activated state follows the
     * mode and every tile is rebound.
     */
    public void setEditMode(boolean newEditMode) {
        if (editMode != newEditMode) {
            editMode = newEditMode;
            mTipView.setActivated(newEditMode);
            refreshItems();
        }
    }

    /**
     * Notifies each position separately, so each tile's bind code runs again and re-reads
     * editMode.
     */
    private void refreshItems() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * Lets callers outside this view request an exposure check, with their own tag and force flag.
     */
    public void reportLoad(String tag, boolean force) {
        visibleWatcher.scheduleCheck(tag, force);
    }

    /**
     * Removes a registration made by an add-tile click whose event never arrived, so the bus no
     * longer holds this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
