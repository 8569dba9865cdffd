package com.zalnotix.ui.dynamiclayout.action;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.bean.ActionBean;
import com.zalnotix.ui.dynamiclayout.bean.ComponentType;
import com.zalnotix.ui.dynamiclayout.bean.IntentBean;
import com.zalnotix.ui.dynamiclayout.converter.Converter;
import com.zalnotix.ui.dynamiclayout.converter.IntentConverter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;

import java.util.List;

/**
 * The default {@link ActionHandler} support go to Activity, Service and Broadcast.
 */
public class DefaultActionHandler implements ActionHandler {
    private static final String TAG = "DL:DefaultActionHandler";
    private static final boolean VERBOSE = Log.isLoggable("Action", Log.VERBOSE);

    /**
     * Created on the first click that gets this far. It is built from the application context, not
     * from the activity.
     */
    private Converter<IntentBean, Intent> mIntentConverter = null;
    private ActionHandler mInterceptionHandler;

    public DefaultActionHandler() {
    }

    /**
     * @param interceptionHandler may intercept the click event for some one slot.
     */
    public DefaultActionHandler(ActionHandler interceptionHandler) {
        mInterceptionHandler = interceptionHandler;
    }

    @Override
    public boolean onSlotClicked(Activity activity, View rootView, VSlot slot) {
        boolean isHandled = false;
        // The do/while(false) lets each failed check break out to the single return below.
        do {
            // The interceptor runs first. When it returns true, the slot's own action is never
            // run.
            if (mInterceptionHandler != null && mInterceptionHandler.onSlotClicked(activity, rootView, slot)) {
                if (VERBOSE) Log.d(TAG, slot + "'s click event is intercepted by " + mInterceptionHandler);
                isHandled = true;
                break;
            }

            ActionBean action = slot.getAction();
            // A missing action, or a component code outside 1..3, ends here with the click
            // unhandled.
            if (action == null || action.getComponentType() == ComponentType.NONE) {
                if (VERBOSE) Log.w(TAG, slot + " has no action or component! Ignore the click.");
                break;
            }

            IntentBean intentBean = action.getIntent();
            if (intentBean == null) {
                if (VERBOSE) Log.w(TAG, slot + " has no intent! Ignore the click.");
                break;
            }

            if (mIntentConverter == null) {
                mIntentConverter = IntentConverter.getInstance(activity.getApplicationContext());
            }

            Intent intent = mIntentConverter.convert(intentBean);
            if (VERBOSE) Log.i(TAG, slot + " will send " + action.getComponentType() + ", " + intent);
            // Each of these three types counts as handled once dispatched. startActivity below can
            // still skip an intent that no activity resolves.
            switch (action.getComponentType()) {
                case ACTIVITY:
                    startActivity(activity, intent);
                    isHandled = true;
                    break;
                case BROADCAST:
                    sendBroadcast(activity, intent);
                    isHandled = true;
                    break;
                case SERVICE:
                    startService(activity, intent);
                    isHandled = true;
                    break;
                default:
                    break;
            }
        } while (false);

        return isHandled;
    }

    /**
     * The activity is started only when one resolves the intent. An unresolvable intent is
     * dropped, so no ActivityNotFoundException is thrown.
     */
    private void startActivity(Activity activity, Intent intent) {
        if (canHandledByActivity(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    private void sendBroadcast(Activity activity, Intent intent) {
        activity.sendBroadcast(intent);
    }

    private void startService(Activity activity, Intent intent) {
        // Android 5.0 and later reject implicit service intents. Above KITKAT the intent is made
        // explicit when exactly one service matches it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            activity.startService(intent);
        } else {
            // The intent may be an implicit intent
            Intent explicitIntent = createExplicitFromImplicitIntentForService(activity, intent);
            // Use the explicit intent if one could be resolved, otherwise the original intent if it
            // names a package; an intent with neither is dropped
            if (explicitIntent != null || intent.getPackage() != null) {
                activity.startService(explicitIntent != null ? explicitIntent : intent);
            }
        }
    }

    /**
     * Returns false for a null intent or a missing PackageManager. MATCH_DEFAULT_ONLY limits the
     * match to activities that accept CATEGORY_DEFAULT.
     */
    private static boolean canHandledByActivity(Context context, Intent intent) {
        boolean canHandle = false;
        if (intent == null) {
            return canHandle;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            canHandle = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }
        return canHandle;
    }

    /**
     * @param context the context
     * @param implicitIntent the intent
     * @return the explicit from implicit intent for service
     */
    private static Intent createExplicitFromImplicitIntentForService(Context context,
                                                                     Intent implicitIntent) {
        // An intent that already names a component is returned unchanged.
        if (implicitIntent.getComponent() != null) {
            return implicitIntent;
        }

        // Check that only one service can handle the intent.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0/*flags*/);
        // No match or several matches give null, and the caller then drops the intent unless it
        // names a package.
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }

        ResolveInfo resolveInfo = resolveInfos.get(0);
        String packageName = resolveInfo.serviceInfo.packageName;
        String className = resolveInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent with the component so that we can make it explicit.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
