/*
 * Static helpers that turn a clicked slot's data into an activity launch. jumpToAction handles
 * generic actions: it detours to an install screen when the app needs an update, and otherwise
 * builds a launch or im intent. The open methods start the history, detail, subject or full-screen
 * player screens. Each method logs its inputs under the onSlotClick tag before acting.
 */
package com.lordara.video.search.business.main.slot;

import android.content.Context;
import android.content.Intent;

import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.business.history.HistoryActivity;
import com.lordara.video.search.business.subject.SubjectActivity;
import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.data.bean.ActionDetail;
import com.lordara.video.search.data.bean.ActionSubject;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.player.ui.CommInstallActivity;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.IntentUtils2;

public class ActionNavigator {

    /**
     * Returns true once a launch was attempted without an exception. It returns false when inputs
     * are missing, no intent could be built, or starting the intent threw. appInfo may be null
     * only when the action skips this app.
     */
    public static boolean jumpToAction(Context context, ActionCommon action, AppBean appInfo) {
        AppLog.debug("onSlotClick", "ActionCommon=" + action);
        AppLog.debug("onSlotClick", "AppBean=" + appInfo);

        if (action == null || (!action.skipSelf && appInfo == null)) {
            AppLog.debug("onSlotClick", "通用坑位跳转失败 common is null or appInfo is null");
            return false;
        }

        if (IntentUtils2.needsUpdate(appInfo)) {
            Intent intent = new Intent(context, CommInstallActivity.class);
            intent.putExtra("ActionCommon", action);
            intent.putExtra("AppBean", appInfo);
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP clears anything
            // above an existing install screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }

        Intent intent;
        if ("intent".equals(action.type)) {
            if (action.skipSelf) {
                // Overwrites the package on the action's own intent with a fixed package name
                // before the launch intent is built.
                action.intent.packageName = "com.cybenia.tv.lite";
            }
            intent = IntentUtils2.buildLaunchIntent(context, action.intent);
        } else {
            intent = IntentUtils2.buildImIntent(action.imintent, action.skipSelf);
        }
        // There is no resolveActivity check here, so an intent that nothing handles ends in the
        // catch and returns false.
        if (intent != null) {
            try {
                if (action.skipSelf) {
                    intent.putExtra("stay",false);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLog.debugWithThrowable("onSlotClick", "通用坑位跳转失败", e);
            }
        }

        return false;
    }

    public static void openHistory(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }

    public static void openDetail(Context context, int commendId, String slotTitle, String srcDetail, ActionDetail detail) {
        AppLog.debug("onSlotClick", "commendId=" + commendId + ", slotTitle=" + slotTitle + ", srcDetail=" + srcDetail);
        AppLog.debug("onSlotClick", "ActionDetail=" + detail);
        if (detail == null) {
            return;
        }
        // Skip type 2 opens the full-screen player directly; any other value opens the detail
        // page.
        if (detail.getSkipType() == 2) {
            context.startActivity(FSPlayerActivity.createIntent(context, detail.getVideoid(),
                    detail.getEpId(), detail.getTypeid()));
        } else {
            // Passes -1 instead of the detail's episode id when useEpId is false.
            long epId = detail.isUseEpId() ? detail.getEpId() : -1L;
            Intent intent = DetailActivity.createIntentWithDefaultVideo(context, detail.getVideoid(),
                    detail.getTypeid(), detail.getName(), null, epId);
            // Passes commendId as the type extra and srcDetail as the SrcDetail extra to the
            // detail screen.
            intent.putExtra("type", commendId);
            intent.putExtra("SrcDetail", srcDetail);
            context.startActivity(intent);
        }
    }

    public static void openSubject(Context context, ActionSubject subject) {
        AppLog.debug("onSlotClick", "ActionSubject=" + subject);
        if (subject == null) {
            return;
        }
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("subjectId", subject.getId());
        context.startActivity(intent);
    }

    public static void openSearchItem(Context context, SearchItem searchItem, int commendId) {
        // Delegates with an empty source label.
        openSearchItemFrom(context, searchItem, commendId, "");
    }

    public static void openSearchItemFrom(Context context, SearchItem searchItem, int commendId, String srcDetail) {
        AppLog.debug("onSlotClick", "srcDetail=" + srcDetail + ":" + commendId);
        AppLog.debug("onSlotClick", "SearchItem=" + searchItem);
        // Uses the same skip-type split as openDetail. searchItem must not be null, since it is
        // read without a check.
        if (searchItem.skipType == 2) {
            context.startActivity(FSPlayerActivity.createIntent(context, searchItem.id,
                    searchItem.epId, searchItem.typeId));
        } else {
            Intent intent = DetailActivity.createSearchIntent(context, searchItem, null);
            intent.putExtra("type", commendId);
            intent.putExtra("SrcDetail", srcDetail);
            context.startActivity(intent);
        }
    }

}
