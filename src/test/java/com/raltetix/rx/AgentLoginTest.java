/*
 * Drives the agent login screens that open after an agent row is tapped, using the base class's
 * helpers that start the program, log in as rxuser and follow each started screen. Each test types
 * into a field, taps the screen's button through submit, then reads the error dialog with
 * dialogText or follows the next started screen with next. The agent's name picks the screen that
 * opens: WORK-PC and ASKING-PC the id-and-password screen, OTP-PC the OTP screen, MAIL-PC the
 * e-mail code screen.
 */
package com.raltetix.rx;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.CompoundButton;

import java.time.Duration;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.raltetix.rx.remote.ViewerForPcActivity;
import com.raltetix.rx.agentlogin.EmailAuthActivity;
import com.raltetix.rx.agentlogin.GoogleOTPActivity;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import webservice.WebServiceStub;

/** The agent's login steps after a tap on the agent: access id and password, OTP, e-mail code, the agent user's agreement. */
@RunWith(RobolectricTestRunner.class)
public class AgentLoginTest extends RemoteTestBase {
    @Test
    public void emptyFieldsAreCheckedAndAWrongAgentPasswordIsRefused() throws Exception {
        Activity login = tap(agentList(), "WORK-PC");
        // The password field is still empty here, so the login is refused for missing input before
        // any credentials are checked.
        submit(login, R.id.access_id, R.id.bottom_title_layout, "admin");
        assertEquals(login.getString(R.string.msg_inputlogininfo), dialogText());
        // The access id typed above stays in its field, so this submit sends admin with a wrong
        // password.
        submit(login, R.id.access_pw, R.id.bottom_title_layout, "wrong");
        assertEquals(login.getString(R.string.weberr_unauth_user), dialogText());
    }

    @Test
    public void otpAgentChecksTheCodeThenConnects() throws Exception {
        Activity otp = tap(agentList(), "OTP-PC");
        assertEquals(GoogleOTPActivity.class, otp.getClass());
        // The code that is valid now, computed from the shared OTP key and the current time; when
        // it is 000000 the wrong code is 111111, otherwise 000000, so the first submit never sends
        // the valid code.
        String code = WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis());
        submit(otp, R.id.et_otpnumber, R.id.btn_requestotp, code.equals("000000") ? "111111" : "000000");
        assertEquals(otp.getString(R.string.weberr_otp_auth_failed), dialogText());
        // The code is computed again rather than reused, so it matches the time of this submit.
        submit(otp, R.id.et_otpnumber, R.id.btn_requestotp, WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis()));
        assertEquals(ViewerForPcActivity.class, next(otp).getClass());
    }

    @Test
    public void emailAgentChecksTheMailedCodeThenConnects() throws Exception {
        Activity mail = tap(agentList(), "MAIL-PC");
        assertEquals(EmailAuthActivity.class, mail.getClass());
        submit(mail, R.id.et_inputcode, R.id.btn_confirmcode, "not-the-code");
        assertEquals(mail.getString(R.string.invalid_verification_code), dialogText());
        submit(mail, R.id.et_inputcode, R.id.btn_confirmcode, server.lastMailCode("rxuser@example.com"));
        assertEquals(ViewerForPcActivity.class, next(mail).getClass());
    }

    @Test
    public void refusalOfTheAgentsUserIsShown() throws Exception {
        Activity login = tap(agentList(), "ASKING-PC");
        OnScreen.type(login.findViewById(R.id.access_id), "admin");
        submit(login, R.id.access_pw, R.id.bottom_title_layout, "admin1234");
        assertEquals(login.getString(R.string.weberr_remote_agree_fail), dialogText());
        // The dialog reports that the agent's user refused, while the latest toast is still the
        // message about the request.
        assertEquals(login.getString(R.string.msg_remote_agree_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountsSavePolicyKeepsTheAccessIdButNotThePassword() throws Exception {
        // Logs in as keepid instead of rxuser; the test expects this account's policy to keep the
        // access id but drop the password once the box is ticked.
        Activity login = tap(agentList("keepid", "keep1234"), "SAFE-PC");
        OnScreen.tap(login.findViewById(R.id.cb_save_access_info));
        assertEquals(true, ((CompoundButton) login.findViewById(R.id.cb_save_access_info)).isChecked());
        assertEquals(ViewerForPcActivity.class, agentLogin(login, "admin", "admin1234").getClass());
        // Reopens the same login screen from its own intent after the successful login, to read
        // what it restored.
        Activity again = open(login.getIntent());
        assertEquals("admin", ((EditText) again.findViewById(R.id.access_id)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.access_pw)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSaveBoxsDotShowsWhetherItIsTicked() throws Exception {
        Activity login = tap(agentList(), "WORK-PC");
        CompoundButton save = OnScreen.shown(login.findViewById(R.id.cb_save_access_info));
        assertFalse(save.isChecked());
        // The alpha is compared within 8 either way: 68 to 84 while the box is clear, 247 to 263
        // once it is ticked.
        assertEquals(76, dotAlpha(save), 8);
        OnScreen.tap(save);
        assertEquals(255, dotAlpha(save), 8);
        OnScreen.tap(save);
        assertEquals(76, dotAlpha(save), 8);
    }

    /** The alpha of the middle of the box's dot as the box draws it once its animation has run. */
    private static int dotAlpha(CompoundButton box) {
        // Drawing 30 frames with 16 ms of looper time after each gives the box's animation 480 ms
        // to run before the pixel is read.
        Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 30; frame++) {
            box.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Clears the bitmap to transparent so the final draw alone decides the pixel; frames drawn
        // on top of each other would add up wherever alpha is partial.
        bitmap.eraseColor(0);
        box.draw(new Canvas(bitmap));
        Rect dot = box.getButtonDrawable().getBounds();
        return Color.alpha(bitmap.getPixel(dot.centerX(), dot.centerY()));
    }
}
