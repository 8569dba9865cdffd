/*
 * Exercises the login dialog opened by D-pad from UserCenterActivity's login button. The QR test
 * waits for the QR image and the URL in preferences, then opens the URL as the phone confirming.
 * It advances the main looper until the dialog has closed and the button shows the logout text,
 * checks the session and the masked phone, then clicks the button to log out. The SMS tests type
 * digits through the dialog's own number buttons. One checks the toast for a missing number and
 * then refusal of a wrong code; the other types the code the server recorded and expects a login
 * with the phone saved both masked and whole.
 */
package com.lordara.video.search.business.user;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user centre's login dialog: the QR code confirmed at the stand-in logs in, logout logs out; a wrong SMS code is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class UserCenterActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    /**
     * Shared opening step: it leaves touch mode so requestFocus succeeds on the login button, then
     * presses CENTER on it; callers take the dialog from ShadowDialog.getLatestDialog().
     */
    private static UserCenterActivity openLoginDialog() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).requestFocus();
        Dpad.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return activity;
    }

    @Test
    public void qrCodeConfirmedLogsInAndLogoutLogsOut() throws Exception {
        UserCenterActivity activity = openLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView qr = dialog.findViewById(R.id.qr_code_image);
        TestEnv.await("login QR shown", () -> qr.getDrawable() != null && !SharedPrefs.getInstance().getString("loginqrcode", "").isEmpty());

        StandInLogin.get(SharedPrefs.getInstance().getString("loginqrcode", ""));   // the phone confirms
        Button button = activity.findViewById(R.id.btn_login);
        // Advancing virtual time inside the condition lets scheduled work run between checks;
        // without it the dialog would never check the login again and the wait would time out.
        TestEnv.await("logged in", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the dialog polls the login state every 7 s
            return !dialog.isShowing() && "退出登录".contentEquals(button.getText());
        });
        assertTrue(UserSession.isSessionValid());
        // The saved phone keeps the first three and last four digits, the same masking the SMS
        // test checks with 13800000003 saved as 138****0003.
        assertEquals("138****0000", UserSession.getSavedLoginPhone());

        // The same button logs out while logged in; the text and the session are checked at once,
        // with no wait.
        button.performClick();
        assertEquals("登录", button.getText().toString());
        assertFalse(UserSession.isSessionValid());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        openLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.phone).performClick();
        dialog.findViewById(R.id.verify_button).performClick();                  // no number yet
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Each digit goes through click() to the dialog's own number button, as a remote would
        // enter it.
        for (char d : "13800000001".toCharArray()) click(dialog, d);
        dialog.findViewById(R.id.verify_button).performClick();
        // String.valueOf turns a null toast text into "null", so the check stays false instead of
        // throwing before any toast has appeared.
        TestEnv.await("code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        for (char d : "000000".toCharArray()) click(dialog, d);                   // not the code the stand-in sent
        TestEnv.await("login refused", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("登录失败"));
        // Checked after the refusal toast, so the wrong code must not have left any session
        // behind.
        assertFalse(UserSession.isSessionValid());
    }

    @Test
    public void rightSmsCodeLogsInAndSavesThePhone() throws Exception {
        UserCenterActivity activity = openLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.phone).performClick();
        for (char d : "13800000003".toCharArray()) click(dialog, d);
        dialog.findViewById(R.id.verify_button).performClick();
        // The server keeps sent codes by phone number, so the test waits for that entry and then
        // types exactly the code it holds.
        TestEnv.await("code sent", () -> TestEnv.server().api().smsCodes.containsKey("13800000003"));
        for (char d : TestEnv.server().api().smsCodes.get("13800000003").toCharArray()) click(dialog, d);
        Button button = activity.findViewById(R.id.btn_login);
        TestEnv.await("logged in", () -> !dialog.isShowing() && "退出登录".contentEquals(button.getText()));
        assertEquals("138****0003", UserSession.getSavedLoginPhone());
        // Besides the masked form, the whole number is stored separately.
        assertEquals("13800000003", UserSession.getLoginPhoneWhole());
        button.performClick();                                                   // log out again
    }

    /**
     * Looks up the view id named button_<digit> in the app's package at run time; for example, '3'
     * maps to button_3.
     */
    private static void click(Dialog dialog, char digit) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("button_" + digit, "id", dialog.getContext().getPackageName())).performClick();
    }
}
