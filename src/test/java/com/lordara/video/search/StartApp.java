package com.lordara.video.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app as Android does (MainApplication, then the manifest's launcher
 * activity), against the stand-ins in stubs/, follows each started activity and service, and drives the one in
 * front with -Dkeys (KeyEvent names without KEYCODE_, comma-separated; WAIT lets time pass; SCAN is a
 * phone scanning the QR code on the screen and opening its address) and
 * -Dtext (typed as key presses); arrows that no view takes move focus, as the window does. After each step it prints the activity and the focused view and
 * writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int step;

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
        open(launch);
        show("start");
        List<String> steps = new ArrayList<>();
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.trim().isEmpty()) steps.add(key.trim());
        }
        if (!System.getProperty("text", "").isEmpty()) steps.add("TEXT");
        try {
            for (String key : steps) {
                Activity front = front();
                if (front == null) break;
                press(front, key);
                show(key);
            }
        } catch (SecurityException exit) {
            System.out.println("[exit] " + exit.getMessage() + ": the app ended its process");
        }
    }

    private void press(Activity front, String key) throws Exception {
        if ("TEXT".equals(key)) {
            KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            for (KeyEvent event : map.getEvents(System.getProperty("text").toCharArray())) {
                front.dispatchKeyEvent(event);
            }
        } else if ("SCAN".equals(key)) {
            // a phone is pointed at the QR code on the screen, scans it and opens its address
            Dialog dialog = ShadowDialog.getLatestDialog();
            String url = scan(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView());
            System.out.println("[SCAN] " + url + ": " + (url == null ? "no QR code" : ((HttpURLConnection) new URL(url).openConnection()).getResponseCode()));
        } else if (!"WAIT".equals(key)) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            code = code != KeyEvent.KEYCODE_UNKNOWN ? code : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                Dpad.press(dialog, code);
            } else {
                Dpad.press(front, code);
            }
        }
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

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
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
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info != null) next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (next != null && next.getComponent() != null) {
                open(next);
            }
            while (!stack.isEmpty() && front().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void show(String what) throws Exception {
        settle();
        Activity front = front();
        if (front == null) {
            System.out.println("[" + what + "] no activity left");
            return;
        }
        View root = front.getWindow().getDecorView();
        View focus = front.getWindow().getDecorView().findFocus();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            focus = dialog.getWindow().getDecorView().findFocus();
        }
        String focusName = focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() > 0xFFFFFF ? " " + idName(front, focus.getId()) : "");
        File file = new File("target/screens", String.format("%02d-%s.png", step++, front.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + what + "] activity " + front.getClass().getName() + ", focus " + focusName + ", screen " + file);
    }
}
