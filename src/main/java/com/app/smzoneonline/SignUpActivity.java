/*
 * Drives a screen used both to register a new account and to edit an existing one, chosen by the
 * "TYPE" intent extra. For registration, setValidationForSignUp checks the form, otpApi asks the
 * server for a verification code and reveals the OTP panel with a three-minute countdown, and the
 * verify button compares the entry with the returned code before callSignUpApi posts the
 * registration, stores the returned user and opens MainActivity. For editing, the form is filled
 * from the stored UserDetail, and callUpdateApi posts the changes and writes them back to that
 * record. The payout spinner's listener sets account_type, the code the update sends, and shows
 * the bank fields only for "Bank".
 */
package com.app.smzoneonline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.api.LoginAndSignup;
import com.app.smzoneonline.customview.MaterialSpinner;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on AUTH_KEY, progressDialog, setProgressforSignup, messageAlertDialogBox and
 * checkInternetConnection from BaseActivity; each network callback below dismisses progressDialog
 * on both its response and failure paths.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    EditText input_user_name_txt, input_password_edit_txt,
            input_confirm_password_edit_txt, input_mobile_edit_txt, input_email_edit_txt,input_bank_name_txt,input_bank_ifsc_edit_txt,
            input_bank_holder_name_edit_txt,account_num_edit_txt;

    Button signup_btn;
    TextView title_txt;
    MaterialSpinner account_detail_spinner;
    /**
     * Wrappers whose visibility the spinner listener switches; the bank name, IFSC and holder
     * wrappers are shown only for "Bank", while the account number wrapper is shown for all four
     * listed labels.
     */
    TextInputLayout txtinput_bank_name_txt,txtinput_bank_ifsc_edit_txt,
            txtinput_bank_holder_name_edit_txt,txtaccount_num_edit_txt;
    LoginAndSignup loginAndSignup;
    /**
     * type is "SIGNUP" or anything else (update mode); acc_detail_type holds either a spinner
     * label or the stored code copied in setUIForUpdate; account_type holds the short code (B, P,
     * PE, T) that callUpdateApi sends and saves.
     */
    String type,acc_detail_type="",account_type="";
    TextView verifyBtn,timer;
    EditText otpEdt;
    /**
     * vcode starts empty, is replaced by the code each successful otpApi response returns, and is
     * both sent back on the next OTP request and compared with the user's entry.
     */
    String mobNo,vcode="";

    RelativeLayout otpLay;
    TextView resendOTPBtn, mobNotxt;
    /**
     * Created once in onCreate and restarted by each OTP request or resend; onDestroy cancels it.
     */
    CountDownTimer countDownTimer;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        verifyBtn = findViewById(R.id.verifyBtn);
        otpEdt = findViewById(R.id.otpEdt);
        otpLay = findViewById(R.id.otpLay);
        resendOTPBtn = findViewById(R.id.resendOTPBtn);
        mobNotxt = findViewById(R.id.mobNotxt);
        timer = findViewById(R.id.timer);

        // viewByID must run first, because setAccountDetailSpinner, setUIForUpdate and the
        // listeners below all use the views it looks up.
        viewByID();
        // The adapter is set before setUIForUpdate, whose selection setAdapter would reset.
        setAccountDetailSpinner();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        // The "TYPE" extra must be present: a missing extra leaves type null and the equals call
        // throws; "SIGNUP" selects registration, any other value selects profile update.
        type = getIntent().getStringExtra("TYPE");
        Log.d("testing","type====="+type);
        if (type.equals("SIGNUP")) {
            title_txt.setText(getResources().getString(R.string.register_your_acc));
        } else {
            title_txt.setText(getResources().getString(R.string.update_your_acc));
            setUIForUpdate();
        }
        onClickListners();
        // Maps the chosen label to account_type and the visible fields; a label matching none of
        // the four branches hides every field and leaves account_type and acc_detail_type
        // unchanged.
        account_detail_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The label comes from the adapter built in setAccountDetailSpinner, so these
                    // string comparisons must match that list exactly.
                    String accountTypeStr = adapterView.getAdapter().getItem(i).toString();
                    if (accountTypeStr.equals("Bank")) {
                        acc_detail_type = "Bank";
                        txtinput_bank_name_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.VISIBLE);
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        // "Bank" is the only choice that needs name, IFSC and holder, and
                        // callUpdateApi saves those three fields locally only when this code is
                        // "B".
                        account_type = "B";

                    } else if (accountTypeStr.equals("Paytm")) {
                        acc_detail_type = "Paytm";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "P";

                    } else if (accountTypeStr.equals("PhonePay")) {
                        acc_detail_type = "PhonePay";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "PE";

                    } else if (accountTypeStr.equals("GPay App")) {
                        acc_detail_type = "GPay App";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        // The "GPay App" label maps to code "T"; setUIForUpdate reaches index 3
                        // for "T" only through its final else branch.
                        account_type = "T";

                    } else {
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        txtaccount_num_edit_txt.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    txtinput_bank_name_txt.setVisibility(View.GONE);
                    txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                    txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                    txtaccount_num_edit_txt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        // Counts down 180000 ms (three minutes) with one tick per 1000 ms, writing the remaining
        // time into the timer view.
        countDownTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The check runs before the text is updated, so the resend button appears on the
                // tick after the view has shown "0 : 2", about two seconds before the end.
                if (timer.getText().toString().equalsIgnoreCase("0 : 2")) {
                    resendOTPBtn.setVisibility(View.VISIBLE);
                }
                // For example, 125000 ms left formats as "2 : 5"; seconds are not zero-padded,
                // which is why the comparison above uses "0 : 2" rather than "0 : 02".
                timer.setText(millisecondsToTime(millisUntilFinished));
                System.out.println("secs>>>>>>" + millisecondsToTime(millisUntilFinished));

            }

            // Clears the countdown text once the three minutes pass; the resend button's
            // visibility is left as it is.
            public void onFinish() {
                timer.setText("");
                countDownTimer.cancel();
            }
        };

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected before comparing, so an empty entry never matches a
                // vcode that is still empty before the first response.
                if (otpEdt.getText().toString().trim().equalsIgnoreCase("")) {
                    otpEdt.setError("Enter OTP No.");
                } else {
                    // A prompt only: the server checks the code again when the registration is sent.
                    if (otpEdt.getText().toString().trim().equalsIgnoreCase(vcode)) {
                        setProgressforSignup(getResources().getString(R.string.please_wait));
                        callSignUpApi();
                    } else {
                        otpEdt.setError("Enter Valid OTP No.");
                    }
                }
            }
        });


        resendOTPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the three-minute countdown from full, then requests a new code; otpApi
                // starts the timer again on success.
                countDownTimer.start();
                otpApi();
            }
        });
    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds: 180000 gives "3 : 0" and
     * 59999 gives "0 : 59", because both conversions truncate.
     */
    public String millisecondsToTime(long milliseconds) {
        @SuppressLint("DefaultLocale") String time = String.format("%d : %d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        return time;
    }

    /**
     * Requests a verification code for the entered mobile number; on "OK" it stores the returned
     * code, starts the countdown and reveals the OTP panel, otherwise it shows the server's status
     * in a dialog.
     */
    private void otpApi() {


        setProgressforSignup(getResources().getString(R.string.please_wait));
        // Sends the current vcode with the number: empty on the first request, the previously
        // issued code on a resend.
        loginAndSignup.varifymobilenoRegisster(AUTH_KEY, input_mobile_edit_txt.getText().toString(), vcode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("varifymobileno>>>" + response.code());
                try {
                    JsonObject jsonObject = response.body();
                    // A null body or missing "status" throws here and is caught below, showing the
                    // connection-failure dialog instead of the status dialog.
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        // This stored code is what the verify button compares the user's entry
                        // against.
                        vcode = jsonObject.get("vcode").getAsString();
                        countDownTimer.start();
                        otpLay.setVisibility(View.VISIBLE);
                    } else {
                        messageAlertDialogBox(SignUpActivity.this, "UserName already registered..", jsonObject.get("status").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(SignUpActivity.this, "Unable to establish connection with server", "failed");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * The list order fixes the indexes setUIForUpdate selects: 0 Bank, 1 Paytm, 2 PhonePay, 3 GPay
     * App, so reordering it changes which choice a stored code restores.
     */
    private void setAccountDetailSpinner() {
        ArrayList<String> accountTypeList = new ArrayList<>();
        accountTypeList.add("Bank");
        accountTypeList.add("Paytm");
        accountTypeList.add("PhonePay");
        accountTypeList.add("GPay App");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, accountTypeList);

        account_detail_spinner.setAdapter(dataAdapter);

    }

    private void viewByID() {
        input_email_edit_txt=findViewById(R.id.input_email_edit_txt);
        input_user_name_txt = findViewById(R.id.input_user_name_txt);
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_confirm_password_edit_txt = findViewById(R.id.input_confirm_password_edit_txt);
        input_mobile_edit_txt = findViewById(R.id.input_mobile_edit_txt);
        input_bank_name_txt = findViewById(R.id.input_bank_name_txt);
        input_bank_ifsc_edit_txt = findViewById(R.id.input_bank_ifsc_edit_txt);
        input_bank_holder_name_edit_txt = findViewById(R.id.input_bank_holder_name_edit_txt);
        account_num_edit_txt = findViewById(R.id.account_num_edit_txt);
        signup_btn = findViewById(R.id.signup_btn);
        title_txt = findViewById(R.id.title_txt);
        account_detail_spinner=findViewById(R.id.account_detail_spinner);
        txtinput_bank_name_txt=findViewById(R.id.txtinput_bank_name_txt);
        txtinput_bank_ifsc_edit_txt=findViewById(R.id.txtinput_bank_ifsc_edit_txt);
        txtinput_bank_holder_name_edit_txt=findViewById(R.id.txtinput_bank_holder_name_edit_txt);
        txtaccount_num_edit_txt=findViewById(R.id.txtaccount_num_edit_txt);
    }

    /**
     * Fills the form from the stored user for update mode and selects the spinner entry matching
     * its stored account code.
     */
    private void setUIForUpdate() {
        input_user_name_txt.setText(UserDetail.getUser().username);
        input_mobile_edit_txt.setText(UserDetail.getUser().mobile_no);
        input_bank_name_txt.setText(UserDetail.getUser().bank_name);
        input_bank_ifsc_edit_txt.setText(UserDetail.getUser().bank_ifsc);
        input_bank_holder_name_edit_txt.setText(UserDetail.getUser().ac_holder_name);
        account_num_edit_txt.setText(UserDetail.getUser().ac_no);
        // account_type itself is not set here; only the spinner's item-selected listener assigns
        // the code that callUpdateApi sends.
        acc_detail_type=UserDetail.getUser().account_type;
        try {
            if (acc_detail_type.equals("B")) {
                account_detail_spinner.setSelection(0);

            } else if (acc_detail_type.equals("P")) {
                account_detail_spinner.setSelection(1);
            } else if (acc_detail_type.equals("PE")) {
                account_detail_spinner.setSelection(2);
            } else{
                account_detail_spinner.setSelection(3);
            }
        }catch (Exception e){}


    }

    private void onClickListners() {
        signup_btn.setOnClickListener(this);
    }

    /**
     * Checks run in order: all four required fields filled, the passwords equal, connectivity
     * present, then a 10-digit number; the first failing check shows its toast and stops before
     * otpApi is called.
     */
    private void setValidationForSignUp() {
        mobNo = input_mobile_edit_txt.getText().toString().trim();
        // The trimmed number is copied into the OTP panel's label before any check, so the panel
        // shows the number the code was requested for.
        mobNotxt.setText(mobNo);
        if (input_user_name_txt.getText().toString().isEmpty()
                || input_password_edit_txt.getText().toString().isEmpty()
                || input_confirm_password_edit_txt.getText().toString().isEmpty()
                || input_mobile_edit_txt.getText().toString().isEmpty()) {

            Toast.makeText(SignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();

        } else {

            if (!input_password_edit_txt.getText().toString().equals(input_confirm_password_edit_txt.getText().toString())) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.password_not_match), Toast.LENGTH_LONG).show();
            } else {
                //call Api from network
                if (checkInternetConnection(SignUpActivity.this)) {
                    // The untrimmed text is checked, so a leading or trailing space fails
                    // validation even though mobNo is trimmed.
                    if (isValidMobile(input_mobile_edit_txt.getText().toString())) {
                        otpApi();

                    } else {
                        Toast.makeText(SignUpActivity.this, getResources().getString(R.string.mobile_valid), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Valid only when the string is made entirely of digits and is exactly 10 characters long:
     * "9876543210" passes, while "98765 43210" and "987654321" fail.
     */
    private boolean isValidMobile(String mobile) {
        boolean check = true;
        if (!Pattern.matches("[0-9]+", mobile)) {
            check = false;
        }
        if (mobile.length() != 10) {
            check = false;
        }
        return check;
    }


    @Override
    public void onClick(View v) {
        // signup_btn is the only view registered to this listener, through onClickListners.
        switch (v.getId()) {
            case R.id.signup_btn: {
                if (type.equals("SIGNUP")) {
                    setValidationForSignUp();
                } else {
                    // The update path skips the validation and OTP steps and posts the form
                    // straight away.
                    setProgressforSignup("Loading...");
                    callUpdateApi();
                }

                break;
            }
        }

    }

    /**
     * Posts the registration with the OTP entry; on "OK" it saves the returned user, records login
     * state and replaces the task with MainActivity, otherwise it shows the server status.
     */
    private void callSignUpApi() {
        setProgressforSignup(getResources().getString(R.string.please_wait));

        Log.e("testing","Account Detail Type--------"+account_type);

        loginAndSignup.callRegisterApi(AUTH_KEY, input_user_name_txt.getText().toString(),
                input_password_edit_txt.getText().toString(),
                input_confirm_password_edit_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(), otpEdt.getText().toString().trim()
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equalsIgnoreCase("OK")) {
                        // Every field read here except email must be present: a missing one
                        // throws, the outer catch shows the connection-failure dialog, and nothing
                        // is deleted or saved, because parsing finishes before the delete.
                        JsonObject userDetailObj = jsonObject.getAsJsonObject("userdetails");
                        UserDetail userDetail = new UserDetail();
                        userDetail.user_id = userDetailObj.get("id").getAsString();
                        userDetail.first_name = userDetailObj.get("first_name").getAsString();
                        // Email alone has its own catch, so a missing or null email leaves it
                        // unset without aborting the save.
                        try {
                            userDetail.email = userDetailObj.get("email").getAsString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        userDetail.username = userDetailObj.get("username").getAsString();
                        userDetail.bank_name = userDetailObj.get("bank_name").getAsString();
                        userDetail.bank_ifsc = userDetailObj.get("bank_ifsc").getAsString();
                        userDetail.ac_no = userDetailObj.get("ac_no").getAsString();
                        userDetail.ac_holder_name = userDetailObj.get("ac_holder_name").getAsString();
                        userDetail.mobile_no = userDetailObj.get("mobile_no").getAsString();
                        userDetail.account_type = userDetailObj.get("account_type").getAsString();
                        // All stored UserDetail rows are removed before saving, so exactly one
                        // user record remains after registration.
                        new Delete().from(UserDetail.class).execute();
                        userDetail.save();

                        try {
                            // Stores the verified flag, username and mobile number in the "KMAPP"
                            // preferences; any failure here is only logged and does not stop the
                            // navigation below.
                            SharedPreferences sharedPreferences = getSharedPreferences("KMAPP", Context.MODE_PRIVATE);

                            SharedPreferences.Editor spe = sharedPreferences.edit();
                            spe.putString("mobile_varify", "1");
                            spe.putString("userName", userDetail.username);
                            spe.putString("mobileNo", userDetail.mobile_no);
                            System.out.println("userName>>" + userDetail.username);
                            System.out.println("mobileNo>>" + userDetail.mobile_no);
                            spe.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sets the "ISCHECKFORLOGIN" flag before leaving this screen for
                        // MainActivity.
                        PreferencesManager.setPreferenceBooleanByKey(SignUpActivity.this, "ISCHECKFORLOGIN", true);
                        Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                        startActivity(intent);
                        try {
                            // On API 16 and later, finishAffinity closes this activity and those
                            // below it in the task, leaving MainActivity on top.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            }
                        }catch (Exception e){e.printStackTrace();}
                        // Runs after navigation has started, clearing the form fields this
                        // activity still holds.
                        emptyAllFields();
                    } else {
                        messageAlertDialogBox(SignUpActivity.this, "UserName allready registerd..", jsonObject.get("status").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(SignUpActivity.this, "Unable to establish connection with server", "failed");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clears the credential, mobile and payout fields; the email field and the OTP entry are left
     * unchanged.
     */
    private void emptyAllFields() {

        input_user_name_txt.setText("");
        input_password_edit_txt.setText("");
        input_confirm_password_edit_txt.setText("");
        input_mobile_edit_txt.setText("");
        account_num_edit_txt.setText("");
        input_bank_holder_name_edit_txt.setText("");
        input_bank_ifsc_edit_txt.setText("");
        input_bank_name_txt.setText("");
    }


    /**
     * Posts the edited profile with the stored user id and the spinner's account code, then on
     * "OK" updates the matching local record and reports the result in a dialog.
     */
    private void callUpdateApi() {

        Log.e("testing","Account Detail Type--------"+account_type);

        loginAndSignup.callUpdateProfileApi(AUTH_KEY, input_user_name_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(),
                account_type, account_num_edit_txt.getText().toString(),
                input_bank_name_txt.getText().toString(), input_bank_ifsc_edit_txt.getText().toString(),
                input_bank_holder_name_edit_txt.getText().toString(), UserDetail.getUser().user_id,
                input_password_edit_txt.getText().toString(),
                input_confirm_password_edit_txt.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        // Loads the stored record by the current user's id and changes only the
                        // mobile number, the payout fields and the account type; the username and
                        // other fields keep their stored values.
                        UserDetail userDetail = UserDetail.getUserByUserId(UserDetail.getUser().user_id);
                        userDetail.mobile_no = input_mobile_edit_txt.getText().toString();
                        // Bank name, IFSC and holder are saved only for code "B", so switching to
                        // another type keeps the old bank values in the stored record.
                        if(account_type.equals("B")){
                            userDetail.bank_ifsc=input_bank_ifsc_edit_txt.getText().toString();
                            userDetail.bank_name=input_bank_name_txt.getText().toString();
                            userDetail.ac_holder_name=input_bank_holder_name_edit_txt.getText().toString();
                        }
                        userDetail.ac_no=account_num_edit_txt.getText().toString();
                        userDetail.account_type=account_type;
                        userDetail.save();
                        messageAlertDialogBox(SignUpActivity.this, "User profile is successfully updated", jsonObject.get("status").getAsString());
                    } else {
                        messageAlertDialogBox(SignUpActivity.this, "User profile is not updated", jsonObject.get("status").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(SignUpActivity.this, "Unable to establish connection with server", "failed");
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not keep writing to this activity's views after it
        // is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
