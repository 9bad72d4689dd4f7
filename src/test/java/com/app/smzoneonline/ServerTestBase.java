/*
 * Base for the screen tests: before each test it starts a new GameServer on a free loopback port
 * and sets the system property smzone.server to its URL, and after the test it clears the property
 * and stops the server. The static helpers let a test drive activities while the app's HTTP
 * answers come back. waitFor advances the main looper and polls a condition, and the login,
 * register and dialog helpers build on it, so each step waits until the asynchronous work before
 * it has finished. Tests reach the server's state through the server field.
 */
package com.app.smzoneonline;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smzoneonline.helper.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.GameServer;

/**
 * Runs each test against a fresh game server stand-in on 127.0.0.1, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        System.setProperty("smzone.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("smzone.server");
        server.stop();
    }

    /** Runs the main looper (and its frames) until the condition holds, 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, while the looper is advanced in virtual time; a condition
        // that never holds fails after about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs callbacks posted by the app's network threads, and timers due within the next
            // 20 ms, such as the OTP countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short real pause lets the server and client threads make progress between passes.
            Thread.sleep(10);
        }
    }

    static Intent waitForStarted(Activity activity) throws Exception {
        // Peeking does not consume the intent, so the get below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The preferences file in which the app keeps checkWithdrawal and numberData.
     */
    static SharedPreferences kmapp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return PreferencesManager.getPreferenceByKey(RuntimeEnvironment.getApplication(), key);
    }

    /** The message of the latest dialog: the app's message box, or a plain AlertDialog. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView msg = dialog.findViewById(R.id.msg_txt);
        // Any dialog without msg_txt is cast to AlertDialog; a different dialog type would throw
        // here.
        return msg != null ? msg.getText().toString()
                : shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    static void clickDialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static View row(RecyclerView recyclerView, int position) throws Exception {
        // Rows are only bound after the scroll and a layout pass, which runs on the looper, so the
        // holder is awaited.
        recyclerView.scrollToPosition(position);
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The register screen with its four required fields filled. */
    static SignUpActivity signUp(String user, String password, String repeat, String mobile) {
        // The TYPE extra "SIGNUP" opens the register form.
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("TYPE", "SIGNUP")).setup().get();
        type(activity, R.id.input_user_name_txt, user);
        type(activity, R.id.input_password_edit_txt, password);
        type(activity, R.id.input_confirm_password_edit_txt, repeat);
        type(activity, R.id.input_mobile_edit_txt, mobile);
        return activity;
    }

    /** Taps the register button, which asks for an OTP, and sends back the code the server gave. */
    static void registerWithOtp(SignUpActivity activity) throws Exception {
        click(activity, R.id.signup_btn);
        waitFor(() -> activity.findViewById(R.id.otpLay).getVisibility() == View.VISIBLE);
        // vcode holds the code the app received in the OTP answer, which the server also remembers
        // for that mobile number.
        type(activity, R.id.otpEdt, activity.vcode);
        click(activity, R.id.verifyBtn);
    }

    /** Logs in through the launcher screen; returns the intent it opens MainActivity with. */
    static Intent login() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Both start-up preferences are awaited, so that the MainActivity built afterwards finds
        // them.
        waitFor(() -> kmapp().contains("checkWithdrawal") && kmapp().contains("numberData"));
        type(login, R.id.input_email_edit_txt, "player1");
        type(login, R.id.input_password_edit_txt, "secret1");
        click(login, R.id.login_btn);
        return waitForStarted(login);
    }

    static MainActivity loginToMain() throws Exception {
        return loginToMain("1");
    }

    /** Logs in and opens MainActivity as the login does, the deposit/withdrawal flag set first. */
    static MainActivity loginToMain(String checkWithdrawal) throws Exception {
        Intent intent = login();
        // Written after login but before MainActivity is built, so its setup reads this flag when
        // it builds the menu.
        kmapp().edit().putString("checkWithdrawal", checkWithdrawal).commit();
        // The started intent is only recorded, not launched, so the activity is built from it
        // here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A non-empty NETBALANCE shows that the balance request has finished.
        waitFor(() -> !pref("NETBALANCE").isEmpty());
        return main;
    }
}
