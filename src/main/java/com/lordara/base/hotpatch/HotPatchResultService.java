/*
 * Handles the Tinker patch-merge result by saving a success flag in the hot-patch preferences,
 * reporting success or failure through HotPatchManager, and, when the merged patch still has to be
 * loaded, either showing a forced-update dialog or restarting the process later. Whether the patch
 * is forced comes from a HotPatchRsp stored as JSON under SP_HOTPATCHRSP. For a non-forced patch,
 * a polling loop restarts at once if the app is in the background. Otherwise it registers a
 * one-shot screen-off receiver through the nested ScreenState, which triggers the same restart.
 * The static sScreenState is shared by the loop and the receiver callback, so only one receiver is
 * pending at a time.
 */
package com.lordara.base.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.bean.HotPatchRsp;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.zalnotix.base.reporter.EventReporter;

/**
 * 补丁合成后的结果回调类
 */
public class HotPatchResultService extends DefaultTinkerResultService {
    private static final String TAG = "HotPatch_Tinker.HotPatchResultService";
    /**
     * Null means no screen-off receiver is pending; it is set back to null before each restart so
     * a later pass can register a new one.
     */
    private static ScreenState sScreenState;

    @Override
    public void onPatchResult(final PatchResult result) {
        // Cleared first so that a null or failed result leaves the flag false; it is set to true
        // only on the success path below.
        HotPatchManager.getHotPatchSp().putBooleanCommit("SP_HOTPATCH_IS_SUCCESS", false);
        if (result == null) {
            HotPatchManager.reporter(HotPatchReport.HOTPATCH_FAIL);
            L.e(TAG, "HotPatchResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "HotPatchResultService receive result: %s", result.toString());
        // first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // checkIfNeedKill is the inherited Tinker check; when it is false, the log in the else
        // branch reports that the patch version is already installed.
        if (result.isSuccess) {
            HotPatchManager.reporter(HotPatchReport.HOTPATCH_SUCCESS);
            // 上报一下合成成功的结果
            L.d(TAG, "hotpatch success, please restart process");
            HotPatchManager.getHotPatchSp().putBooleanCommit("SP_HOTPATCH_IS_SUCCESS", true);
            // 上报合成成功后，才杀死进程
            if (checkIfNeedKill(result)) {
                String responStr = HotPatchManager.getHotPatchSp().getString("SP_HOTPATCHRSP");
                // Gson returns null for a null string, so a missing stored response leads to the
                // non-forced branch.
                HotPatchRsp rsp = EventReporter.GSON.fromJson(responStr, HotPatchRsp.class);
                if (rsp != null && rsp.isForce) {
                    // The static flag is set before the call because showHotPatchDialog receives
                    // its value rather than a literal.
                    HotPatchManager.sIsShowDialog = true;
                    L.i(TAG, "it is force hotpatch, just show hotpatch force dialog");
                    BaseApplicationLike.getInstance().showHotPatchDialog(HotPatchManager.sIsShowDialog, HotPatchManager.getHotPatchAty());
                } else {
                    try {
                        // The loop has no break of its own and checks the foreground state again
                        // every 3000 ms.
                        while (true) {
                            SystemClock.sleep(3000);
                            if (BaseApplicationLike.isForeground()) {//当应用在前台
                                L.i(TAG, "hotpatch wait screen to restart process");
                                // While the app stays in the foreground, the null check keeps
                                // repeated passes from registering a second receiver.
                                if (sScreenState == null) {
                                    sScreenState = new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                                        @Override
                                        public void onScreenOff() {
                                            L.i(TAG, "it is in onScreenOff, just restart process");
                                            sScreenState = null;
                                            restartProcess(false);
                                        }
                                    });
                                }
                            } else {
                                sScreenState = null;
                                L.i(TAG, "it is in background, just restart process");
                                restartProcess(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                L.i(TAG, "I have already install the newly patch version!");
            }
        } else {
            HotPatchManager.reporter(HotPatchReport.HOTPATCH_FAIL);
            L.d(TAG, "patch fail, please check reason");
        }
    }

    /**
     * 重新启动进程
     */
    private void restartProcess(boolean isForceHotPatch) {
        L.i(TAG, "app is background now, i can kill quietly");
        BaseApplicationLike.killCurrProcess(isForceHotPatch);
        L.i(TAG, "app is background now, i can kill main process");
    }

    /**
     * Registers its receiver in the constructor; the receiver removes itself on the first
     * screen-off broadcast, so the callback fires at most once per instance.
     */
    static class ScreenState {

        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent gives an action that can never equal ACTION_SCREEN_OFF, so it
                    // is logged and ignored.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);

                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistered before the callback runs, so the receiver is already gone
                        // when the callback triggers the restart.
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
