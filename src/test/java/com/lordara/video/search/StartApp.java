package com.lordara.video.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnotix.ui.Dpad;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app as Android does (MainApplication, then the manifest's launcher
 * activity, or the activity that -Dstart resolves to), against the stand-ins in stubs/, follows each started
 * activity (pausing and stopping the one beneath, restarting it when the front one finishes, bringing one of the stack
 * back with onNewIntent where its launch mode or the intent's flags say so) and service,
 * answers permission requests as a user who agrees, and drives the front activity, or its showing dialog,
 * with -Dkeys (KeyEvent names without KEYCODE_, comma-separated; a key lets a little time pass, WAIT a longer
 * time; SCAN is a phone scanning the QR code on the screen and opening its address; SMS types the code that
 * the stand-in sent to the phone; TEXT types -Dtext, at the end when absent; both press the keys of an on-screen
 * keypad where the screen shows one); arrows that no view takes move
 * focus, as the window does. After each step it prints the activity, the focused view and the toasts shown and
 * writes a screenshot to target/screens/.
 * -Dstart is a deep link (yt://host/search?search_txt=...) or, as am start takes it, an action with extras
 * ("-a ACTION --es name value --ei name number --el name number --ez name bool"); the manifest resolves it as for another app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", application = HostApplication.class,
        shadows = StartApp.PermissionDialogs.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Map<ActivityController<? extends Activity>, Intent> newIntents = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<Object[]> permissionRequests = new ArrayList<>();
    private int step;
    private int toasts;

    /** Android's permission dialog: the request waits for the user's answer (Robolectric keeps only the last). */
    @Implements(Activity.class)
    public static class PermissionDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected void requestPermissions(String[] permissions, int requestCode) {
            permissionRequests.add(new Object[]{activity, permissions, requestCode});
        }
    }

    /** Runs before Robolectric creates the application, so that its settings point at the stand-ins. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIns() {
        System.setSecurityManager(null); // lets the test JVM end
        server.stop();
    }

    @Test
    public void start() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch screen
        ShadowChoreographer.setPaused(true); // frames come as time passes: endless animations (pulses, scans) can't hold the looper
        System.setSecurityManager(new SecurityManager() { // the exit dialog ends the process
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(System.getProperty("start", "").isEmpty() ? launch : resolve(intent(System.getProperty("start"))));
        show("start", 30);
        List<String> steps = new ArrayList<>();
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.trim().isEmpty()) steps.add(key.trim());
        }
        if (!System.getProperty("text", "").isEmpty() && !steps.contains("TEXT")) steps.add("TEXT");
        try {
            for (String key : steps) {
                Activity front = front();
                if (front == null) break;
                press(front, key);
                show(key, "WAIT".equals(key) ? 30 : 4);
            }
        } catch (SecurityException exit) {
            System.out.println("[exit] " + exit.getMessage() + ": the app ended its process");
        }
    }

    private void press(Activity front, String key) throws Exception {
        Dialog dialog = dialogOf(front);
        if ("TEXT".equals(key) || "SMS".equals(key)) {
            String text = System.getProperty("text", "");
            if ("SMS".equals(key)) { // the user reads the code on the phone
                text = "";
                for (Map.Entry<String, String> sms : server.api().smsCodes.entrySet()) text = sms.getValue();
                System.out.println("[SMS] " + (text.isEmpty() ? "no code sent" : text));
            }
            KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            View window = dialog != null ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
            for (char c : text.toCharArray()) {
                View onScreen = key(window, String.valueOf(c));
                if (onScreen != null) { // an on-screen keypad takes the character
                    onScreen.performClick();
                    continue;
                }
                for (KeyEvent event : map.getEvents(new char[]{c})) {
                    if (dialog != null) dialog.dispatchKeyEvent(event); else front.dispatchKeyEvent(event);
                }
            }
        } else if ("SCAN".equals(key)) {
            // a phone is pointed at the QR code on the screen, scans it and opens its address
            String url = scan(dialog != null ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView());
            System.out.println("[SCAN] " + url + ": " + (url == null ? "no QR code" : ((HttpURLConnection) new URL(url).openConnection()).getResponseCode()));
        } else if (!"WAIT".equals(key)) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            code = code != KeyEvent.KEYCODE_UNKNOWN ? code : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
            if (dialog != null) {
                Dpad.press(dialog, code);
            } else {
                Dpad.press(front, code);
            }
        }
    }

    /** A shown, clickable key of an on-screen keypad that bears the character. */
    private static View key(View view, String c) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && view.isClickable() && c.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View key = key(((ViewGroup) view).getChildAt(i), c);
            if (key != null) return key;
        }
        return null;
    }

    /** The front activity's showing dialog, the latest one; a dialog of an activity beneath takes no keys. */
    private static Dialog dialogOf(Activity front) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == front) return dialogs.get(i);
        }
        return null;
    }

    /** A deep link, or "-a ACTION --es name value --ei name number --el name number --ez name bool" as am start takes it. */
    private static Intent intent(String start) {
        if (!start.startsWith("-")) return new Intent(Intent.ACTION_VIEW, Uri.parse(start));
        Intent intent = new Intent();
        String[] words = start.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            switch (words[i]) {
                case "-a": intent.setAction(words[++i]); break;
                case "-d": intent.setData(Uri.parse(words[++i])); break;
                case "--es": intent.putExtra(words[++i], words[++i]); break;
                case "--ei": intent.putExtra(words[++i], Integer.parseInt(words[++i])); break;
                case "--el": intent.putExtra(words[++i], Long.parseLong(words[++i])); break;
                case "--ez": intent.putExtra(words[++i], Boolean.parseBoolean(words[++i])); break;
                default: throw new IllegalArgumentException("-Dstart: " + words[i]);
            }
        }
        return intent;
    }

    /** An implicit intent goes to the activity whose intent filter in the manifest takes it. */
    private static Intent resolve(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null) intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return intent;
    }

    /** The resource name of a view's id, or the id itself where the code made it. */
    private static String idName(Activity activity, int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException madeInCode) {
            return Integer.toHexString(id);
        }
    }

    private static String scan(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = scan(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        } else if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap code = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            Bitmap padded = Bitmap.createBitmap(code.getWidth() + 80, code.getHeight() + 80, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(padded);
            canvas.drawColor(Color.WHITE); // the quiet zone round the code
            canvas.drawBitmap(code, 40, 40, null);
            int[] pixels = new int[padded.getWidth() * padded.getHeight()];
            padded.getPixels(pixels, 0, padded.getWidth(), 0, 0, padded.getWidth(), padded.getHeight());
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(padded.getWidth(), padded.getHeight(), pixels)))).getText();
            } catch (Exception notACode) {
                return null;
            }
        }
        return null;
    }

    /**
     * As Android starts an activity: the one beneath pauses, the new one comes up, the one beneath stops unless the new one is
     * translucent. All the app's activities share one task, so FLAG_ACTIVITY_NEW_TASK starts them there as well. Where the
     * stack holds the activity and its launch mode (singleTask, singleInstance) or FLAG_ACTIVITY_CLEAR_TOP says so, the ones
     * above it finish; it gets the intent in onNewIntent when it comes back (settle()), or at once when it is on top and
     * singleTop or FLAG_ACTIVITY_SINGLE_TOP says so. A standard one cleared without FLAG_ACTIVITY_SINGLE_TOP finishes too and
     * comes anew.
     */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int at = stack.size() - 1;
        while (at >= 0 && (stack.get(at).get().getClass() != type || stack.get(at).get().isFinishing())) at--;
        if (at >= 0 && (clearTop || singleTop && at == stack.size() - 1)) {
            for (int above = stack.size() - 1; above > at; above--) stack.get(above).get().finish();
            ActivityController<? extends Activity> target = stack.get(at);
            if (singleTop) {
                if (at == stack.size() - 1) target.pause().newIntent(intent).resume(); // on top: it pauses for the new intent
                else newIntents.put(target, intent);
                return;
            }
            target.get().finish();
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !stopped.contains(below)) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        boolean translucent = controller.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false);
        if (below != null && !translucent && stopped.add(below)) below.saveInstanceState(new Bundle()).stop();
    }

    /** Android creates a started service of the app once and hands it each start command. */
    private void startService(Intent intent) throws Exception {
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for a while (its requests go to the stand-in), follows started and finished activities. */
    private void settle(int halfSeconds) throws Exception {
        for (int i = 0; i < halfSeconds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (front() != null) frameDrawn(front().getWindow().getDecorView());
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && resolve(next).getComponent() != null) {
                open(next);
            }
            for (int at = stack.size() - 1; at >= 0; at--) {
                ActivityController<? extends Activity> done = stack.get(at);
                if (!done.get().isFinishing()) continue;
                stack.remove(at);
                if (!stopped.remove(done)) { // the front one: the one beneath comes back before it stops
                    done.pause();
                    if (at == stack.size() && at > 0) {
                        int under = at - 1;
                        while (under > 0 && stack.get(under).get().isFinishing()) under--; // cleared ones beneath finish too
                        ActivityController<? extends Activity> back = stack.get(under);
                        if (stopped.remove(back)) back.restart();
                        if (newIntents.containsKey(back)) back.newIntent(newIntents.remove(back));
                        try { // Android hands the finished activity's result to the one that started it for one
                            shadowOf(back.get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                        }
                        back.resume();
                    }
                    done.stop();
                }
                done.destroy();
            }
            while (!permissionRequests.isEmpty()) { // the user agrees
                Object[] request = permissionRequests.remove(0);
                String[] permissions = (String[]) request[1];
                int[] granted = new int[permissions.length]; // PERMISSION_GRANTED
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                System.out.println("[permission] granted " + String.join(", ", permissions));
                ((Activity) request[0]).onRequestPermissionsResult((Integer) request[2], permissions, granted);
            }
        }
    }

    /** Android tells a window's scroll listeners when it draws the next frame after a scroll; Robolectric draws none. */
    private static void frameDrawn(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null && (Boolean) ReflectionHelpers.getField(attachInfo, "mViewScrollChanged")) {
            ReflectionHelpers.setField(attachInfo, "mViewScrollChanged", false);
            ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
    }

    private void show(String what, int halfSeconds) throws Exception {
        settle(halfSeconds);
        Activity front = front();
        if (front == null) {
            System.out.println("[" + what + "] no activity left");
            return;
        }
        View root = front.getWindow().getDecorView();
        View focus = front.getWindow().getDecorView().findFocus();
        Dialog dialog = dialogOf(front);
        if (dialog != null) {
            focus = dialog.getWindow().getDecorView().findFocus();
        }
        String focusName = focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() > 0xFFFFFF ? " " + idName(front, focus.getId()) : "");
        File file = new File("target/screens", String.format("%02d-%s.png", step++, front.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + what + "] activity " + front.getClass().getName() + ", focus " + focusName + ", screen " + file);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts); // Robolectric's makeText keeps the text in its shadow, not in a view
            System.out.println("[toast] " + (toast.getView() != null ? text(toast.getView()) : ReflectionHelpers.getField(shadowOf(toast), "text")));
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text.length() > 0 ? " " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString().trim();
    }
}
