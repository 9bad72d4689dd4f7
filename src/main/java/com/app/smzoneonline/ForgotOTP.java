/*
 * Screen that takes a mobile number and, depending on the intentType extra, asks the server to
 * handle a forgotten password or user ID, and can also submit an OTP for verification. onCreate
 * reads userName, mobileNo and mobile_varify from the KMAPP preferences that LoginActivity writes,
 * prefills the number, and wires three buttons: submit picks otpApi or forgotUserId, resend
 * restarts a three-minute countdown and calls otpApi, and verify calls varifyopt with the typed
 * code. All three requests run asynchronously through Retrofit and report through dialogs; a
 * successful reset returns to LoginActivity, a successful verification opens MainActivity. The
 * mobileNo field is set only by the submit and resend clicks, so varifyopt sends whatever number
 * one of those last captured.
 */
package com.app.smzoneonline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.api.LoginAndSignup;
import com.app.smzoneonline.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotOTP extends BaseActivity {
    TextView verifyBtn;
    String vcode = "";
    EditText otpEdt;
    RelativeLayout otpLay;
    TextView resendOTPBtn;
    String userName = "";
    /**
     * Number actually sent to the server; copied from mobEdt on the submit and resend clicks, not
     * taken from the preferences.
     */
    String mobileNo;
    TextView mobNotxt;
    LoginAndSignup loginAndSignup;
    /**
     * Stored number from the preferences, used only to prefill mobEdt.
     */
    String mobileNoStr = "";
    LinearLayout mobLay;
    EditText mobEdt;
    TextView submitBtn, timer;
    CountDownTimer countDownTimer;
    /**
     * Selects the submit action: "1" for the forgot-password request, "2" for the forgot-user-ID
     * request, compared case-insensitively; any other value makes submit send nothing after
     * validation.
     */
    String intentType;
    /**
     * Read once in onCreate; varifyopt writes the new value to the preferences but does not update
     * this field.
     */
    String mobile_varify = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpvarified_lay);
        SharedPreferences shared = getApplicationContext().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
        mobile_varify = shared.getString("mobile_varify", "");
        System.out.println("mobile_varify>>>>>" + mobile_varify);
        userName = shared.getString("userName", "");
        System.out.println("userName>>>>>" + userName);
        mobileNoStr = shared.getString("mobileNo", "");
        System.out.println("mobileNoStr>>>>>" + mobileNoStr);
        // getExtras() must be non-null here, so the launching intent has to carry an extras
        // bundle; the submit handler then compares intentType on every click.
        intentType = getIntent().getExtras().getString("intentType");
        System.out.println("intentType>>" + intentType);
        loginAndSignup = ApiUtils.getLoginAndSignup();

        mobLay = findViewById(R.id.mobLay);
        mobEdt = findViewById(R.id.mobEdt);
        submitBtn = findViewById(R.id.submitBtn);
        mobEdt.setText(mobileNoStr);
        verifyBtn = findViewById(R.id.verifyBtn);
        otpEdt = findViewById(R.id.otpEdt);
        otpLay = findViewById(R.id.otpLay);
        resendOTPBtn = findViewById(R.id.resendOTPBtn);
        mobNotxt = findViewById(R.id.mobNotxt);
        timer = findViewById(R.id.timer);

        // Counts down three minutes (180000 ms) in one-second ticks. It is not started here; only
        // the resend button starts it, while back press and onDestroy cancel it.
        countDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {

                // The check reads the text left by the previous tick before it is overwritten, so
                // the resend button appears on the tick after "0 : 2" was displayed, with roughly
                // one second left.
                if (timer.getText().toString().equalsIgnoreCase("0 : 2")) {
                    resendOTPBtn.setVisibility(View.VISIBLE);
                }

                // Example: with 125000 ms left the label shows "2 : 5".
                timer.setText(millisecondsToTime(millisUntilFinished));
                String secs = millisecondsToTime(millisUntilFinished);
                System.out.println("secs>>>>>>" + secs);
            }

            public void onFinish() {
                // Clear the label so the last tick's value does not stay visible after the
                // countdown ends.
                timer.setText("");
                countDownTimer.cancel();
            }
        };

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vcode>>>" + vcode);

                // Only empty or whitespace-only input is rejected here; length and format are not
                // checked locally.
                if (otpEdt.getText().toString().trim().equalsIgnoreCase("")) {
                    otpEdt.setError("Enter OTP No.");
                } else {
                    // The server checks the entered code.
                    setProgressforSignup(getResources().getString(R.string.please_wait));
                    // varifyopt opens no progress dialog of its own; both of its callbacks dismiss
                    // the one shown just above.
                    varifyopt();
                }
            }
        });

        resendOTPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vcode>>>" + vcode);
                // Refresh mobileNo from the field so a number edited after submit is the one the
                // resend request uses.
                mobileNo = mobEdt.getText().toString().trim();
                // The countdown begins here, not when the screen opens.
                countDownTimer.start();
                otpApi();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured before validation, so an empty string can land in mobileNo even though
                // no request is then sent.
                mobileNo = mobEdt.getText().toString().trim();
                if (mobEdt.getText().toString().trim().equalsIgnoreCase("")) {
                    mobEdt.setError("Enter Valid Mobile No.");
                } else {
                    // Keeps the number entry visible and hides the OTP section while the chosen
                    // request runs.
                    mobLay.setVisibility(View.VISIBLE);
                    otpLay.setVisibility(View.GONE);
                    if(intentType.equalsIgnoreCase("1")){
                        otpApi();
                    }else if(intentType.equalsIgnoreCase("2")){
                        forgotUserId();
                    }
                }

            }
        });
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping any partial second and
     * without zero padding: 59999 ms gives "0 : 59", 60000 ms gives "1 : 0".
     */
    public String millisecondsToTime(long milliseconds) {
        return String.format("%d : %d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    /**
     * Sends the forgot-password request for mobileNo with AUTH_KEY, after opening its own progress
     * dialog that both callbacks dismiss first. On status "OK" the server message is shown and its
     * OK button returns to LoginActivity and closes this screen; any other status shows the
     * message and stays here.
     */
    private void otpApi(){
        setProgressforSignup(getResources().getString(R.string.please_wait));
        loginAndSignup.forgotpassword(AUTH_KEY,mobileNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("forgotpassword>>>" + response);
                progressDialog.dismiss();

                // A null body (Retrofit gives none for non-2xx responses) or a missing status or
                // message field throws here and ends in the generic connection-failure dialog.
                try {
                    JsonObject jsonObject=response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        String msg = jsonObject.get("message").getAsString();
                        System.out.println("forgotpassword>>>" + msg);
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(in);
                                        // finish() removes this screen so pressing back on the
                                        // login screen does not return here.
                                        finish();
                                    }
                                })
                                .setNegativeButton("", null).show();
                    } else {
                        String msg = jsonObject.get("message").getAsString();
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Only dismisses the dialog; the user stays on this screen to
                                    // correct the number.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response exists on a network or conversion failure, so only the generic
                // message can be shown.
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
            }
        });
    }
    /**
     * Same flow as otpApi but calls the forgot-user-ID endpoint; success likewise returns to
     * LoginActivity and failures stay here.
     */
    private void forgotUserId() {
        setProgressforSignup(getResources().getString(R.string.please_wait));
        loginAndSignup.forgotuserid(AUTH_KEY, mobileNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("forgotuserid>>>" + response.body());
                progressDialog.dismiss();

                try {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        String msg = jsonObject.get("message").getAsString();
                        System.out.println("forgotuserid>>>" + msg);
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(in);
                                        finish();
                                    }
                                })
                                .setNegativeButton("", null).show();
                    } else {
                        String msg = jsonObject.get("message").getAsString();
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
            }
        });
    }

    /**
     * Sends userName from the preferences, mobileNo from the last submit or resend click and the
     * trimmed OTP. On "OK" it stores the verified flag in KMAPP, sets the ISCHECKFORLOGIN
     * preference to true and opens MainActivity; any other status shows a dialog that is passed
     * that status string.
     */
    private void varifyopt() {

        loginAndSignup.varifyopt(AUTH_KEY, userName, mobileNo, otpEdt.getText().toString().trim()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before parsing, so it closes even when the parsing below throws.
                progressDialog.dismiss();
                System.out.println("varifyopt>>>" + response.code());
                try {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        try {
                            SharedPreferences shared = getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            // Same key and value that LoginActivity writes after a successful
                            // login.
                            editor.putString("mobile_varify", "1");

                            System.out.println("mobile_varify>>" + mobile_varify);
                            // commit() writes synchronously, so the flag is stored before
                            // MainActivity starts.
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PreferencesManager.setPreferenceBooleanByKey(ForgotOTP.this, "ISCHECKFORLOGIN", true);
                        Intent intent = new Intent(ForgotOTP.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        messageAlertDialogBox(ForgotOTP.this, "UserName already registered..", jsonObject.get("status").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this, "Unable to establish connection with server", "failed");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the OTP section and stops the countdown; only a press with that
        // section hidden leaves the screen.
        if (otpLay.getVisibility() == View.VISIBLE) {
            otpLay.setVisibility(View.GONE);
            countDownTimer.cancel();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no pending tick updates the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
