/*
 * Handles slot clicks whose action type is one of three local actions: "wacoin" opens the task
 * screen, asking the user to log in first if needed; "renew" opens the renew manager; and "top"
 * posts a ScrollTopEvent on the default EventBus. It returns true for these to mark the click as
 * handled and false for everything else, so the click can be handled elsewhere. Because the
 * activity is held through a weak reference, a click after the activity has been collected is not
 * handled here.
 */
package com.lordara.video.search.dlayout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lordara.video.search.business.task.LoginBackgroundDialog;
import com.lordara.video.search.business.task.TaskActivity;
import com.lordara.video.search.business.vip.buy.RenewManagerActivity;
import com.lordara.video.search.data.event.ScrollTopEvent;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.ui.dynamiclayout.OnSlotClickedListener;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class SlotClickHandler implements OnSlotClickedListener {

    /**
     * A weak reference, so this listener, once registered with the adapter, does not keep the
     * activity reachable.
     */
    private WeakReference<Activity> activityRef;

    public SlotClickHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onSlotClicked(View v, Slot slot) {
        Activity activity = activityRef.get();
        // Slots that are not VSlot, and slots with no action or no action type, fall through to
        // false.
        if (activity != null && slot instanceof VSlot) {
            VSlot vSlot = (VSlot) slot;
            //处理特定的action类型, 已处理的不再分发点击事件
            if (vSlot.getAction() != null) {
                String actionType = vSlot.getAction().getActionType();
                if (actionType != null) {
                    // Action types not listed leave the switch without returning and reach the
                    // false below.
                    switch (actionType) {
                        case "wacoin":
                            openTaskActivity(activity);
                            return true;
                        case "renew":
                            openRenewManager(activity);
                            return true;
                        case "top":
                            sendScrollTopEvent();
                            return true;
                    }
                }
            }
        }
        return false;
    }

    private void sendScrollTopEvent() {
        EventBus.getDefault().post(new ScrollTopEvent());
    }

    private void openRenewManager(Activity activity) {
        activity.startActivity(new Intent(activity, RenewManagerActivity.class));
    }

    private void openTaskActivity(final Activity activity) {
        //判断是否本地登陆过
        if (UserSession.hasVipInfo()) {
            activity.startActivity(new Intent(activity, TaskActivity.class));
            return;
        }
        // Otherwise a login dialog is shown. When it is dismissed, the task screen opens only if
        // VIP info exists by then, so a dismissed dialog without login stays on the current page.
        LoginBackgroundDialog dialog = new LoginBackgroundDialog(activity);
        //登陆后去任务中心
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (UserSession.getVipInfo() != null) {
                    activity.startActivity(new Intent(activity, TaskActivity.class));
                }
            }
        });
        dialog.show();
    }
}
