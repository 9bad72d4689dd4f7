/*
 * Login screen: checks that both fields are filled and a connection is available, then posts the
 * credentials with AUTH_KEY through Retrofit. A successful reply replaces the locally stored
 * UserDetail row with the returned profile, saves userName, mobileNo and a verified flag to the
 * KMAPP preferences that ForgotOTP reads, sets ISCHECKFORLOGIN and opens MainActivity. The forgot
 * links hand a preset message to openWhatsapp, and the register button opens SignUpActivity.
 */
package com.app.smzoneonline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.api.LoginAndSignup;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText input_email_edit_txt;
    EditText input_password_edit_txt;
    Button login_btn;
    TextView signup_txt, forgot_password, forgot_userid;
    Button register_btn;
    LoginAndSignup loginAndSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be found before onClickListners attaches listeners to them, or those calls
        // would hit null fields.
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        onClickListners();
    }

    private void onClickListners() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    private void viewByID() {
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_email_edit_txt = findViewById(R.id.input_email_edit_txt);
        login_btn = findViewById(R.id.login_btn);
        signup_txt = findViewById(R.id.signup_txt);
        register_btn = findViewById(R.id.register_btn);
        forgot_password = findViewById(R.id.forgot_password);
        forgot_userid = findViewById(R.id.forgot_userid);

        // The two forgot links get their own listeners here instead of going through the shared
        // onClick switch.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsapp("Sir I want to change my password\n");
            }
        });

        forgot_userid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsapp("Sir I want to change my userID\n");
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the login and register buttons are routed through this switch; other view ids fall
        // through with no action.
        switch (view.getId()) {
            case R.id.login_btn:
                checkValidation();
                break;
            case R.id.register_btn:
                Intent intent = new Intent(this, SignUpActivity.class);
                // TYPE is set to "SIGNUP" for SignUpActivity to read.
                intent.putExtra("TYPE", "SIGNUP");
                startActivity(intent);
                break;

        }
    }

    private void checkValidation() {
        // Fields are not trimmed, so input of only spaces passes this check and is sent exactly as
        // typed.
        if (input_email_edit_txt.getText().toString().isEmpty() || input_password_edit_txt.getText().toString().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        } else {

            if (checkInternetConnection(this)) {
                // The progress dialog opened here is dismissed inside callLoginApi's callbacks.
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callLoginApi();
            } else {
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callLoginApi() {

        loginAndSignup.callLoginApi(AUTH_KEY, input_email_edit_txt.getText().toString(), input_password_edit_txt.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Runs before the status check, so every response that arrives, including a
                    // rejected login, clears the stored UserDetail rows.
                    new Delete().from(UserDetail.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        JsonObject userDetailsJsonObject = jsonObject.getAsJsonObject("userdetails");
                        UserDetail userDetail = new UserDetail();
                        userDetail.user_id = userDetailsJsonObject.get("id").getAsString();
                        userDetail.first_name = userDetailsJsonObject.get("first_name").getAsString();
                        // Email is read in its own try so a missing or null email leaves it unset
                        // without aborting the login; a missing value for any other field throws
                        // to the outer catch and shows the connection-failure dialog.
                        try {
                            userDetail.email = userDetailsJsonObject.get("email").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userDetail.username = userDetailsJsonObject.get("username").getAsString();
                        userDetail.bank_name = userDetailsJsonObject.get("bank_name").getAsString();
                        userDetail.bank_ifsc = userDetailsJsonObject.get("bank_ifsc").getAsString();
                        userDetail.ac_no = userDetailsJsonObject.get("ac_no").getAsString();
                        userDetail.ac_holder_name = userDetailsJsonObject.get("ac_holder_name").getAsString();
                        userDetail.mobile_no = userDetailsJsonObject.get("mobile_no").getAsString();
                        userDetail.account_type = userDetailsJsonObject.get("account_type").getAsString();
                        try {
                            // These are the keys ForgotOTP reads on startup.
                            SharedPreferences shared = getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("mobile_varify", "1");
                            editor.putString("userName", userDetail.username);
                            editor.putString("mobileNo", userDetail.mobile_no);

                            System.out.println("userName>>" + userDetail.username);
                            System.out.println("mobileNo>>" + userDetail.mobile_no);
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Saved only after every field parsed, so the new row replaces the ones
                        // deleted at the top of this callback.
                        userDetail.save();
                        PreferencesManager.setPreferenceBooleanByKey(LoginActivity.this, "ISCHECKFORLOGIN", true);


                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        messageAlertDialogBox(LoginActivity.this, "Enter valid user login detail", jsonObject.get("status").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(LoginActivity.this, "Unable to establish connection with server", "failed");
                }
                // Reached after both branches and after caught exceptions, so the progress dialog
                // closes on every onResponse path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                t.printStackTrace();
                progressDialog.dismiss();
                // A transport failure shows the same invalid-login text as a rejected login, with
                // "failed" as the status.
                messageAlertDialogBox(LoginActivity.this, "Enter valid user login detail", "failed");
            }
        });

    }

    private void setTextFieldEmpty() {
        input_email_edit_txt.setText("");
        input_password_edit_txt.setText("");
    }
}
