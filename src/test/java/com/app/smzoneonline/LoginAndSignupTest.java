/*
 * Drives the login, register and forgot screens under Robolectric against the GameServer that
 * ServerTestBase starts, typing into fields and tapping buttons as a user would. Each test checks
 * the app's side (toasts, dialog text, field errors, the next started activity, UserDetail) and,
 * where it matters, the server's side through server.user(...). Refusals made on the device are
 * checked right after the tap. Anything that goes over HTTP is awaited with waitFor, usually until
 * the progress dialog closes or an activity is started.
 */
package com.app.smzoneonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smzoneonline.datamodel.UserDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginAndSignupTest extends ServerTestBase {

    /**
     * Resolves a resource string, so toast checks compare against the app's own text and not a
     * copy of it.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void launcherIsLoginScreenWithItsFields() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.smzoneonline");
        // The launcher is found through the package manager, so this checks the manifest as well
        // as the screen.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        for (int id : new int[]{R.id.input_email_edit_txt, R.id.input_password_edit_txt, R.id.login_btn, R.id.register_btn}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.input_email_edit_txt, "player1");
        type(login, R.id.input_password_edit_txt, "secret1");
        click(login, R.id.login_btn);
        // The login answer arrives asynchronously, so the test polls for the started activity
        // before checking what UserDetail now holds.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals("1", UserDetail.getUser().user_id);
        assertEquals("9876543210", UserDetail.getUser().mobile_no);
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.input_email_edit_txt, "player1");
        // With the password empty, the app refuses before any request, so the toast can be read at
        // once.
        click(login, R.id.login_btn);
        assertEquals(string(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_password_edit_txt, "wrong");
        click(login, R.id.login_btn);
        // The closing progress dialog is the sign that the request has finished.
        waitFor(() -> !login.progressDialog.isShowing());
        // The server answers with its own failure message, but the app shows its own text, so the
        // app's wording is what is asserted here.
        assertEquals("Enter valid user login detail", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must leave no user stored.
        assertNull(UserDetail.getUser());
    }

    @Test
    public void registerCreatesUserAndOpensMain() throws Exception {
        // Logging in first leaves player1 stored, so the username check at the end shows that the
        // registration replaced it.
        login();
        SignUpActivity activity = signUp("newbie", "pw1234", "pw1234", "9000000001");
        registerWithOtp(activity);
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("9000000001", server.user("newbie").get("mobile_no"));
        // The server gives every new account a balance of "0".
        assertEquals("0", server.user("newbie").get("balance"));
        assertEquals("newbie", UserDetail.getUser().username);
    }

    @Test
    public void registerRefusals() throws Exception {
        // Mismatched passwords and the five-digit mobile below are refused on the device with a
        // toast, with no request sent.
        click(signUp("newbie", "pw1234", "other", "9000000001"), R.id.signup_btn);
        assertEquals(string(R.string.password_not_match), ShadowToast.getTextOfLatestToast());

        click(signUp("newbie", "pw1234", "pw1234", "90000"), R.id.signup_btn);
        assertEquals(string(R.string.mobile_valid), ShadowToast.getTextOfLatestToast());

        SignUpActivity taken = signUp("player1", "pw1234", "pw1234", "9000000001");
        // The OTP step succeeds because the new mobile number is unused; only the register request
        // is refused, since the username is taken.
        registerWithOtp(taken);
        waitFor(() -> !taken.progressDialog.isShowing());
        assertEquals("UserName allready registerd..", dialogText());
        // The local refusals above must not have created the account either.
        assertNull(server.user("newbie"));
    }

    @Test
    public void mobileOtpRegisters() throws Exception {
        SignUpActivity activity = signUp("otpuser", "pw1234", "pw1234", "9000000002");
        click(activity, R.id.signup_btn);
        waitFor(() -> activity.findViewById(R.id.otpLay).getVisibility() == View.VISIBLE);
        // Until the code is verified, only an OTP has been issued, and no account exists.
        assertNull(server.user("otpuser"));
        TextView timer = activity.findViewById(R.id.timer);
        // The countdown shown next to the OTP field must be running.
        waitFor(() -> timer.getText().toString().startsWith("2 : "));

        EditText otp = activity.findViewById(R.id.otpEdt);
        // Chooses a code that surely differs from the one the server sent: 1111 unless that was
        // the real code, then 2222.
        otp.setText(activity.vcode.equals("1111") ? "2222" : "1111");
        click(activity, R.id.verifyBtn);
        // A wrong code is rejected on the field, and nothing is sent to the server.
        assertEquals("Enter Valid OTP No.", otp.getError().toString());
        assertNull(server.user("otpuser"));

        otp.setText(activity.vcode);
        click(activity, R.id.verifyBtn);
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertNotNull(server.user("otpuser"));
    }

    /**
     * Opens ForgotOTP with intentType "1" (password) or "2" (user id), as the assertions below
     * show, and submits the given mobile number.
     */
    private ForgotOTP forgot(String type, String mobile) throws Exception {
        ForgotOTP activity = Robolectric.buildActivity(ForgotOTP.class,
                new Intent().putExtra("intentType", type)).setup().get();
        type(activity, R.id.mobEdt, mobile);
        click(activity, R.id.submitBtn);
        // An empty number is refused on the field without a request, so there is no dialog to wait
        // for.
        if (!mobile.isEmpty()) {
            waitFor(() -> !activity.progressDialog.isShowing());
        }
        return activity;
    }

    @Test
    public void forgotPasswordAndUserIdForKnownMobileReturnToLogin() throws Exception {
        ForgotOTP password = forgot("1", "9876543210");
        // The password path only reports that something was sent, while the user-id path below
        // shows the username itself.
        assertTrue(dialogText().contains("registered mobile"));
        clickDialogOk();
        assertEquals(LoginActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // After OK, the screen opens login and finishes itself.
        assertTrue(password.isFinishing());

        ForgotOTP userId = forgot("2", "9876543210");
        assertTrue(dialogText().contains("player1"));
        clickDialogOk();
        assertEquals(LoginActivity.class.getName(), shadowOf(userId).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotRefusesUnknownOrEmptyMobile() throws Exception {
        ForgotOTP unknown = forgot("2", "9999999999");
        // The server's refusal text is shown as it comes.
        assertEquals("Mobile number is not registered", dialogText());
        clickDialogOk();
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // After a refusal, the screen stays open, so the user can retry.
        assertFalse(unknown.isFinishing());

        ForgotOTP empty = forgot("1", "");
        assertEquals("Enter Valid Mobile No.", ((EditText) empty.findViewById(R.id.mobEdt)).getError().toString());

        // no server: the dialog closes and the failure is told
        System.setProperty("smzone.server", "http://127.0.0.1:1/");
        // Nothing listens at this address, so both kinds fail to connect; stopServer clears the
        // property afterwards, so later tests are unaffected.
        for (String type : new String[]{"1", "2"}) {
            forgot(type, "9876543210");
            assertEquals("Unable to establish connection with server", dialogText());
        }
    }

    @Test
    public void forgotLinksOpenWhatsappWithPresetText() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The forgot links build their WhatsApp address from numberData, which LoginActivity
        // stores after its start-up request, so the taps must wait for it.
        waitFor(() -> kmapp().contains("numberData"));
        click(login, R.id.forgot_password);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Spaces are form-encoded as "+" and the trailing newline as "%0A".
        assertEquals("https://api.whatsapp.com/send?phone=919123456780&text=Sir+I+want+to+change+my+password%0A",
                intent.getDataString());
        click(login, R.id.forgot_userid);
        assertTrue(shadowOf(login).getNextStartedActivity().getDataString().endsWith("change+my+userID%0A"));
    }
}
